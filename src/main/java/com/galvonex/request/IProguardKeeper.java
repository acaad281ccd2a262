/*
 * Declares no members, so implementing it only tags a class as a request model.
 */
package com.galvonex.request;

public interface IProguardKeeper {

}
