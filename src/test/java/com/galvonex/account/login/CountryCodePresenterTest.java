package com.galvonex.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.dornemex.eas.eclite.model.CountryCodeBean;
import com.galvonex.account.login.base.CountryCodeContract;
import com.galvonex.account.login.flow.CountryCodePresenter;
import com.melvenix.android.base.BasePresenter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The country code picker: codes come from R.array.country_codes ("name/code/letter"), the box
 * filters them by name or code, and the index bar jumps to a letter's first country.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryCodePresenterTest {

    private List<CountryCodeBean> all;
    private List<CountryCodeBean> filtered;

    private final CountryCodeContract.View2 view = new CountryCodeContract.View2() {
        @Override
        public void onCountryCodesLoaded(List<CountryCodeBean> countryCodes) {
            all = countryCodes;
        }

        @Override
        public void onHotCountryCodesLoaded(List<CountryCodeBean> hotCountryCodes) {
            filtered = hotCountryCodes;
        }

        @Override
        public void setPresenter(BasePresenter presenter) {
        }
    };

    /** Lets the background task finish and its result reach the main thread. */
    private static void await(Runnable check) {
        long end = SystemClock.uptimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                if (SystemClock.uptimeMillis() > end) {
                    throw e;
                }
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    @Test
    public void codesLoadFilterAndIndexByLetter() {
        final CountryCodePresenter presenter = new CountryCodePresenter();
        presenter.setView(view);
        presenter.loadCountryCodes(RuntimeEnvironment.getApplication());
        await(new Runnable() {
            @Override
            public void run() {
                assertNotNull(all);
            }
        });
        String[] raw = RuntimeEnvironment.getApplication().getResources()
                .getStringArray(com.zennonia.yzj.R.array.country_codes);
        assertEquals(raw.length, all.size());
        CountryCodeBean first = all.get(0);
        assertEquals(raw[0].split("/")[1].trim(), first.code);

        presenter.filterCountries(first.code);
        await(new Runnable() {
            @Override
            public void run() {
                assertNotNull(filtered);
            }
        });
        assertEquals(first.name, filtered.get(0).name);

        assertEquals(0, presenter.findPositionByLetter("#"));
        assertEquals(0, presenter.findPositionByLetter(first.firstLetter));
        assertEquals(-1, presenter.findPositionByLetter("?"));
    }
}
