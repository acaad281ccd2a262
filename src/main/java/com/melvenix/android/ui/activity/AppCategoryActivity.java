package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * cloudhub://appbrand with brandtype 0: the brand's categories (those whose brandId is the brand's), each followed by
 * its apps. A category opens its page in the app center (as cloudhub://appcategory does), an app its detail.
 */
public class AppCategoryActivity extends SwipeBackActivity {

    private LightAppBrand brand;
    /** The rows: AppCategory headers, each followed by its PortalModel apps; and their texts. */
    private final List<Object> rows = new ArrayList<>();
    private final List<Map<String, String>> texts = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brand = (LightAppBrand) getIntent().getSerializableExtra("bundle_extra_lightapp");
        setContentView(R.layout.act_app_category);
        setupSwipeBack(this);
        ListView list = (ListView) findViewById(R.id.app_category_list);
        adapter = new SimpleAdapter(this, texts, android.R.layout.simple_list_item_2, new String[]{"name", "note"},
                new int[]{android.R.id.text1, android.R.id.text2});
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
                texts.clear();
                for (AppCategory category : categories) {
                    if (brand != null && category.brandId != null && category.brandId.equals(brand.brandId)) {
                        rows.add(category);
                        texts.add(text(category.categoryName, null));
                        for (PortalModel app : category.getAppList()) {
                            rows.add(app);
                            texts.add(text(app.getAppName(), app.getAppNote()));
                        }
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

    private static Map<String, String> text(String name, String note) {
        Map<String, String> text = new HashMap<>();
        text.put("name", name);
        text.put("note", note);
        return text;
    }
}
