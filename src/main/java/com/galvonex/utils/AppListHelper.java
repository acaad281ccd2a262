/*
 * Keeps the apps shown for each group type and range ("1" or "2") in static lists, and keeps the
 * local app cache in step with the server. refreshAppList uses shouldRefreshAppList to decide
 * whether to fetch the full list; saveAppList then replaces the cache, records the update time and
 * calls reloadAppLists, which rebuilds the lists on an io thread from the cache or, if there is no
 * cache, from bundled defaultApp.json. parseAppList compares server timestamps with cached entries
 * and passes only changed IDs to fetchAppDetails. Both network paths post an AppListChangedEvent
 * on the main thread so screens can re-read getAppListByGroup.
 */
package com.galvonex.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.data.prefs.AppPrefs;
import com.melvenix.android.data.prefs.TeamCache;
import com.melvenix.android.util.EventBusProvider;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.AppListCacheItem;
import com.dornemex.eas.eclite.cache.GroupAppListCacheItem;
import com.dornemex.eas.eclite.cache.RedCircleAppListCacheItem;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.XtMenu;
import com.galvonex.domain.GroupAppInfo;
import com.galvonex.domain.GroupAppList;
import com.galvonex.im.chat.event.AppListChangedEvent;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetGPAppDetailRequest;
import com.galvonex.request.QueryAppConfigByEid;
import com.galvonex.request.QueryAppConfigByGroupIdV2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轻应用数据工具类
 */
public class AppListHelper {
	/**
	 * The two digits are group type, then group range: appListGroup12 is type "1", range "2", as
	 * getAppListByGroup maps them. reloadAppLists writes these lists on a background thread, and
	 * getAppListByGroup returns them as they are.
	 */
	private static List<GroupAppInfo> appListGroup12 = new ArrayList<>();
	private static List<GroupAppInfo> appListGroup11 = new ArrayList<>();
	private static List<GroupAppInfo> appListGroup22 = new ArrayList<>();
	private static List<GroupAppInfo> appListGroup21 = new ArrayList<>();
	/**
	 * Filled only from the bundled defaultPublicApp.json, never from the cache.
	 */
	private static List<GroupAppInfo> publicAppList = new ArrayList<>();

	/**
	 * 更新时间比本地新或本地不存在的应用
	 */
	public static List<String> getChangedAppIds(List<GroupAppInfo> srcList,
			List<GroupAppInfo> currentList) {
		// A null cache result yields null, which parseAppList treats as nothing to fetch; srcList
		// itself must not be null.
		if (currentList == null) {
			return null;
		}
		List<String> diffArr = new ArrayList<String>();
		// First pass: for each source app, find the cached entry with the same groupAppFID and
		// flag it when both timestamps are non-empty and the source one is greater. compareTo is
		// lexicographic, so "9" ranks above "15"; only equal-length timestamps compare as numbers.
		for (int i = 0; i < srcList.size(); i++) {
			for (int j = 0; j < currentList.size(); j++) {
				if (TextUtils.equals(currentList.get(j).getGroupAppFID(),
						srcList.get(i).getGroupAppFID())) {
					if (!TextUtils.isEmpty(currentList.get(j).getUpdateTimeStamp())
							&&!TextUtils.isEmpty(srcList.get(i).getUpdateTimeStamp())) {
						if (srcList.get(i).getUpdateTimeStamp() .compareTo(currentList.get(j).getUpdateTimeStamp())>0) {
							diffArr.add(srcList.get(i).getGroupAppFID());
						}
					}
					// Stops at the first cached entry with a matching ID, so later duplicates in
					// currentList are never compared.
					break;
				}
			}
		}

		// Second pass flags source apps not found in currentList; List.contains decides this
		// through GroupAppInfo.equals, not by ID.
		for (int i = 0; i < srcList.size(); i++) {
			if (!currentList.contains(srcList.get(i))) {
				diffArr.add(srcList.get(i).getGroupAppFID());
			}
		}
		return diffArr;
	}


