/*
 * Turns the server's partner count into one of two status codes for the view. A positive count
 * gives 2. A count of zero or less, or a failed request, gives 1.
 */
package com.galvonex.ui.presenter;

import com.galvonex.networksdk.exception.NetworkException;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.GetPartnerNumRequest;
import com.galvonex.ui.ipresenter.IPartnerNumPresenter;
import com.galvonex.ui.iview.IPartnerNumView;

public class PartnerNumPresenter implements IPartnerNumPresenter {
    private int statusEmpty = 1;
    private int statusHasPartners = 2;
    private IPartnerNumView view;

    @Override
    public void setView(IPartnerNumView view) {
        this.view = view;
    }

    @Override
    public void loadPartnerStatus() {
        // setView must come first, since the view is used before the request is even built; every
        // outcome ends with stopLoading.
        view.startLoading();
        GetPartnerNumRequest request = new GetPartnerNumRequest(new Response.ResponseCallback<Integer>() {
            @Override
            protected void onSuccess(Integer data) {
                if (data <= 0) {
                    view.showPartnerStatus(statusEmpty);
                } else {
                    view.showPartnerStatus(statusHasPartners);
                }
                view.stopLoading();
            }

            @Override
            protected void onFail(NetworkException error) {
                view.showPartnerStatus(statusEmpty);
                view.stopLoading();
            }
        });
        NetworkManager.getInstance().enqueue(request);
    }

}
