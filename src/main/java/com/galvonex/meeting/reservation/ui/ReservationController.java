/*
 * Wraps the reservation API and the person-detail loader behind one callback interface. Each
 * public method starts one asynchronous request, and its anonymous callback casts the untyped
 * result and forwards it to the matching ReservationCallback method. Results are dropped when the
 * listener is null. Stat and group results are also dropped when their data is null, so the
 * listener hears of those only when a value came back.
 */
package com.galvonex.meeting.reservation.ui;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.meeting.reservation.request.XVideoGroup;
import com.galvonex.meeting.reservation.request.XVideoReservationApi;
import com.galvonex.meeting.reservation.request.XVideoStat;
import com.galvonex.utils.PersonDetailLoader;

public class ReservationController {


    public interface ReservationCallback {
        void onPersonDetail(PersonDetail person);

        void onGroupResult(boolean success, XVideoGroup group, String error);

        void onStatResult(boolean success, XVideoStat xVideoStat, String error);

        void onShareLinkResult(boolean success, String link, String error);

        void onCancelResult(boolean success, String reservationId, String error);

        void onStartResult(boolean success, String response, String error);
    }

    private ReservationCallback listener;

    private XVideoReservationApi request = new XVideoReservationApi();

    /**
     * The listener is kept for the controller's whole life, and every result is delivered through
     * it.
     */
    public ReservationController(ReservationCallback listener) {
        this.listener = listener;
    }

    public void createReservation(String id, String topic, long startTime) {
        // The result data is cast to String, so a non-String value would throw ClassCastException.
        // The string from a successful result is reported as the share link.
        request.createReservation(id, topic, startTime, new XVideoReservationApi.Callback() {
            @Override
            public void onResult(boolean success, Object data, String error) {
                notifyShareLinkResult(success, (String) data, error);
            }

            public void notifyShareLinkResult(boolean success, String link, String error) {
                if (listener != null) {
                    listener.onShareLinkResult(success, link, error);
                }
            }
        });
    }

    public void fetchStat(String id) {
        request.getStat(id, new XVideoReservationApi.Callback() {
            @Override
            public void onResult(boolean success, Object data, String error) {
                notifyStatResult(success, (XVideoStat) data, error);
            }

            public void notifyStatResult(boolean success, XVideoStat stat, String error) {
                // A null stat is never forwarded, not even with an error, so the listener gets no
                // failure notice in that case.
                if (listener != null && stat != null) {
                    listener.onStatResult(success, stat, error);
                }
            }
        });
    }

    public void fetchGroup(String id) {
        // Issues startLive, and its XVideoGroup result goes to onGroupResult, again only when it
        // is non-null.
        request.startLive(id, new XVideoReservationApi.Callback() {
            @Override
            public void onResult(boolean success, Object data, String error) {
                notifyGroupResult(success, (XVideoGroup) data, error);
            }

            public void notifyGroupResult(boolean success, XVideoGroup group, String error) {
                if (listener != null && group != null) {
                    listener.onGroupResult(success, group, error);
                }
            }
        });
    }

    public void fetchPersonDetail(String id) {
        PersonDetailLoader.loadPersonDetail(id, new PersonDetailLoader.PersonDetailCallback() {
            @Override
            public void onPersonDetail(String userId, PersonDetail person) {
                // Person detail carries no success flag; the loader's userId is dropped and only
                // the person object is passed on.
                if (listener != null) {
                    listener.onPersonDetail(person);
                }
            }
        });
    }

    public void cancelReservation(String id) {
        request.cancelReservation(id, new XVideoReservationApi.Callback() {
            @Override
            public void onResult(boolean success, Object data, String error) {
                // Whatever string the cancel request returns is reported as the reservation id.
                notifyCancelResult(success, (String) data, error);
            }

            public void notifyCancelResult(boolean success, String reservationId, String error) {
                if (listener != null) {
                    listener.onCancelResult(success, reservationId, error);
                }
            }
        });
    }


    /**
     * Issues the signUp request and reports its String result through onStartResult, whether it
     * succeeded or not.
     */
    public void checkReservation(String id) {
        request.signUp(id, new XVideoReservationApi.Callback() {
            @Override
            public void onResult(boolean success, Object data, String error) {
                notifyStartResult(success, (String) data, error);
            }

            public void notifyStartResult(boolean success, String response, String error) {
                if (listener != null) {
                    listener.onStartResult(success, response, error);
                }
            }
        });
    }
}
