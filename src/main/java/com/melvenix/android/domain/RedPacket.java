/*
 * Holds one red packet as returned by the server, together with the scene names, request keys and
 * grab type codes used when checking or grabbing one. The JSON constructor fills every field with
 * optInt and optString, so absent keys give 0 or empty strings.
 */
package com.melvenix.android.domain;

import com.zennonia.yzj.R;
import com.melvenix.android.config.MelvenixApplication;
import com.melvenix.android.util.StringUtils2;

import java.io.Serializable;

import org.json.JSONObject;

public class RedPacket implements Serializable {

    /**
     * A null JSON or a missing "status" key leaves status at 0, which reads as STATUS_GRAB.
     */
    public static final int STATUS_GRAB = 0;
    public static final int STATUS_EXPIRE = 1;
    public static final int STATUS_OVER = 2;
    public static final int STATUS_RECEIVE = 3;  //已领取
    public static final int STATUS_OTHER = 4; //直接获取红包状态没有结果说明没红包
    public static final int STATUS_REWARD =5;

    public int status;
    public String message;//祝福语
    public String redId;//红包的ID
    public String totalAmount; //红包总的金额
    public String typeName; //红包类型名称， 
    public String content; //红包名称，如 XXX的企业红包
    public String button; //按钮文字
    /** 查询红包的时候当前用户领取的金额 */
    public String amount;

    public RedPacket() {} 
    
    
    public RedPacket(JSONObject json) {
    	if(json == null){return;}
    	
    	status = json.optInt("status");
    	message = json.optString("message");
    	redId = json.optString("redId");
    	totalAmount = json.optString("totalAmount");
    	typeName = json.optString("typeName");
		// An empty type name falls back to a localized resource string, which needs the
		// application context to be available while parsing.
		if(StringUtils2.isEmpty(this.typeName)){
			this.typeName = MelvenixApplication.getContext().getString(R.string
					.multexpression_item_redpaper);
		}
    	content = json.optString("content");
    	button = json.optString("button");
    	amount = json.optString("amount");
    	
    }
    
    /** 云之家中红包appid */
    public static final String APPID="10137";

    /** 企业红包  */
    public static final String SCENE_SEND_NORMAL="SEND_NORMAL";
    public static final String SCENE_MYREDPACKET = "MYREDPACKET";
    /** 手气红包  */
    public static final String SCENE_SEND_RANDOM = "SEND_RANDOM";
    /** 普通一对一聊  */
    public static final String SCENE_SEND_PERSONAL = "SEND_PERSONAL";
    /** 全员红包 */
    public static final String SCENE_SEND_ALL = "SEND_ALL";

    public static final String KEY_SCENEID="sceneId";//字符串	红包所在的场景值
    public static final String KEY_REDID="redId";    //字符串	红包的ID
    public static final String KEY_GROUPID="groupId";//字符串	群ID 仅在某些场景下才需要填写
    public static final String KEY_T="t";            //字符串	红包操作的类型 0 查询,1 抢
    public static final String KEY_K="k";
    public static final String KEY_PARTICIPANTCOUNT="participantCount";     //number	群成员数量



    public static final int GRAB_TYPE_CHECK = 0;
    public static final int GRAB_TYPE_GRAB = 1;
    public static final String KEY_P = "p";
}
