/*
 * Fieldless type; its instances carry no data beyond their class.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.request.IProguardKeeper;

public class AvatarChangeEvent implements IProguardKeeper {
}
