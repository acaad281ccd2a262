/*
 * Loads a country list from a string-array resource in a background task and hands it to the view,
 * then serves searches and letter lookups against that stored list. loadCountryCodes must succeed
 * first: until then filterCountries returns at once and findPositionByLetter gives 0. Both tasks
 * store their id in the same requestId, so onDestroy cancels only the most recent one. setView
 * must be called before a task finishes, as both success callbacks call the view.
 */
package com.galvonex.account.login.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennonia.yzj.R;
import com.melvenix.android.network.NetworkTask;
import com.melvenix.android.network.exception.AbsException;
import com.dornemex.eas.eclite.model.CountryCodeBean;
import com.galvonex.account.login.base.CountryCodeContract;

import java.util.ArrayList;
import java.util.List;

public class CountryCodePresenter implements CountryCodeContract.Presenter {

    private CountryCodeContract.View2 view;

    @Override
    public void start() {

    }

    /**
     * A null selection leaves the activity open; otherwise the bean is returned under the
     * extra_coutry_codes key with RESULT_OK and the activity closes.
     */
    public void onCountrySelected(Activity activity, CountryCodeBean bean) {

        if (bean == null) {
            return;
        }
        Intent i = new Intent();
        i.putExtra("extra_coutry_codes", bean);
        activity.setResult(Activity.RESULT_OK, i);
        activity.finish();
    }

    public void setView(CountryCodeContract.View2 view) {
        this.view = view;
    }

    private List<CountryCodeBean> countryList;

    private int requestId;

    public void loadCountryCodes(final Context context) {

        requestId = NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {

            List<CountryCodeBean> countries;

            @Override
            public void run(Object o) throws AbsException {

                String[] codes = context.getResources().getStringArray(R.array.country_codes);
                if (codes != null && codes.length > 0) {
                    countries = new ArrayList<>(codes.length);
                    for (String code : codes) {
                        // Each entry must split on '/' into exactly three parts: name, code and
                        // first letter, each trimmed. For example "Foo / 12 / F" gives name Foo,
                        // code 12 and letter F, while an entry with two or four parts is skipped.
                        String[] codeSegments = code.trim().split("/");
                        if (codeSegments != null && codeSegments.length == 3) {
                            CountryCodeBean bean = new CountryCodeBean();
                            bean.name = codeSegments[0].trim();
                            bean.code = codeSegments[1].trim();
                            bean.firstLetter = codeSegments[2].trim();
                            countries.add(bean);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {

                // The full list is stored only here, on success, and it is what later filtering
                // and letter lookups read.
                CountryCodePresenter.this.countryList = countries;
                view.onCountryCodesLoaded(countries);
            }

            @Override
            public void onFail(Object o, AbsException e) {

            }
        });
    }

    public void onDestroy() {

        NetworkTask.getInstance().getTaskManager().cancel(requestId, true);
    }

    public void filterCountries(final String key) {
        if (countryList == null || countryList.isEmpty()) {
            return;
        }

        requestId = NetworkTask.execute(null, new NetworkTask.TaskCallback<Object>() {

            List<CountryCodeBean> countries;

            @Override
            public void run(Object o) throws AbsException {

                if (countryList != null && !countryList.isEmpty()) {
                    countries = new ArrayList<>();
                    for (CountryCodeBean c : countryList) {
                        // Matching is a case-sensitive substring test on name or code, so an empty
                        // key keeps every entry. Results go to onHotCountryCodesLoaded, and
                        // countryList itself is left unchanged.
                        if (c != null && (c.name.contains(key) || c.code.contains(key))) {
                            countries.add(c);
                        }
                    }
                }
            }

            @Override
            public void onSuccess(Object o) {

                view.onHotCountryCodesLoaded(countries);
            }

            @Override
            public void onFail(Object o, AbsException e) {

            }
        });

    }

    /**
     * Returns the index of the first entry whose firstLetter equals the given letter. It gives 0
     * for "#" or before the list is loaded, and -1 when no entry has that letter.
     */
    public int findPositionByLetter(String Letter) {

        // 该字母首次出现的位置
        if ("#".equals(Letter)) {
            return 0;
        }
        if (countryList == null) {
            return 0;
        } else {
            for (int i = 0; i < countryList.size(); i++) {
                if (countryList.get(i).firstLetter.toString().equals(Letter)) {
                    return i;
                }
            }
        }
        return -1;
    }
}
