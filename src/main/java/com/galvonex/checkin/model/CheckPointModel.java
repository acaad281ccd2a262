/*
 * Sends a check-in point to the server for saving and loads one point back for editing, reporting
 * each outcome through the PointListener given at construction. Both public methods build a
 * request with an anonymous callback, fill in its parameters and enqueue it on the shared
 * NetworkManager, so results arrive later through onSuccess or onFail. Every listener call is
 * guarded, so a null listener simply drops the results.
 */
package com.galvonex.checkin.model;

import com.zennonia.yzj.R;
import com.google.gson.Gson;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.StringUtils2;
import com.galvonex.checkin.domain.CheckPointInfo;
import com.galvonex.checkin.domain.SignPointInfo;
import com.galvonex.checkin.request.CheckinFindPoint4EditRequest;
import com.galvonex.checkin.request.CheckinSavePointRequest;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CheckPointModel {

    /**
     * Receives every result; it may be null, in which case each callback is skipped.
     */
    private PointListener listener;

    public interface PointListener {
        void onSaveResult(boolean success, String attendanceSetId, String errorMsg);
        void onPointsLoaded(boolean success, List<CheckPointInfo> points);
    }

    public CheckPointModel(PointListener listener){
        this.listener = listener;
    }

    /**
     * Serializes pointList to JSON after dropping entries whose pointId equals item, ignoring
     * case. A null item keeps every entry, and a null or empty list gives an empty string rather
     * than "[]". For example, item "a1" with pointIds "A1" and "b2" yields an array holding only
     * the "b2" entry.
     */
    private String toJsonExcluding(String item, List<SignPointInfo> pointList){
        if(pointList == null || pointList.isEmpty()){
            return "";
        }
        List<SignPointInfo> pointsToBeSaved = new ArrayList<>();
        for(SignPointInfo info : pointList){
            if(item == null || !item.equalsIgnoreCase(info.pointId)) {
                pointsToBeSaved.add(info);
            }
        }
        return new Gson().toJson(pointsToBeSaved);
    }

    /**
     * Sends one point together with the surrounding point list; onSaveResult later carries the
     * server's attendanceSetId on success or an error text on failure.
     */
    public void savePoint(CheckPointInfo point, List<SignPointInfo> pointList){
        CheckinSavePointRequest request = new CheckinSavePointRequest(new Response.ResponseCallback() {

            @Override
            protected void onFail(NetworkException e) {
                if(listener != null){
                    listener.onSaveResult(false, null, MelvenixApplication.getContext().getResources().getString(R.string.network_error));
                }
            }

            protected void handleSaveResponse(JSONObject json) {
                try {
                    // A missing or false "success" counts as failure. With a null json, the
                    // optString call in the else branch throws, so the catch reports the network
                    // error string instead of a server message.
                    boolean success = json != null && json.optBoolean("success");
                    if(success) {
                        if (listener != null) {
                            // If "data" is absent this throws, and the catch reports a failure
                            // with the network error text.
                            String id = json.optJSONObject("data").optString("attendanceSetId");
                            listener.onSaveResult(true, id, null);
                        }
                    } else {
                        if (listener != null) {
                            listener.onSaveResult(false, null, json.optString("errorMsg"));
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onSaveResult(false, null, MelvenixApplication.getContext().getResources().getString(R.string.network_error));
                    }
                }
            }

            @Override
            protected void onSuccess(Object success) {
                JSONObject jsonObject = (JSONObject) success;
                handleSaveResponse(jsonObject);
            }
        });
        // Position fields joined with "|"
        String firstPara = point.positionName + "|"
                + point.address + "|"
                + (StringUtils2.isBlank(point.positionNameRemark) ? "" : point.positionNameRemark) + "|"
                + point.lng + "|"
                + point.lat + "|"
                + point.offset;
        // A blank remark becomes an empty field so the six position fields keep their places, e.g.
        // "name|addr||120.1|30.2|300". The work times go as
        // start-begin|start-end|end-begin|end-end. The list sent leaves out the entry whose
        // pointId matches this point's own id.
        request.setParams(firstPara,
                point.startWorkBegin+"|"+point.startWorkEnd+"|"+point.endWorkBegin+"|"+point.endWorkEnd,
                toJsonExcluding(point.id, pointList),
                point.clockInSectionTimes);
        NetworkManager.getInstance().enqueue(request);
    }

    public void loadPointForEdit(String id){
        CheckinFindPoint4EditRequest request = new CheckinFindPoint4EditRequest(new Response.ResponseCallback() {
            @Override
            protected void onFail(NetworkException e) {
                if(listener != null){
                    listener.onPointsLoaded(false, null);
                }
            }

            // Wraps the single returned point in a one-element list because onPointsLoaded takes a
            // list.
            protected void handlePoint(CheckPointInfo pointInfo) {
                List<CheckPointInfo> list = new ArrayList<>();
                list.add(pointInfo);
                if(listener != null){
                    listener.onPointsLoaded(true, list);
                }
            }

            @Override
            protected void onSuccess(Object success) {
                CheckPointInfo point = (CheckPointInfo)success;
                handlePoint(point);
            }
        });

        request.setParams(id);
        NetworkManager.getInstance().enqueue(request);
    }
}
