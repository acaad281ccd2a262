package com.melvenix.android.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.AppNavigator;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.contact.personselected.share.OrgUnallotLoader;
import com.galvonex.utils.RxSchedulers;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of the company in no department ("orgName" is the title), loaded off the main
 * thread; a tap opens the person.
 */
public class XTNavOrgLastFragmentActivity extends SwipeBackActivity {

    private final List<PersonDetail> persons = new ArrayList<PersonDetail>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_xt_nav_org_last);
        setTitle(getIntent().getStringExtra("orgName"));
        final ListView list = (ListView) findViewById(R.id.lv_org_last_persons);
        final ArrayAdapter<String> names = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(names);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppNavigator.openUserInfoForResultById(XTNavOrgLastFragmentActivity.this, persons.get(position).id, -1);
            }
        });
        RxSchedulers.subscribeWithCallback(new ObservableOnSubscribe<List<PersonDetail>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PersonDetail>> emitter) {
                emitter.onNext(OrgUnallotLoader.getInstance().loadUnallotPersons());
                emitter.onComplete();
            }
        }, new Consumer<List<PersonDetail>>() {
            @Override
            public void accept(List<PersonDetail> loaded) {
                persons.clear();
                persons.addAll(loaded);
                names.clear();
                for (PersonDetail person : loaded) {
                    names.add(person.name);
                }
                findViewById(R.id.tv_org_last_empty).setVisibility(persons.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
