/*
 * Value holder shaped like the JSON config shown above; Lombok @Data generates its getters, which
 * CheckTicketOperation reads to build its request and register script APIs.
 */
package com.dornemex.xuntong.lightapp.runtime.sa.operation.data;

import com.galvonex.android.service.base.IProguard;

import lombok.Data;

/**
 * 对应json
 * {
 * "appId":"",
 * "eid":"",
 * "timeStamp":"",
 * "nonceStr": "",
 * "signature": "",
 * "jsApiList": "[]"
 * <p>
 * }
 */
@Data
public class ConfigJsData implements IProguard {

    String appId;
    String eid;
    String timeStamp;
    String nonceStr;
    String signature;
    String[] jsApiList;
    /**
     * 自定义组件事件注册
     */
    String[] jsEventList;
}