	/**
	 * 解析网络请求返回的应用配置
	 */
	public static List<GroupAppInfo> parseAppList(GroupAppList result) {
		// A null response or payload returns null rather than an empty list.
		if (result == null || result.getAppList() == null) {
			return null;
		}
		List<GroupAppInfo> srcList = new ArrayList<>();
		List<GroupAppInfo> curList = new ArrayList<>();
		List<String> appID = new ArrayList<>();
		try {
			JSONObject json = new JSONObject(result.getAppList());
			JSONArray array = json.getJSONArray("appList");
			// If the payload has no "appList" array, getJSONArray throws JSONException, which is
			// caught by the JSONException handler below.
			for (int i = 0; i < array.length(); i++) {
				GroupAppInfo config = new GroupAppInfo();
				JSONObject tempJson = array.optJSONObject(i);
				// Entries that are not JSON objects are skipped, so appID and srcList stay
				// aligned.
				if (tempJson == null) {
					continue;
				}
				config.setGroupAppFID(tempJson.optString("groupAppFID"));
				config.setUpdateTimeStamp(tempJson.optString("updateTimeStamp"));
				srcList.add(config);
				appID.add(tempJson.optString("groupAppFID"));
			}
			// The returned list is this cache snapshot; details fetched for changed IDs reach the
			// cache later and are announced by AppListChangedEvent, not through this return value.
			curList = AppListCacheItem.getAppListByIDs(appID);
			List<String> changeArr = getChangedAppIds(srcList, curList);
				if(changeArr!=null&&changeArr.size()>0){
					fetchAppDetails(changeArr);
				}
		} catch (JSONException e) {
		}
		// If parsing fails before the cache lookup, the empty list created above is returned.
		return curList ;
	}

	/**
	 * Returns the live static reference, which reloadAppLists may replace with a new list at any
	 * time.
	 */
	public static List<GroupAppInfo> getPublicAppList() {
		return publicAppList;
	}

