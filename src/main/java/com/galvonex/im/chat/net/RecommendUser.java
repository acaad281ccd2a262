/*
 * Gson target for one recommended user, holding only the personId field read from the response.
 */
package com.galvonex.im.chat.net;

import com.google.gson.annotations.SerializedName;

public class RecommendUser {

    @SerializedName(value = "personId")
    private String personId;

    public String getPersonId() {
        return personId;
    }

}
