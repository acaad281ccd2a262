/*
 * Shows a location shared in chat on an AMap 2D map, with its feature name and address, and offers
 * navigation to it through AMap, Baidu Map or Tencent Map. onCreate reads the KDLocation from the
 * launching intent, fills the text views and the chooser dialog, and builds a MapPresenter around
 * the MapView. It then marks the target and starts a request for the user's own position. That
 * request is keyed by TAG, so startLocating and stopLocating pair up through LocationHelper, and
 * onPause stops it. The activity forwards its onResume, onPause and onDestroy calls to the
 * MapView.
 */
package com.galvonex.checkin.selectlocation;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.zennonia.yzj.R;
import com.melvenix.android.dailog.ChooserDialog;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.EventTracker;
import com.melvenix.android.util.LoadingDialog;
import com.melvenix.android.util.ToastUtils;
import com.galvonex.checkin.helper.LocationHelper;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationInfo;
import com.galvonex.location.LocationType;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天界面，点击地址后，查看地址信息
 */
public class ChatShowLocationActivity extends SwipeBackActivity {
	/**
	 * Used as the requester key for LocationHelper, so stopLocation(TAG) cancels the same request
	 * that startLocating began.
	 */
	private final String TAG = getClass().getSimpleName();
	/**
	 * Copied from the intent location's feature name and address; shown in the header and passed
	 * as the place name to the navigation apps.
	 */
	private String mTitle, mContent;
	/**
	 * The shared target; its coordinates place the marker and fill all three navigation URIs.
	 */
	private KDLocation location;
	private LoadingDialog locatingDialog;
	private TextView navigateButton;
	private ImageView relocateButton;
	private ChooserDialog chooserDialog;
	private MapPresenter mapPresenter;
	private MapView mapView;
	private LocationHelper locationHelper = new LocationHelper();

	/**
	 * A zero in either coordinate counts as no position, e.g. latitude 31.2 with longitude 0.0 is
	 * invalid and no marker is shown.
	 */
	private boolean isLocationValid() {
		return location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_chat_show_location);

		initTitleBar(this);

		// Order matters: initViews reads mTitle and mContent set here, setClickListeners needs the
		// buttons and dialog found by initViews, and showLocation does nothing until initMap has
		// created mapPresenter.
		loadLocationFromIntent();
		initViews();
		setClickListeners();
		initMap(savedInstanceState);

		if (isLocationValid()) {
			showLocation(location);
		}

