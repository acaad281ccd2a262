package com.galvonex.account.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.zennonia.yzj.R;
import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.ui.MelveNixFragmentActivity;
import com.dornemex.eas.eclite.model.CountryCodeBean;
import com.galvonex.account.login.base.CountryCodeContract;
import com.galvonex.account.login.flow.CountryCodePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The country-code picker (request 118): the countries with their codes, filtered by the typed
 * text; the picked one goes back as "extra_coutry_codes".
 */
public class CountryCodeActivity extends MelveNixFragmentActivity implements CountryCodeContract.View2 {

    private CountryCodePresenter presenter;
    private final List<CountryCodeBean> shown = new ArrayList<CountryCodeBean>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_country_code);
        ListView list = (ListView) findViewById(R.id.lv_country_codes);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        presenter = new CountryCodePresenter();
        presenter.setView(this);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onCountrySelected(CountryCodeActivity.this, shown.get(position));
            }
        });
        ((EditText) findViewById(R.id.txtSearchedit)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.filterCountries(s.toString().trim());
            }
        });
        presenter.start();
        presenter.loadCountryCodes(this);
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
    }

    @Override
    public void onCountryCodesLoaded(List<CountryCodeBean> countryCodes) {
        show(countryCodes);
    }

    @Override
    public void onHotCountryCodesLoaded(List<CountryCodeBean> hotCountryCodes) {
        show(hotCountryCodes);
    }

    private void show(List<CountryCodeBean> countries) {
        shown.clear();
        adapter.clear();
        if (countries != null) {
            shown.addAll(countries);
            for (CountryCodeBean bean : countries) {
                adapter.add(bean.name + "  " + bean.code);
            }
        }
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
