package com.melvenix.android.ui.homemain;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.melvenix.android.ui.KDBaseFragment;

/**
 * A home tab bound to a light app: tapping its page opens the app.
 */
public class CustomLightAppFragment extends KDBaseFragment {

    static final String ARG_APP_ID = "appId";

    public static CustomLightAppFragment newInstance(String appId) {
        CustomLightAppFragment fragment = new CustomLightAppFragment();
        Bundle args = new Bundle();
        args.putString(ARG_APP_ID, appId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_fag_custom_light_app, container, false);
        view.findViewById(R.id.ui_light_app_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appId = getArguments() != null ? getArguments().getString(ARG_APP_ID) : null;
                if (appId != null && getActivity() != null) {
                    LightAppNavigator.openAppOrUrl(getActivity(), appId, null, null);
                }
            }
        });
        return view;
    }
}
