/*
 * Navigation request whose type code selects one of the listed actions.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data.nav;

import com.galvonex.android.service.base.IProguard;

public class GoBackData implements IProguard {

    public int type;//0:关闭当前应用页面,1:跳转home页面,2:刷新当前页面,3:回到setting tab页

}
