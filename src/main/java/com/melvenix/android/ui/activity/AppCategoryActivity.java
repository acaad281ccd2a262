package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.domain.AppCategory;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.AppNavigator;
import com.melvenix.android.util.ToastUtils;
import com.dornemex.eas.eclite.model.LightAppBrand;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.appcenter.requests.SearchAppListByCategoryRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * cloudhub://appbrand with brandtype 0: the brand's categories (those whose brandId is the brand's), each followed by
 * its apps. A category opens its page in the app center (as cloudhub://appcategory does), an app its detail.
 */
public class AppCategoryActivity extends SwipeBackActivity {

    private LightAppBrand brand;
    /** The rows: AppCategory headers, each followed by its PortalModel apps. */
    private final List<Object> rows = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brand = (LightAppBrand) getIntent().getSerializableExtra("bundle_extra_lightapp");
        setContentView(R.layout.act_app_category);
        setupSwipeBack(this);
        ListView list = (ListView) findViewById(R.id.app_category_list);
        adapter = new RowAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object row = rows.get(position);
                if (row instanceof PortalModel) {
                    AppNavigator.openAppDetail(AppCategoryActivity.this, (PortalModel) row);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("BUNDLE_SHOW_TYPE", 1);
                bundle.putSerializable("BUNDLE_APP_CATEGORY", (AppCategory) row);
                AppNavigator.startActivityWithBundleNewTask(AppCategoryActivity.this, AppCenterActivity.class, bundle);
            }
        });
        loadCategories();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        titleBar.setTopTitle(brand != null && brand.brandName != null ? brand.brandName : getString(R.string.app_category_title));
    }

    private void loadCategories() {
        NetworkManager.getInstance().execute(new SearchAppListByCategoryRequest(new Response.ResponseCallback<List<AppCategory>>() {
            @Override
            protected void onSuccess(List<AppCategory> categories) {
                rows.clear();
                for (AppCategory category : categories) {
                    if (brand != null && category.brandId != null && category.brandId.equals(brand.brandId)) {
                        rows.add(category);
                        rows.addAll(category.getAppList());
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            protected void onError(NetworkException exception) {
                ToastUtils.showToast(AppCategoryActivity.this, exception.getErrorMessage());
            }
        }));
    }

    private class RowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position) instanceof PortalModel ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Object row = rows.get(position);
            boolean app = row instanceof PortalModel;
            View view = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(
                    app ? android.R.layout.simple_list_item_2 : android.R.layout.simple_list_item_1, parent, false);
            TextView name = (TextView) view.findViewById(android.R.id.text1);
            if (app) {
                name.setText(((PortalModel) row).getAppName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(((PortalModel) row).getAppNote());
            } else {
                name.setText(((AppCategory) row).categoryName);
            }
            return view;
        }
    }
}
