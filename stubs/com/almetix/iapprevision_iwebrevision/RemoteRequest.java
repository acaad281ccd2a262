/*
 * Stand-in for the iWebRevision server link of the iAppRevision SDK (a proprietary protocol to a revision server
 * that is not here): every request fails to connect, which the SDK reports as error code 3. Its key is the plain
 * Base64 alphabet (the SDK's own alphabet is not part of this project).
 */
package com.almetix.iapprevision_iwebrevision;

import java.net.ConnectException;

public class RemoteRequest {
    public final String requestKey = Base64Codec.defaultAlphabet;

    public String send(RemoteRequest request, String option) throws Exception {
        throw new ConnectException("iWebRevision server not reachable: " + option + " " + DefaultTexts.basePath);
    }

    public String request(RemoteRequest request, String option) throws Exception {
        return send(request, option);
    }
}
