/*
 * Implements the search module's host callbacks by forwarding each one to an existing app helper,
 * cache or DAO, so the search code never calls those classes directly. Most methods are one-line
 * delegations. The few with logic adapt callbacks for the person fetch and the app permission
 * check, build an intent for the reply-contact screen, or hand a result back to the forwarding
 * picker. The only state is the search data source field.
 */
package com.galvonex.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.zennonia.yzj.R;
import com.melvenix.android.dao.GroupCacheDao;
import com.melvenix.android.dao.PortalModelDao;
import com.melvenix.android.ui.activity.SelectReplyContactActivity;
import com.melvenix.android.util.AppLauncher;
import com.melvenix.android.util.BitmapHelper;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.dornemex.eas.eclite.model.SendMessageItem;
import com.dornemex.eas.eclite.model.mapper.GroupMapper;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.xuntong.lightapp.runtime.GroupAppHelper;
import com.dornemex.xuntong.lightapp.runtime.LightAppNavigator;
import com.galvonex.account.invite.AccountHelper;
import com.galvonex.scan.ScanResultHandler;
import com.galvonex.search.base.SearchDelegate;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.forwardingselect.SearchForwardingSelectActivity;
import com.galvonex.search.query.SearchDataSource;
import com.galvonex.search.query.SearchRemoteDataSource;
import com.galvonex.utils.UserInfoFetcher;

import java.util.List;

public class SearchBridge implements SearchDelegate {

    /**
     * Created along with the bridge and returned by getSearchDataSource, so every search made
     * through one bridge uses the same remote source.
     */
    private SearchDataSource searchProvider = new SearchRemoteDataSource();

    @Override
    public PersonDetail getSinglePerson(Group group) {
        return GroupMapper.getSinglePerson(group);
    }

    @Override
    public void fetchPerson(final Context context, final String wbUserId, final PersonCallback callback) {
        // The callback gets only the person passed to onResult. The value delivered to
        // onCacheLoaded is ignored, and the error text from onResult is dropped.
        new UserInfoFetcher(context, wbUserId, null, new UserInfoFetcher.UserInfoFetchCallback() {
            @Override
            public void onCacheLoaded(PersonDetail personDetail) {

            }

            @Override
            public void onResult(PersonDetail personDetail, String errMsg) {
                callback.onResult(personDetail);
            }
        }).start();
    }

    @Override
    public void launchPortalApp(Activity context, PortalModel portalModel) {
        AppLauncher.openPortalModel(context, portalModel);
    }

    @Override
    public void openApp(Context context, PortalModel portalModel) {
        LightAppNavigator.openPortalApp(context, portalModel);
    }

    @Override
    public void checkAppPermission(Context context, final PortalModel portalModel, final ResultCallback callback) {
        // The caller's callback reports success for any permission answer. It reports failure only
        // through onError, with that message, and it receives nothing for share events.
        AccountHelper.requestAppPermission(context, portalModel, null, new AccountHelper.PortalCallback() {
            @Override
            public void onPermissionResult(boolean hasPermission) {
                //不论结果均回调成功
                callback.onSuccess();
            }

            @Override
            public void onShareSuccess(SendMessageItem sendMessageItem) {

            }

            @Override
            public void onError(String msg) {
                callback.onFail(msg);
            }
        });
    }

    @Override
    public void shareImage(Context context, Bitmap bitmap, String contents) {
        BitmapHelper.shareBitmap(context, bitmap, contents);
    }

    @Override
    public int getFileIcon(String ext) {
        return ImageUitls.getFileIconSimple(ext, false);
    }

    @Override
    public PersonDetail getPersonDetail(String wbUserId) {
        // Reads the local cache only and makes no fetch, unlike fetchPerson.
        return Cache.getPersonByWbUserId(wbUserId);
    }

    @Override
    public void startGroupApp(Activity activity, String groupId, String groupNumber, String vaildUserIds) {
        GroupAppHelper.openGroupApp(activity, groupId, groupNumber, vaildUserIds);
    }

    @Override
    public Group loadGroup(String groupId) {
        return Cache.loadGroup(groupId);
    }

    @Override
    public List<PersonDetail> loadPaticipant(String groupId) {
        return GroupCacheDao.loadPaticipant(groupId);
    }

    @Override
    public void handleScanResult(Activity activity, String content) {
        // A new handler is built for each scan and bound to the given activity.
        new ScanResultHandler(activity).handleScanText(content);
    }

    @Override
    public void selectReplyContact(Activity activity, String groupId) {
        // Opens the reply-contact picker for one group. The extras use plain string literals as
        // keys, so their spelling must match exactly what the picker reads. The current user's id
        // comes from Me.get() at the moment of the call.
        Intent intent = new Intent();
        intent.setClass(activity, SelectReplyContactActivity.class);
        intent.putExtra("title", activity.getString(R.string.ext_500));
        intent.putExtra("intent_from_searchconversation", true);
        intent.putExtra("groupId", groupId);
        intent.putExtra("intent_from_chatsetting_userid", Me.get().id);
        activity.startActivity(intent);
    }

    @Override
    public SearchDataSource getSearchDataSource() {
        // The remote source is re-created only if the field has been cleared; otherwise the same
        // instance comes back on every call.
        if (searchProvider == null) {
            searchProvider = new SearchRemoteDataSource();
        }
        return searchProvider;
    }

    @Override
    public boolean hasPortalModel(String oid) {
        // True when the DAO finds a stored portal model with this id; the model itself is
        // discarded.
        return new PortalModelDao("").findById(oid) != null;
    }

    @Override
    public void onForwardingSelected(Activity context, SearchInfo searchInfo, String remark) {
        // Any other activity type is silently ignored. The same intent, carrying the selected
        // SearchInfo, is set as the OK result and also passed to handleResult, so the picker gets
        // the selection both ways.
        if (context instanceof SearchForwardingSelectActivity) {
            Intent intent = new Intent();
            intent.putExtra("search_info", searchInfo);
            ((SearchForwardingSelectActivity)context).setResult(Activity.RESULT_OK, intent);
            ((SearchForwardingSelectActivity)context).handleResult(intent);
        }
    }
}
