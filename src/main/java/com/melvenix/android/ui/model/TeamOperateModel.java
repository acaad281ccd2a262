/*
 * Sends team actions (hand over, quit, dissolve, set as common) as asynchronous requests. Each
 * outcome becomes a success or fail UpdateType that dispatch sends, with no arguments, to every
 * live TeamListener. The first three go through NetworkExecutor.sendAsync with a JsonCallback that
 * only looks at isOk on the returned response. setCommonTeam goes through the NetworkManager
 * queue, whose callback reports success and error separately. Listeners learn only whether an
 * action worked, not which group it was for.
 */
package com.melvenix.android.ui.model;

import android.os.Message;

import com.dornemex.eas.eclite.message.openserver.team.DissolveTeamRequest;
import com.dornemex.eas.eclite.message.openserver.team.DissolveTeamResponse;
import com.dornemex.eas.eclite.message.openserver.team.HandOverTeamRequest;
import com.dornemex.eas.eclite.message.openserver.team.HandOverTeamResponse;
import com.dornemex.eas.eclite.message.openserver.team.QuitTeamRequest;
import com.dornemex.eas.eclite.message.openserver.team.QuitTeamResponse;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;
import com.dornemex.eas.eclite.support.net.NetworkExecutor;
import com.dornemex.eas.eclite.ui.callback.TaskCallback;
import com.dornemex.eas.eclite.ui.callback.JsonCallback;
import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.SetCommonTeamRequest;

public class TeamOperateModel
        extends WeakRefModel<TeamOperateModel.TeamListener, TeamOperateModel.UpdateType> {
    public enum UpdateType {
        QUIT_TEAM_SUCCESS,
        QUIT_TEAM_FAIL,
        DISSOLVE_TEAM_SUCCESS,
        DISSOLVE_TEAM_FAIL,
        HAND_OVER_TEAM_SUCCESS,
        HAND_OVER_TEAM_FAIL,
        SET_COMMON_TEAM_SUCCESS,
        SET_COMMON_TEAM_FAIL
    }

    /**
     * No args are read, so every dispatch in this class passes none.
     */
    @Override
    protected void notifyUpdate(TeamListener listener, UpdateType type, Object... args) {
        switch (type) {
            case QUIT_TEAM_SUCCESS:
                listener.onQuitSuccess();
                break;
            case QUIT_TEAM_FAIL:
                listener.onQuitFail();
                break;
            case DISSOLVE_TEAM_SUCCESS:
                listener.onDissolveSuccess();
                break;
            case DISSOLVE_TEAM_FAIL:
                listener.onDissolveFail();
                break;
            case HAND_OVER_TEAM_SUCCESS:
                listener.onHandOverSuccess();
                break;
            case HAND_OVER_TEAM_FAIL:
                listener.onHandOverFail();
                break;
            case SET_COMMON_TEAM_SUCCESS:
                listener.onSetCommonSuccess();
                break;
            case SET_COMMON_TEAM_FAIL:
                listener.onSetCommonFail();
                break;
        }
    }

    /**
     * groupId is sent as the network id and ownerId as the new owner. In this class the fail
     * update is sent only when the returned response's isOk is false. Any other outcome is left to
     * JsonCallback's own handling.
     */
    public void handOverTeam(String groupId, String ownerId) {
        HandOverTeamRequest request = new HandOverTeamRequest();
        request.setNetworkId(groupId);
        request.setNewOwnerId(ownerId);

        NetworkExecutor.sendAsync(request, new HandOverTeamResponse(),
                new JsonCallback<BaseJsonResponse>() {
                    @Override
                    public void onSuccess(BaseJsonResponse data) {
                        handleHandOverResult(data);
                    }

                    protected void handleHandOverResult(BaseJsonResponse data) {
                        if (data.isOk()) {
                            dispatch(UpdateType.HAND_OVER_TEAM_SUCCESS);
                        } else {
                            dispatch(UpdateType.HAND_OVER_TEAM_FAIL);
                        }
                    }
                });
    }

    /**
     * Works like handOverTeam: the response's isOk picks QUIT_TEAM_SUCCESS or QUIT_TEAM_FAIL.
     */
    public void quitTeam(String groupId) {
        QuitTeamRequest request = new QuitTeamRequest();
        request.setNetworkId(groupId);

        NetworkExecutor.sendAsync(request, new QuitTeamResponse(),
                new JsonCallback<BaseJsonResponse>() {
                    @Override
                    public void onSuccess(BaseJsonResponse data) {
                        handleQuitResult(data);
                    }

                    protected void handleQuitResult(BaseJsonResponse data) {
                        if (data.isOk()) {
                            dispatch(UpdateType.QUIT_TEAM_SUCCESS);
                        } else {
                            dispatch(UpdateType.QUIT_TEAM_FAIL);
                        }
                    }
                });
    }

    /**
     * Works like handOverTeam: the response's isOk picks DISSOLVE_TEAM_SUCCESS or
     * DISSOLVE_TEAM_FAIL.
     */
    public void dissolveTeam(String groupId) {
        DissolveTeamRequest request = new DissolveTeamRequest();
        request.setNetworkId(groupId);

        NetworkExecutor.sendAsync(request, new DissolveTeamResponse(),
                new JsonCallback<BaseJsonResponse>() {
                    @Override
                    public void onSuccess(BaseJsonResponse data) {
                        handleDissolveResult(data);
                    }

                    protected void handleDissolveResult(BaseJsonResponse data) {
                        if (data.isOk()) {
                            dispatch(UpdateType.DISSOLVE_TEAM_SUCCESS);
                        } else {
                            dispatch(UpdateType.DISSOLVE_TEAM_FAIL);
                        }
                    }
                });
    }

    /**
     * The callback is bound when the request is built, and its onError receives any
     * NetworkException, so both outcomes reach listeners. groupId is set through setParams before
     * the request is enqueued.
     */
    public void setCommonTeam(String groupId) {
        SetCommonTeamRequest request
                = new SetCommonTeamRequest(new Response.ResponseCallback() {
            @Override
            protected void onError(NetworkException error) {
                dispatch(UpdateType.SET_COMMON_TEAM_FAIL);
            }

            @Override
            protected void onSuccess(Object result) {
                dispatch(UpdateType.SET_COMMON_TEAM_SUCCESS);
            }
        });
        request.setParams(groupId);
        NetworkManager.getInstance().enqueue(request);
    }

    @Override
    protected void onMessage(Message msg) {

    }

    /**
     * Each method corresponds to exactly one UpdateType in notifyUpdate.
     */
    public interface TeamListener {
        void onDissolveSuccess();

        void onDissolveFail();

        void onQuitSuccess();

        void onQuitFail();

        void onHandOverSuccess();

        void onHandOverFail();

        void onSetCommonSuccess();

        void onSetCommonFail();
    }
}
