/*
 * Plain record of one logged-in account's id, login name and avatar URL.
 */
package com.galvonex.account.domain;

import com.galvonex.request.IProguardKeeper;

public class LoginPersonTemp implements IProguardKeeper {

    public String id;

    public String name;
    public String profile;

}
