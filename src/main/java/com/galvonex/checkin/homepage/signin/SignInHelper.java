package com.galvonex.checkin.homepage.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melvenix.android.domain.StatusAttachment;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.xuntong.lightapp.runtime.sa.utils.JsonHelper;
import com.galvonex.checkin.activity.MobileCheckInActivity;
import com.galvonex.checkin.data.DABonusNetBean;
import com.galvonex.checkin.data.database.CheckinSignOfflineData;
import com.galvonex.checkin.helper.CheckinUtils;
import com.galvonex.checkin.homepage.DailyAttendHomePageActivity;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * The way into the sign-in flow from other packages, and the presenter's after-sign work: it loads
 * the bonus that a sign earns and then tells its listener, and it sends stored offline signs again.
 */
public class SignInHelper {

    public interface SignInHelperListener {
        /** The round trip after a sign finished; isOnline tells whether the server answered it. */
        void onNetworkStateChanged(boolean isOnline);
    }

    private final Context context;
    private SignInHelperListener listener;
    private DABonusNetBean bonus;

    public SignInHelper(Context context) {
        this.context = context;
    }

    void setListener(SignInHelperListener listener) {
        this.listener = listener;
    }

    DABonusNetBean getBonus() {
        return bonus;
    }

    /** Loads the bonus of the sign just made; either way the listener is told when it ends. */
    void loadBonus() {
        bonus = null;
        NetworkManager.getInstance().enqueue(new BonusRequest(new Response.ResponseCallback<DABonusNetBean>() {
            @Override
            protected void onSuccess(DABonusNetBean result) {
                bonus = result;
                notifyListener(true);
            }

            @Override
            protected void onFail(NetworkException e) {
                notifyListener(false);
            }
        }));
    }

    private void notifyListener(boolean isOnline) {
        if (listener != null) {
            listener.onNetworkStateChanged(isOnline);
        }
    }

    /** Opens the check-in screen of the flow the company uses (new or old). */
    public static void openSignIn(Activity activity) {
        activity.startActivity(new Intent(activity, CheckinUtils.isNewCheckinMode()
                ? DailyAttendHomePageActivity.class : MobileCheckInActivity.class));
    }

    /** Starts an online sign at the given place; the listener hears the outcome. */
    public static CheckinSignInPresenter signIn(Context context, String checkinType, double lat, double lon,
                                                String feature, String configId, CheckinSignInPresenter.Listener listener) {
        CheckinSignInPresenter presenter = new CheckinSignInPresenter(context);
        presenter.setListener(listener);
        presenter.signIn(checkinType, lat, lon, feature, configId);
        return presenter;
    }

    /** Starts an online sign with photos (local files, uploaded first) at the given place. */
    public static CheckinSignInPresenter signInWithPhotos(Context context, String checkinType, double lat, double lon, String feature,
                                                          ArrayList<StatusAttachment> photos, String configId,
                                                          CheckinSignInPresenter.Listener listener) {
        CheckinSignInPresenter presenter = new CheckinSignInPresenter(context);
        presenter.setListener(listener);
        presenter.signInWithPhotos(checkinType, lat, lon, feature, photos, configId);
        return presenter;
    }

    /**
     * Sends each stored offline sign again (blocking; call off the main thread); the ones the server
     * takes are removed from the store. Returns how many went through. NetworkStateReceiver calls it
     * when the network comes back; one run at a time, so no sign goes out twice.
     */
    public static synchronized int resendOfflineSigns(Context context) {
        CheckinSignInPresenter presenter = new CheckinSignInPresenter(context);
        SignInBase.SignDataStore store = presenter.getSignDataStore();
        List<CheckinSignOfflineData> list = store.getOfflineSignData();
        int sent = 0;
        for (CheckinSignOfflineData data : list) {
            if (presenter.dispatchSignIn(data.lat, data.lng, data.feature, data.ssid, data.bssid, data.photoIds,
                    data.configId, data.xtoken, data.attachment)) {
                store.deleteOfflineSignData(data);
                sent++;
            }
        }
        return sent;
    }

    private static class BonusRequest extends Request<DABonusNetBean> {
        BonusRequest(Response.ResponseCallback<DABonusNetBean> callback) {
            super(0, UrlUtils.buildApiUrl("/attendance-signapi/signservice/sign/bonus"), callback);
        }

        @Override
        protected boolean handleRawResultData() {
            return true;
        }

        @Override
        protected DABonusNetBean parse(String raw) throws ParseException {
            try {
                return JsonHelper.getGson().fromJson(raw, DABonusNetBean.class);
            } catch (Exception e) {
                throw new ParseException(e);
            }
        }
    }
}
