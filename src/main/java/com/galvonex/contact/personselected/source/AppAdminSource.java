/*
 * Fetches the app administrators with a synchronous request through NetworkManager, ignoring the
 * prefix.
 */
package com.galvonex.contact.personselected.source;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.networksdk.network.NetworkManager;
import com.galvonex.networksdk.network.Response;
import com.galvonex.request.FindAppAdminRequest;
import com.galvonex.contact.personselected.presenter.PersonSource;

import java.util.List;

public class AppAdminSource implements PersonSource {

    @Override
    public List<PersonDetail> load(String prefix) {
        FindAppAdminRequest request = new FindAppAdminRequest(null);
        Response response = NetworkManager.getInstance().executeSync(request);
        List<PersonDetail> persons = null;
        // A null or unsuccessful response gives null rather than an empty list; on success the
        // result is cast to AppAdminResult and its admins list is returned as is.
        if (response != null && response.isSuccess()) {
            FindAppAdminRequest.AppAdminResult result = (FindAppAdminRequest.AppAdminResult) response.getResult();
            persons = result.admins;
        }
        return persons;
    }


}
