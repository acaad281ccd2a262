package com.galvonex.checkin.activity;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennonia.yzj.R;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.ui.SwipeBackActivity;
import com.galvonex.location.LocationType;

/**
 * Chooses how check-in locates the phone: satellite (GPS) or network positioning. The choice is the
 * app's location type (AppPrefs), which LocationManager2 reads through the location delegate.
 */
public class DAttendSwitchMapActivity extends SwipeBackActivity implements RadioGroup.OnCheckedChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.checkin_switch_map);
        RadioGroup group = (RadioGroup) findViewById(R.id.rg_checkin_location_type);
        RadioButton gps = (RadioButton) findViewById(R.id.rb_checkin_location_gps);
        RadioButton network = (RadioButton) findViewById(R.id.rb_checkin_location_network);
        boolean useNetwork = AppPrefs.getUseLocationType() == LocationType.NETWORK.getValue();
        (useNetwork ? network : gps).setChecked(true);
        group.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        AppPrefs.setUseLocationType(checkedId == R.id.rb_checkin_location_network
                ? LocationType.NETWORK.getValue() : LocationType.GPS.getValue());
    }
}
