package com.melvenix.android.ui.fragment.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.KDBaseFragment;
import com.dornemex.xuntong.lightapp.runtime.sa.webview.SimpleWebView;

/**
 * 新版应用中心 简单WebView界面
 */
public class AppCustomizedServiceFragmentNew extends KDBaseFragment {
    private SimpleWebView webView;
    private String mUrl;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so webView is already inflated and initialised here; mUrl is
        // never assigned in this class, so whatever it holds at this point is what gets loaded.
        webView.loadUrl(mUrl);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fag_app_customized_service_new, container, false);
        webView = (SimpleWebView) view.findViewById(R.id.wv_simple_webview);
        // The web view is initialised with the hosting activity before it is returned, so it is
        // ready before onActivityCreated loads the URL.
        webView.init(getActivity());
        return view;
    }

}
