/*
 * Searches for points of interest around a location through the map place-search service and
 * returns them as KDLocation objects with a count. A caller builds the URL with one of the
 * createUrl overloads, passes it to the constructor and may call setAccuracy. parseExtras stores
 * the count field from the extras. parse builds the list and copies whatever count is stored at
 * that point, which is zero if parseExtras has not run.
 */
package com.galvonex.checkin.request;

import com.amap.api.maps2d.model.LatLng;
import com.melvenix.android.util.UrlUtils;
import com.galvonex.checkin.domain.KDLocation;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NearbySearchPOIRequest extends
		Request<NearbySearchPOIRequest.SearchResult> {

	public static class SearchResult {
		private int poiCount;
		private List<KDLocation> locations;

		public int getPoiCount() {
			return poiCount;
		}

		public void setLocations(List<KDLocation> locations) {
			this.locations = locations;
		}
		
		public List<KDLocation> getLocations(){
			return locations;
		}
		
		public void setPoiCount(int poiCount) {
			this.poiCount = poiCount;
		}
	}
	
	public NearbySearchPOIRequest(String url,
			Response.ResponseCallback<SearchResult> callback) {
		super(0, url, callback);
	}

	/**
	 * 创建查询附近位置的POI接口
	 */
	public static String createUrl(LatLng latLng, int pagesize, int pageindex,String keyword) {
		// This overload always uses radius 500 and formats the point as latitude,longitude, for
		// example 31.2,121.5. The keyword is inserted exactly as given.
		return UrlUtils
				.buildUrl(String
						.format("/maprest/c/map/place-search?location=%s&page_size=%s&page_index=%s&keyword=%s&radius=%s&output=%s",
								latLng.latitude + "," + latLng.longitude, pagesize,pageindex,keyword, 500,
								"json"));
	}
	
	/**
	 * 创建查询附近位置的POI接口
	 */
	public static String createUrl(KDLocation kdlocation, int pagesize, int pageindex,String keyword) {
		// Here the radius depends on the keyword: an empty keyword gives 500, and any other
		// keyword widens it to 50000, a hundred times the distance.
		return UrlUtils
				.buildUrl(String
						.format("/maprest/c/map/place-search?location=%s&page_size=%s&page_index=%s&keyword=%s&radius=%s&output=%s",
								kdlocation.getAsLatLongString(), pagesize,pageindex,keyword, keyword.isEmpty() ? 500 : 50000,
								"json"));
	}

	@Override
	protected SearchResult parse(String rawResult) throws ParseException {
		SearchResult result = new SearchResult();
		try {
			List<KDLocation> locations = new ArrayList<KDLocation>();
			JSONArray arr = new JSONArray(rawResult);
			for (int i = 0; i < arr.length(); i++) {
			    KDLocation location = new KDLocation();
			    JSONObject obj = arr.getJSONObject(i);
				// Coordinates come from the nested location object; a missing lat or lng gives NaN
				// from optDouble.
				location.setLongitude(obj.optJSONObject("location").optDouble("lng"));
				location.setLatitude(obj.optJSONObject("location").optDouble("lat"));
				location.setProvince(obj.optString("province"));
				location.setCity(obj.optString("city"));
				location.setDistrict(obj.optString("district"));
				location.setStreet(obj.optString("street"));
				location.setFeatureName(obj.optString("title"));
				location.setAddress(obj.optString("address"));
				
				// Accuracy is copied onto each location only when setAccuracy supplied a positive
				// value; the default 0 leaves the locations unchanged.
				if(accuracy>0f){
				location.setAccuracy(accuracy);
				}
				locations.add(location);
			}
			result.setLocations(locations);
			result.setPoiCount(poiCount);
			return result;
		} catch (JSONException e) {
			throw new ParseException(e);
		}
	}

	private int poiCount;
	
	@Override
	protected void parseExtras(String rawExtrasResult) throws ParseException {
		try {
			JSONObject obj = new JSONObject(rawExtrasResult);
			poiCount = obj.optInt("count");
		} catch (JSONException e) {
			throw new ParseException(e);
		}
	}
	
	private float accuracy;
	public void setAccuracy(float accuracy) {
		this.accuracy = accuracy;
	}
}
