/*
 * Empty type that declares no fields or methods.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

public class NullData implements IProguardKeeper{
}
