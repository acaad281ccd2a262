/*
 * Empty base type shared by every parsed content object that SCardBean.getContent can return.
 */
package com.galvonex.assistant.net.model;

import com.galvonex.request.IProguardKeeper;

public abstract class SCardTypeDataBase implements IProguardKeeper {
}
