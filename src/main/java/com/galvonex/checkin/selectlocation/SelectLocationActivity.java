package com.galvonex.checkin.selectlocation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zennonia.yzj.R;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.ActivityUtil;
import com.galvonex.checkin.SimpleLocationCallback;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.checkin.request.NearbySearchPOIRequest;
import com.galvonex.location.LocationErrorType;
import com.galvonex.location.LocationManager2;
import com.galvonex.location.LocationType;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a place: the user's own position first, then the places the map service finds around it. With
 * EXTRA_ANY_PLACE a search box finds places by name. A tap answers RESULT_OK with the place (KDLocation) under
 * "location".
 */
public class SelectLocationActivity extends SwipeBackActivity {
	public static final String EXTRA_ANY_PLACE = "any_place";
	static final int PAGE_SIZE = 20;

	private final String TAG = getClass().getSimpleName();
	private final List<KDLocation> places = new ArrayList<>();
	private final List<String> rows = new ArrayList<>();
	private ArrayAdapter<String> adapter;
	private TextView statusView;
	private KDLocation current;

	public static void startForResult(Activity activity, boolean anyPlace, int requestCode) {
		Intent intent = new Intent(activity, SelectLocationActivity.class);
		intent.putExtra(EXTRA_ANY_PLACE, anyPlace);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checkin_select_location);
		initTitleBar(this);
		titleBar.setTopTitle(R.string.checkin_select_location_title);
		statusView = (TextView) findViewById(R.id.tv_select_location_status);
		ListView listView = (ListView) findViewById(R.id.lv_select_location);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("location", places.get(position)));
				finish();
			}
		});
		final EditText search = (EditText) findViewById(R.id.et_select_location_search);
		search.setVisibility(getIntent().getBooleanExtra(EXTRA_ANY_PLACE, false) ? View.VISIBLE : View.GONE);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (current != null) {
					searchPlaces(search.getText().toString().trim());
				}
				return true;
			}
		});

		statusView.setText(R.string.ext_160);
		LocationManager2.getInstance(this).startLocation(TAG, 0, true, false, new SimpleLocationCallback() {
			@Override
			protected void onLocationReceived(LocationType locationType, KDLocation location) {
				if (ActivityUtil.isActivityFinishing(SelectLocationActivity.this))
					return;
				current = location;
				showPlaces(new ArrayList<KDLocation>());
				searchPlaces("");
			}

			@Override
			public void onLocationFailed(LocationType locationType, int locationErrorCode, LocationErrorType errorType, String msg) {
				if (!ActivityUtil.isActivityFinishing(SelectLocationActivity.this))
					statusView.setText(R.string.checkin_select_location_no_fix);
			}
		});
	}

	/** Asks the map service for the places around the user's position whose names hold the keyword. */
	private void searchPlaces(String keyword) {
		statusView.setText(R.string.checkin_home_loading);
		NetManager.getInstance().sendRequest(new NearbySearchPOIRequest(
				NearbySearchPOIRequest.createUrl(current, PAGE_SIZE, 1, Uri.encode(keyword)),
				new Response.ResponseCallback<NearbySearchPOIRequest.SearchResult>() {
					@Override
					protected void onSuccess(NearbySearchPOIRequest.SearchResult result) {
						showPlaces(result.getLocations());
						statusView.setText(result.getLocations().isEmpty() ? R.string.checkin_select_location_none : R.string.checkin_select_location_title);
					}

					@Override
					protected void onFail(NetworkException e) {
						statusView.setText(R.string.checkin_select_location_failed);
					}

					@Override
					protected boolean isActivityInvalid() {
						return ActivityUtil.isActivityFinishing(SelectLocationActivity.this);
					}
				}));
	}

	/** The user's own position, then the places found. */
	private void showPlaces(List<KDLocation> found) {
		places.clear();
		rows.clear();
		places.add(current);
		rows.add(getString(R.string.checkin_select_location_current));
		for (KDLocation place : found) {
			places.add(place);
			rows.add(place.getFeatureName() + "\n" + place.getAddress());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationManager2.getInstance(this).stopLocation(TAG);
	}
}
