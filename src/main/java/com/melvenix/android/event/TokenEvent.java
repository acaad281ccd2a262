/*
 * Event carrying a token string fixed at construction, read by getToken.
 */
package com.melvenix.android.event;

public class TokenEvent {
    private String token;

    public TokenEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