	/**
	 * 加载本地应用分组配置
	 */
	public static void reloadAppLists() {
		// Runs on Schedulers.io(), so the caller returns before the lists are rebuilt.
		io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
			@Override
			public void subscribe(io.reactivex.ObservableEmitter<Object> e) throws Exception {
				try {
					// The two arguments of each call repeat the digits of the field it fills.
					if (AppListCacheItem.hasAppConfig()) {
						// Each list is replaced by a new list. Any reference a caller holds to
						// the old list keeps its old contents rather than being updated.
						appListGroup12 = AppListCacheItem.queryAppList("1", "2");
						appListGroup11 = AppListCacheItem.queryAppList("1", "1");
						appListGroup22 = AppListCacheItem.queryAppList("2", "2");
						appListGroup21 = AppListCacheItem.queryAppList("2", "1");
					} else {
						// With no cached config, the group lists come from the bundled default
						// file instead.
						InputStream in = MelvenixApplication.getContext()
								.getAssets().open("defaultApp.json");
						loadDefaultAppList(readStreamAsString(in, "utf-8"));
					}

					// The public list is read from the asset on every reload, whether or not a
					// cache exists.
					InputStream publicIn = MelvenixApplication.getContext()
							.getAssets().open("defaultPublicApp.json");
					publicAppList = parsePublicAppList(readStreamAsString(publicIn, "utf-8"));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.onComplete();
			}
		}).subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(new io.reactivex.functions.Consumer<Object>() {
					@Override
					public void accept(Object o) throws Exception {
					}
				});

	}

	public static XtMenu createAppMenu(String groupId,String groupType,String groupRange) {
		XtMenu menu = new XtMenu();
		menu.setAppid("10541");
		menu.setName("");
		// Example: groupId "g1", eid "e9", empty subType, type "1", range "2" gives
		// "groupId=g1&eid=e9&subType=COMPANY&groupType=1&groupRange=2" once the trailing "&" is
		// cut off. An empty groupId is left out.
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(groupId)) {
			sb.append("groupId=").append(groupId).append("&");
		}
		sb.append("eid=").append(Me.get().open_eid).append("&");
		sb.append("subType=")
				.append(TextUtils.isEmpty(Me.get().subType) ? "COMPANY"
						: Me.get().subType).append("&");
		sb.append("groupType=").append(groupType).append("&");
		sb.append("groupRange=").append(groupRange).append("&");

		String url = null;
		// The eid part is always appended, so the builder is never empty here and the url is
		// always set.
		if (sb.length() > 0) {
			url = sb.substring(0, sb.length() - 1);
		}
		if (!TextUtils.isEmpty(url)) {
			menu.setUrl(url);
		}
		return menu;
	}

	/**
	 * Joins lines with "\n", ending with a trailing newline. On IOException it returns whatever
	 * had been read so far.
	 */
	private static String readStreamAsString(InputStream in, String encoding) {
		StringBuffer fileContentBuffer = new StringBuffer();
		try {
			BufferedReader br = new BufferedReader(
					new InputStreamReader(in, encoding));
			String lineStr = "";
			while ((lineStr = br.readLine()) != null) {
				fileContentBuffer.append(lineStr);
				fileContentBuffer.append("\n");
			}
			br.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return fileContentBuffer.toString();
	}



	/**
	 * Any other type or range value, such as "3" or null, returns null. A match returns the live
	 * static list.
	 */
	public static List<GroupAppInfo> getAppListByGroup(String groupType,
			String groupRange) {
		if (TextUtils.equals("1", groupType)) {
			if (TextUtils.equals("1", groupRange)) {
				return appListGroup11;
			} else if (TextUtils.equals("2", groupRange)) {
				return appListGroup12;
			}
		} else if (TextUtils.equals("2", groupType)) {
			if (TextUtils.equals("1", groupRange)) {
				return appListGroup21;
			} else if (TextUtils.equals("2", groupRange)) {
				return appListGroup22;
			}
		}
		return null;
	}

	public static void saveAppList(List<GroupAppInfo> list) {
		// A null list leaves the cache, the update time and the in-memory lists untouched.
		if (list == null) {
			return;
		} else {
			// Replaces the whole cache. The update time is recorded after the insert, so
			// shouldRefreshAppList only sees a fresh time once the data is stored; the group lists
			// are then rebuilt asynchronously.
			AppListCacheItem.deleteAll();
			AppListCacheItem.bulkInsertDB(list);
			RedCircleAppListCacheItem.syncDataFromAppList(list);
			TeamCache.setAppUpdateTime(System.currentTimeMillis());
			AppListHelper.reloadAppLists();
		}
	}

	/**
	 * 获取应用详情信息
	 */
	public static void fetchAppDetails(List<String> ids) {
		GetGPAppDetailRequest request = new GetGPAppDetailRequest(null);
		// Joins IDs with commas, for example ["a","b","c"] gives "a,b,c"; an empty list sends "".
		String param = "";
		for (int i = 0; i < ids.size(); i++) {
			param += ids.get(i);
			if (i != (ids.size() - 1)) {
				param += ",";
			}
		}
		request.setParam(param);
		// The result is handled on an io thread. Cache rows are inserted and the red-circle data
		// synced before the event is posted. Unlike saveAppList, this path does not call
		// reloadAppLists.
		NetworkManager.getInstance().rxRequest(request)
				.observeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe(new io.reactivex.functions.Consumer<Response<GetGPAppDetailRequest.GPAppDetailResult>>() {
					@Override
					public void accept(Response<GetGPAppDetailRequest.GPAppDetailResult> response) throws Exception {
						if (response != null && response.isSuccess() && response.getResult() != null) {
							AppListCacheItem.bulkInsertDB(response.getResult().appList, true);
							RedCircleAppListCacheItem.syncDataFromAppList(response.getResult().appList);
							EventBusProvider.postOnMainThread(new AppListChangedEvent(true));
						}
					}
				});
	}

	public static Drawable getDrawable(String iconName) {
		// Looks up the drawable by resource name in the app's own package. An unknown name gives
		// identifier 0, and getDrawable then throws Resources.NotFoundException.
		Resources mResources = MelvenixApplication.getContext().getResources();
		return mResources
				.getDrawable(mResources.getIdentifier(iconName, "drawable",
						MelvenixApplication.getContext().getPackageName()));
	}

	/**
	 * 更新团队应用分组配置
	 */
	public static void fetchGroupAppConfig(String groupId, String netId,
			String groupType, String groupRange) {
		QueryAppConfigByGroupIdV2 request = new QueryAppConfigByGroupIdV2(null);
		request.setParam(groupId, groupType, groupRange);
		// syncRequest returns the response directly, so this call runs on the caller's thread. A
		// failed or empty response leaves the group cache as it was.
		Response<QueryAppConfigByGroupIdV2.AppConfigResult> response = NetworkManager
				.getInstance().syncRequest(request);
		if (response != null && response.isSuccess()
				&& response.getResult() != null) {
			GroupAppListCacheItem.insertOrUpdate(
					response.getResult().appConfig, netId);
		}
	}

	public static void refreshAppList(boolean isForce) {
		// Skips the request when the cache is still fresh, unless isForce is set.
		if (!shouldRefreshAppList(isForce)) {
			return;
		}
		QueryAppConfigByEid request = new QueryAppConfigByEid(null);
		NetworkManager.getInstance().rxRequest(request)
				.subscribe(new io.reactivex.functions.Consumer<Response<QueryAppConfigByEid.AppListResult>>() {
					@Override
					public void accept(Response<QueryAppConfigByEid.AppListResult> response) throws Exception {
						if (response != null && response.isSuccess() && response.getResult() != null) {
							// saveAppList starts its reload asynchronously, so this event can
							// arrive before the in-memory group lists have been rebuilt.
							AppListHelper.saveAppList(response.getResult().appList);
							EventBusProvider.postOnMainThread(new AppListChangedEvent(true));
						}
					}
				});
	}

	public static boolean shouldRefreshAppList(boolean isForce) {
		// Checked in order: no cache, forced, never stamped (time 0). Any of these means a refresh
		// is due.
		boolean has = AppListCacheItem.hasAppConfig();
		if (!has) {
			return true;
		}
		if (isForce) {
			return true;
		}
		long lastUpdateTime = TeamCache.getAppUpdateTime();
		if (lastUpdateTime == 0) {
			return true;
		}
		long now = System.currentTimeMillis();
		long diff = now - lastUpdateTime;
		if (AppPrefs.isShortTimeUpdateEidApp()) {
			// With the short-interval preference, a refresh is due once more than 60,000 ms have
			// passed.
			if (diff > 1 * 60 * 1000) {
				return true;
			}
		} else {
			// hours is the elapsed hours modulo 24. For example, 5 h gives days 0, hours 5, so
			// refresh; 26 h gives days 1, hours 2, so no refresh; 28 h gives hours 4, so refresh.
			// A negative diff never triggers.
			long days = diff / (1000 * 60 * 60 * 24);
			long hours = (diff / (60 * 60 * 1000) - days * 24);
			if (hours > 3) {
				return true;
			}
		}
		return false;
	}



	private static void loadDefaultAppList(String json) {
		// The lists are replaced by new empty lists before the blank check, so blank or invalid JSON
		// leaves all four groups empty; a list a caller holds is not cleared.
		appListGroup12 = new ArrayList<>();
		appListGroup11 = new ArrayList<>();
		appListGroup22 = new ArrayList<>();
		appListGroup21 = new ArrayList<>();
		List<GroupAppInfo> list = new ArrayList<GroupAppInfo>();
		if (StringUtils2.isBlank(json)) {
			return;
		}
		JSONObject jsonM;
		try {
			jsonM = new JSONObject(json);
			if (jsonM == null) {
				return;
			} else {
				// Expects a top-level "app" array; if it is missing or empty, all four lists stay
				// empty.
				JSONArray arrTemp = jsonM.optJSONArray("app");

				if (arrTemp == null || arrTemp.length() <= 0) {
					return;
				}

				if (arrTemp != null && arrTemp.length() > 0) {
					for (int i = 0; i < arrTemp.length(); i++) {
						JSONObject obj = arrTemp.optJSONObject(i);
						if (obj == null) {
							continue;
						}
						GroupAppInfo app = new GroupAppInfo();
						app.setAppName(obj.optString("appName"));
						app.setAppUrl(obj.optString("appUrl"));
						app.setAppType(obj.optInt("appType"));
						app.setIconUrl(obj.optString("iconUrl"));
						app.setGroupRange(obj.optInt("groupRange"));
						app.setGroupType(obj.optInt("groupType"));

						list.add(app);

						// A range of 3 means both ranges and a type of 3 means both types; range 2
						// fills the lists ending in 2, and type 1 fills those starting with 1.
						// Example: range 2 and type 3 go to appListGroup12 and appListGroup22. Any
						// other value, including the 0 that optInt returns for a missing key,
						// places the app in no list.
						if (app.getGroupRange() ==3) {
							if (app.getGroupType() == 3) {
								appListGroup12.add(app);
								appListGroup11.add(app);
								appListGroup22.add(app);
								appListGroup21.add(app);
							} else if (app.getGroupType() == 1) {
								appListGroup12.add(app);
								appListGroup11.add(app);
							} else if (app.getGroupType() == 2) {
								appListGroup22.add(app);
								appListGroup21.add(app);
							}
						} else if (app.getGroupRange() == 2) {
							if (app.getGroupType() == 3) {
								appListGroup12.add(app);
								appListGroup22.add(app);
							} else if (app.getGroupType() == 1) {
								appListGroup12.add(app);
							} else if (app.getGroupType() == 2) {
								appListGroup22.add(app);
							}
						} else if (app.getGroupRange() == 1) {
							if (app.getGroupType() == 3) {
								appListGroup11.add(app);
								appListGroup21.add(app);
							} else if (app.getGroupType() == 1) {
								appListGroup11.add(app);
							} else if (app.getGroupType() == 2) {
								appListGroup21.add(app);
							}
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Never returns null: blank input or a parse error gives an empty list, and entries parsed
	 * before an exception are kept.
	 */
	private static List<GroupAppInfo> parsePublicAppList(String json) {
		List<GroupAppInfo> list = new ArrayList<GroupAppInfo>();
		if (StringUtils2.isBlank(json)) {
			return list;
		}
		JSONObject jsonM;
		try {
			jsonM = new JSONObject(json);
			if (jsonM == null) {
				return list;
			} else {
				JSONArray arrTemp = jsonM.optJSONArray("app");

				if (arrTemp != null && arrTemp.length() > 0) {
					for (int i = 0; i < arrTemp.length(); i++) {
						JSONObject obj = arrTemp.optJSONObject(i);
						if (obj == null) {
							continue;
						}
						GroupAppInfo app = new GroupAppInfo();
						app.setAppName(obj.optString("appName"));
						app.setAppUrl(obj.optString("appUrl"));
						app.setAppType(obj.optInt("appType"));
						app.setIconUrl(obj.optString("iconUrl"));
						app.setGroupRange(obj.optInt("groupRange"));
						app.setGroupType(obj.optInt("groupType"));

						list.add(app);
					}
				}
			}
		} catch (Exception e1) {
		}
		return list;
	}
}
