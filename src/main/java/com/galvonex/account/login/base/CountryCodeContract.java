/*
 * Groups the presenter and view interfaces for country codes; the view receives the full list and
 * the hot list through separate calls.
 */
package com.galvonex.account.login.base;

import com.melvenix.android.base.BasePresenter;
import com.melvenix.android.base.BaseView;
import com.dornemex.eas.eclite.model.CountryCodeBean;

import java.util.List;

public class CountryCodeContract {
    public interface Presenter extends BasePresenter {

    }

    public interface View2 extends BaseView<BasePresenter> {
        void onCountryCodesLoaded(List<CountryCodeBean> countryCodes);

        void onHotCountryCodesLoaded(List<CountryCodeBean> hotCountryCodes);

    }
}
