/*
 * Asks the server whether a phone number belongs to a known person and turns the JSON reply into
 * one PersonInfo or null. The caller must set the phone with setPhone before sending, since
 * getPureJSON reads that field into the body. The headers add a fixed appkey and a signature from
 * EnvConfig. parse branches on the reply's "type": a colleague gives a PersonInfo with only its
 * id, an external friend gives the first entry of the "extperson" array through parsePersonInfo,
 * and any other type gives null.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.PersonInfo;
import com.galvonex.config.EnvConfig;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckRelationshipByPhoneRequest extends PureJSONRequest<PersonInfo> {

    private String phone;

    /**
     * Both fields are final and set from constants, which is what lets the switch in parse use
     * them as case labels.
     */
    final int ColleagueType = 1;        //返回类型1：同事 personId:空关系自己
    final int ExtFriendType = 2;        //2：空间好友 返回全部数据

    public CheckRelationshipByPhoneRequest(Response.ResponseCallback<PersonInfo> callback) {
        super(UrlUtils.createServerUrl("openaccess/extcontact/checkRelationshipByPhone"), callback);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> map = super.getHeaders();
        map.put("appkey", "eHVudG9uZw");
        map.put("signature", EnvConfig.headerSignature());
        return map;
    }

    @Override
    public String getPureJSON() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("phone", phone);
        return object.toString();
    }

    @Override
    protected PersonInfo parse(String json) throws ParseException {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 when "type" is missing or not a number, so such replies match no case
            // and parse returns null.
            int type = jsonObject.optInt("type");
            switch (type) {
                case ColleagueType:{
                    String personId = jsonObject.optString("personId");
                    // An empty or missing personId drops to the break below, so a colleague reply
                    // without an id also ends in null.
                    if (!TextUtils.isEmpty(personId))
                    {
                        PersonInfo personInfo = new PersonInfo();
                        personInfo.id = personId;
                        return personInfo;
                    }
                }
                break;
                case ExtFriendType:
                    return parsePersonInfo(jsonObject);
            }
        } catch (Exception e) {
            throw new ParseException(e);
        }
        return null;
    }

    private PersonInfo parsePersonInfo(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("extperson");
        if (jsonArray == null)
            return null;
        List<PersonInfo> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Entries that are not JSON objects are skipped; if none remain, the method returns
            // null, so ["a", null] gives null.
            JSONObject dataObj = jsonArray.optJSONObject(i);
            if (dataObj != null) {
                PersonInfo one = new PersonInfo(dataObj);
                list.add(one);
            }

        }
        if (list.isEmpty())
            return null;
        //现阶段只返回第一条手机号对应的用户数据
        if (!list.isEmpty()) {
            return list.get(0);
        }
        return null;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
