/*
 * Loads today's check-in records from a local SignDao and refreshes them from the server,
 * reporting both through a SignListListener. A server fetch writes the received records into the
 * store and then runs the local load, so successful results reach the listener from the database
 * rather than straight from the response. The signs field holds the last list read and is what the
 * listener receives. setListener must be called before either load method, since the callbacks use
 * the listener without a null check.
 */
package com.galvonex.checkin.model;

import android.content.Context;

import com.melvenix.android.util.ActivityUtil;
import com.galvonex.checkin.database.SignDao;
import com.galvonex.checkin.domain.Sign;
import com.galvonex.checkin.domain.SignList;
import com.galvonex.checkin.request.CheckinListRequest;
import com.galvonex.logsdk.LogUtil;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CheckinSignModel {

    private SignDao store;
    private Context context;
    private List<Sign> signs;
    private SignListListener listener;

    public void setListener(SignListListener listener) {
        this.listener = listener;
    }

    public CheckinSignModel(Context context) {
        this.context = context;
        store = new SignDao("");
    }

    /**
     * The read runs on whichever thread calls this method, since no subscribeOn is set, and the
     * result is delivered on the Android main thread. If the read throws, the error is printed and
     * nothing is emitted, so the listener is not called.
     */
    public void loadLocalSigns(){
        Observable.create(new ObservableOnSubscribe<List<Sign>>() {
            @Override
            public void subscribe(ObservableEmitter<List<Sign>> emitter) throws Exception {
                try {
                    signs = store.getTodaySigns();
                    emitter.onNext(signs);
                    emitter.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<Sign>>() {
            @Override
            public void accept(List<Sign> list) throws Exception{
                listener.onSignsResult(true, signs);
            }
        });
    }

    /**
     * Network failures and exceptions during parsing report (false, null). A null response
     * produces no SignList and therefore no callback at all.
     */
    public void fetchSignsFromServer(){
        CheckinListRequest request = new CheckinListRequest(new Response.ResponseCallback() {
            @Override
            protected void onFail(NetworkException e) {
                LogUtil.log("checkin", "拉取签到数据失败");
                listener.onSignsResult(false, null);
            }

            protected void handleSignListResponse(JSONObject json) {
                try {
                    SignList signList = null;
                    if(null!=json){
                        signList =  new SignList(json);
                    }
                    if(null!=signList){
                        if(signList.signs!=null&&signList.signs.size()>=1){
                            // datetime is treated as epoch milliseconds here, and the value is
                            // used only for the log line.
                            Date date = new Date(signList.signs.get(0).datetime);
                            LogUtil.log("checkin", "拉取签到数据成功：时间："+date.toString());
                        }
                        // Inserting before the reload below is what lets the local read include
                        // the fetched records.
                        store.bulkInsert(signList.signs);
                        // Rereads from the store so the listener gets all of today's stored
                        // records, not only what the server just sent.
                        loadLocalSigns();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onSignsResult(false, null);
                }
            }

            @Override
            protected boolean isCancelled() {
                // The request reports itself cancelled once ActivityUtil.isActivityFinishing
                // returns true for the context given at construction.
                return ActivityUtil.isActivityFinishing(context);
            }

            @Override
            protected void onSuccess(Object success) {
                JSONObject json = (JSONObject) success;
                handleSignListResponse(json);
            }
        });
        NetworkManager.getInstance().enqueue(request);
    }

    public void clearListener(SignListListener listener) {
    }

    public interface SignListListener{
        void onSignsResult(boolean success, List<Sign> signs);
    }

}
