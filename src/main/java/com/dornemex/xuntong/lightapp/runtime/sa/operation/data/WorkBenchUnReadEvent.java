/*
 * Holds an unread count in a public field, starting at zero.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

public class WorkBenchUnReadEvent implements IProguardKeeper {

    public int mUnReadCount=0;
}
