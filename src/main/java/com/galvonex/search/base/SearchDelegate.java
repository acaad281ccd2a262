package com.galvonex.search.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.query.SearchDataSource;

import java.util.List;

/**
 * What the search screens need from the rest of the app (persons, groups, apps, files, the data
 * source); the app hands one in through SearchPresenterHolder.
 */
public interface SearchDelegate {

    interface PersonCallback {
        void onResult(PersonDetail person);
    }

    interface ResultCallback {
        void onSuccess();

        void onFail(String msg);
    }

    PersonDetail getSinglePerson(Group group);

    void fetchPerson(Context context, String wbUserId, PersonCallback callback);

    void launchPortalApp(Activity context, PortalModel portalModel);

    void openApp(Context context, PortalModel portalModel);

    void checkAppPermission(Context context, PortalModel portalModel, ResultCallback callback);

    void shareImage(Context context, Bitmap bitmap, String contents);

    int getFileIcon(String ext);

    PersonDetail getPersonDetail(String wbUserId);

    void startGroupApp(Activity activity, String groupId, String groupNumber, String vaildUserIds);

    Group loadGroup(String groupId);

    List<PersonDetail> loadPaticipant(String groupId);

    void handleScanResult(Activity activity, String content);

    void selectReplyContact(Activity activity, String groupId);

    SearchDataSource getSearchDataSource();

    boolean hasPortalModel(String oid);

    void onForwardingSelected(Activity context, SearchInfo searchInfo, String remark);
}