		// false records the user's fix as the current location but leaves the camera on the shared
		// target.
		startLocating(false);
	}

	private void loadLocationFromIntent() {
		// Expects a Serializable KDLocation under "show_location"; its fields are read straight
		// away.
		location = (KDLocation) getIntent().getSerializableExtra("show_location");
		mTitle = location.getFeatureName();
		mContent = location.getAddress();
	}

	private void openAmapRoute(double latitude, double longitude, String featureName) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// setPackage limits the intent to the AMap app, so resolveActivity returns null when it is
		// not installed and getLatestAMapApp is called instead.
		intent.setPackage("com.autonavi.minimap");
		// dlat and dlon give the destination and dname its label; the coordinates are appended as
		// Java double strings.
		Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + latitude + "&dlon=" + longitude + "&dname=" + featureName + "&dev=0&t=0");
		intent.setData(uri);
		//判断是否安装了高德地图
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		} else {
			AMapUtils.getLatestAMapApp(getApplicationContext());
		}
	}

	private void openBaiduMap(double latitude, double longitude, String title, String content) {

		StringBuffer sb = new StringBuffer();
		sb.append("baidumap://map/marker?location=");
		sb.append(latitude).append(",").append(longitude);
		sb.append("&title=").append(title);
		sb.append("&content=").append(content);
		// coord_type=gcj02 declares the coordinates as GCJ-02, the system AMap uses, so Baidu Map
		// does not read them as its own system.
		sb.append("&traffic=off&mode=driving&coord_type=gcj02");

		Uri uri = Uri.parse(sb.toString());

		Intent intent = new Intent();
		intent.setData(uri);

		// Unlike the AMap branch, nothing happens when no app handles the URI.
		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	private void openQqMapRoute(double latitude, double longitude, String name) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		StringBuilder sb = new StringBuilder();
		// to carries the display name and tocoord the "latitude,longitude" pair, e.g.
		// tocoord=39.9,116.4.
		sb.append("qqmap://map/routeplan?type=drive&to=")
				.append(name)
				.append("&tocoord=")
				.append(latitude)
				.append(",")
				.append(longitude);
		Uri uri = Uri.parse(sb.toString());
		intent.setData(uri);

		if (intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
	}

	/**
	 * The builder carries only the LatLng; the presenter stores it as the target and then draws
	 * it.
	 */
	private void showLocation(KDLocation location) {
		LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
		MapPresenter.MapPresenterBuilder showBuilder = new MapPresenter.MapPresenterBuilder();
		showBuilder.setLatLng(point);
		if (mapPresenter != null) {
			mapPresenter.setTargetLocation(showBuilder);
			mapPresenter.showTargetLocation();
		}
	}

	/**
	 * needRefresh is true when the relocate button calls this, which moves the camera to the new
	 * fix, and false from onCreate.
	 */
	private void startLocating(final boolean needRefresh) {
		// Without a network a toast is shown and the method returns before any dialog or request
		// is created.
		if (!ContextUtils.NetworkUtils.isNetworkConnected2()) {
			ToastUtils.showToast(ChatShowLocationActivity.this, getString(R.string.ext_159));
			return;
		}

		// A new dialog is made on each call and replaces the field, so the callbacks dismiss the
		// latest one.
		locatingDialog = new LoadingDialog(ChatShowLocationActivity.this, R.style.v9DialogStyle);
		locatingDialog.setMessage(getString(R.string.ext_160));
		locatingDialog.setCanceledOnTouchOutside(false);
		locatingDialog.show();

		// Cancelling the dialog, for example with back, also stops the request keyed by TAG.
		locatingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
				stopLocating();
			}
		});

		locationHelper.requestLocation(TAG,
				2000,
				true,
				false,
				new LocationHelper.LocationCallback() {
					@Override
					public void onFailed(@NonNull String requester, int interval, boolean isCacheValid, boolean isGuessed, @NonNull LocationType type, int status, @NonNull LocationErrorType errorType, @Nullable String errorMessage) {
						// Callbacks can arrive while the activity is finishing; returning early
						// keeps them from touching views.
						if (ActivityUtil.isActivityFinishing(ChatShowLocationActivity.this))
							return;

						if (locatingDialog != null && locatingDialog.isShowing())
							locatingDialog.dismiss();

						stopLocating();
						EventTracker.trackEvent("signcorrectpositionlocationfail");

					}

					@Override
					public void onSuccess(@NonNull String requester, @NonNull LocationType type, @NonNull LocationInfo info) {
						if (ActivityUtil.isActivityFinishing(ChatShowLocationActivity.this))
							return;

						stopLocating();

						// Only a fix with both coordinates non-zero updates the map, the same rule
						// isLocationValid applies to the target.
						if (info.getLatitude() != 0 && info.getLongitude() != 0) {
							KDLocation locationVo = new KDLocation(info.getLatitude(), info.getLongitude());
							locationVo.setProvince(info.getProvince());
							locationVo.setCity(info.getCity());
							locationVo.setDistrict(info.getDistrict());
							locationVo.setStreet(info.getStreet());
							locationVo.setFeatureName(info.getFeatureName());
							locationVo.setAddress(info.getAddress());
							locationVo.setDirection(info.getDirection());

							LatLng centerLatLng = new LatLng(info.getLatitude(), info.getLongitude());

							if (mapPresenter != null) {
								MapPresenter.MapPresenterBuilder updateBuilder = new MapPresenter.MapPresenterBuilder();
								updateBuilder.setLatLng(centerLatLng);
								// setCurrentLocation records the user's position; the camera moves
								// only when needRefresh is set.
								mapPresenter.setCurrentLocation(updateBuilder);
							}
							if (mapPresenter != null && needRefresh)
								mapPresenter.moveToCurrentLocation();

							if (locatingDialog != null && locatingDialog.isShowing())
								locatingDialog.dismiss();

							EventTracker.trackEvent("signcorrectpositionlocationok");
						}
					}
				});
	}

	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.iv_mapview);
		// The MapView must get onCreate with the saved state before the presenter attaches to it.
		mapView.onCreate(savedInstanceState);

		MapPresenter.MapPresenterBuilder initBuilder = new MapPresenter.MapPresenterBuilder();
		mapPresenter = initBuilder.withContext(this).build();
		mapPresenter.attachMapView(mapView, location);
	}

	public void setClickListeners() {
		relocateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// true makes the camera follow the fix the button requests.
				startLocating(true);
				EventTracker.trackEvent("signcorrectposition");
			}
		});

		navigateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lists the three navigation apps that initViews set on the dialog.
				chooserDialog.show();
			}
		});
	}

	public void stopLocating() {
		locationHelper.stopLocation(TAG);
	}

	public void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_location_title);
		TextView content = (TextView) findViewById(R.id.tv_location_content);
		title.setText(mTitle);
		content.setText(mContent);

		relocateButton = (ImageView) findViewById(R.id.iv_checkin_relocation);
		navigateButton = (TextView) findViewById(R.id.tv_location_navigation);

		chooserDialog = new ChooserDialog(this);
		chooserDialog.setOnItemClickListener(itemClickListener);
		// Each pair holds the label string resource and 0; entries are AMap, Baidu, Tencent in
		// that order.
		List<Pair<Integer, Integer>> navigation = new ArrayList<>();
		navigation.add(0, new Pair<Integer, Integer>(R.string.chat_type_choose_location_amap_txt, 0));
		navigation.add(1, new Pair<Integer, Integer>(R.string.chat_type_choose_location_baidu_txt, 0));
		navigation.add(2, new Pair<Integer, Integer>(R.string.chat_type_choose_location_tencent_txt, 0));
		chooserDialog.setData(navigation);
	}

	private ChooserDialog.ItemClickListener itemClickListener = new ChooserDialog.ItemClickListener() {
		@Override
		public void onItemClick(int position, int eleResId) {
			// Dispatches on the string resource id rather than the position, so reordering the
			// list keeps each label tied to its app.
			switch (eleResId) {
				case R.string.chat_type_choose_location_amap_txt://高德地图
					openAmapRoute(location.getLatitude(), location.getLongitude(), mTitle);
					break;
				case R.string.chat_type_choose_location_baidu_txt://百度地图
					openBaiduMap(location.getLatitude(), location.getLongitude(), mTitle, mContent);
					break;
				case R.string.chat_type_choose_location_tencent_txt://腾讯地图
					openQqMapRoute(location.getLatitude(), location.getLongitude(), mTitle);
					break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The map view is destroyed before super.onDestroy, and the location helper is released
		// after it.
		mapView.onDestroy();
		super.onDestroy();
		locationHelper.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Leaving the screen stops any running request; onResume does not restart it, so a new fix
		// needs the relocate button.
		stopLocating();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setTopTextColor(R.color.black);
		titleBar.setRightBtnTextColor(R.color.black);
		titleBar.setTitleDivideLineVisibility(View.GONE);
		titleBar.setActionBarBackgroundDrawableId(R.color.checkin_title_gray);
		titleBar.setTopTitle(R.string.chat_show_location_title);
		getTitleBar().setTopLeftClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
}
