/*
 * Builds the body for saving messages to favorites and picks one of three layouts from what
 * setParam supplied: a file entry, a merged-message entry, or a list of message IDs. One setParam
 * overload takes a message list with group name and icon for multi-message saves; the others take
 * a single message, optionally with an owner whose name and photo become the source of a file
 * save. Each wrap method returns the finished JSON string, or an empty string when the message
 * type does not fit that layout. The reply is not read.
 */
package com.galvonex.request;

import android.text.TextUtils;

import com.melvenix.android.dao.PersonCacheDao2;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;
import com.dornemex.eas.eclite.ui.image.lib.ImageUitls;
import com.dornemex.eas.eclite.ui.utils.DateFormatter;
import com.galvonex.im.chat.entity.FileMsgEntity;
import com.galvonex.im.chat.entity.MergeMsgEntitiy;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.PureJSONRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏是要区分单、多、合并收藏的方式
 *
 */
public class FavoriteRequest extends PureJSONRequest<FavoriteRequest.FavoriteResult> {

    /**
     * Set by the list overload; getPureJSON also fills it with the lone msg, so it stays non-null
     * on later calls.
     */
    private List<RecMessageItem> msgs;
    private RecMessageItem msg;//单个消息
    //以下群组字段是作为多条消息收藏的参数
    private String groupId;//群组id
    private String groupName;//群组名称
    private String groupIcon;
    /**
     * The owner fields come only from the three-argument overload and are read only by
     * wrapFileParam.
     */
    private String ownerId;
    private String ownerName;

    public FavoriteRequest(Response.ResponseCallback<FavoriteResult> callback) {
        super(UrlUtils.createRequestUrl("openapi/client/v2/zone/favorite"), callback);
    }


    public void setParam(List<RecMessageItem> msgs,String groupId,String groupIcon,String groupName){
        this.msgs = msgs;
        this.groupId = groupId;
        this.groupIcon = groupIcon;
        this.groupName = groupName;
    }

    public void setParam(RecMessageItem msg){
        this.msg = msg;
    }

    public void setParam(RecMessageItem msg,String uid,String name){
        this.msg = msg;
        this.ownerId = uid;
        this.ownerName = name;
    }

    @Override
    public String getPureJSON() throws JSONException {
        // The order of the branches decides the layout: with no list, an empty msgId means a file,
        // then msgType 16 means a merged message, and anything else becomes a list of plain IDs.
        // For example, a type 16 message with an empty msgId takes the file branch, and
        // wrapFileParam returns an empty string because 16 is neither 8 nor 15.
        if(msg == null && msgs == null){
            return null;//为null且消息列表也为null，那么返回为null
        }else if(msgs == null && TextUtils.isEmpty(msg.msgId)){
            return wrapFileParam();//没有消息列表且消息id为空，那么按照文件格式组装数据
        }else if(msg != null && msg.msgType == 16){
            return wrapMergeMsgParam();//处理合并消息逻辑
        }
        if(msgs == null && msg != null){//单体消息，放入列表后统一处理
            msgs = new ArrayList<>();
            msgs.add(msg);
        }
        return wrapMsgParam();
    }

    @Override
    protected FavoriteResult parse(String jsonString) throws ParseException {
        return new FavoriteResult();
    }

    public class FavoriteResult{

    }

    //包装文件参数
    private String wrapFileParam() throws JSONException {
        // Only message types 8 and 15 are accepted; any other type gives an empty body.
        if(msg.msgType != 8
                && msg.msgType != 15){
            return "";
        }
        FileMsgEntity entity = new FileMsgEntity(msg);
        JSONObject param = new JSONObject();
        // Image extensions get content type 2 and other files get 16, and the same value goes into
        // both the top-level contentTypes and the body entry.
        int contentType = (ImageUitls.isImageFile(entity.ext)) ? 2 : 16;
        param.put("contentTypes",contentType);
        JSONObject content = new JSONObject();
        JSONArray favoritebody = new JSONArray();
        JSONObject body = new JSONObject();
        body.put("ext",entity.ext);
        body.put("size",entity.size);
        body.put("content",entity.name);
        body.put("contentType",contentType);
        body.put("fileId",entity.fileId);
        body.put("sendTime", (TextUtils.isEmpty(entity.sendTime)) ? DateFormatter.getCurrentTimeString():entity.sendTime);
        // The array is attached to content before body is added to it further down; since it is
        // the same JSONArray object, the finished body still appears under content.
        content.put("favoritebody",favoritebody);
        param.put("content",content);
        param.put("sourceType",6);
        param.put("sourceId",entity.fileId);
        param.put("dataType",1);
        param.put("details",entity.name);

        JSONObject source = new JSONObject();
        // Without an owner, the user from Me.get() is the source. With an owner, the owner's name
        // is used and the photo comes from the person cache by that ID, left out if the person is
        // not cached.
        if(TextUtils.isEmpty(ownerId)) {
            source.put("sourceName",Me.get().name);
            source.put("sourceImg",Me.get().photoUrl);

            body.put("sourceName",Me.get().name);
            body.put("sourceImg",Me.get().photoUrl);
        }else{
            source.put("sourceName",ownerName);
            body.put("sourceName",ownerName);
            if(!TextUtils.isEmpty(ownerId)){
                PersonDetail person = PersonCacheDao2.getInstance().getByWbUserId(ownerId);
                if(person != null){
                    source.put("sourceImg",person.photoUrl);
                    body.put("sourceImg",person.photoUrl);
                }
            }
        }

        favoritebody.put(body);
        param.put("source",source);
        return param.toString();
    }
    
    //组装合并消息参数
    private String wrapMergeMsgParam() throws JSONException {
        //只处理合并消息类型
        if(msg.msgType != 16){
            return "";
        }
        MergeMsgEntitiy mergeMsgEntitiy = new MergeMsgEntitiy(msg);
        JSONObject param = new JSONObject();
        param.put("dataType",2);
        param.put("contentTypes",128);//合并消息的内容类型
        JSONArray array = new JSONArray();
        array.put(msg.msgId);
        param.put("msgIds",array);
        param.put("sourceType",2);
        param.put("mirrorId",mergeMsgEntitiy.mergeId);
        // When the sender is not in the cache, only their ID goes in as personId, with no name or
        // image.
        PersonDetail detail = Cache.getPersonByWbUserId(msg.fromUserId);
        JSONObject source = new JSONObject();
        if(detail != null) {
            source.put("sourceName",detail.name);
            source.put("sourceImg",detail.photoUrl);
        }else{
            source.put("personId",msg.fromUserId);
        }

        param.put("source",source);
        return param.toString();
    }

    //包装消息参数
    private String wrapMsgParam() throws JSONException {
        JSONObject param = new JSONObject();
        JSONArray array = new JSONArray();
        for(int index = 0;index < msgs.size();index++){
            array.put(msgs.get(index).msgId);
        }
        param.put("msgIds",array);
        param.put("sourceType",2);
        JSONObject source = new JSONObject();
        // Two or more messages are labeled with the group name and icon as dataType 2; a single
        // message takes its sender as the source and gets dataType 1. msgs must hold at least one
        // item, since the else branch reads msgs.get(0) when msg is null.
        if(msgs.size() > 1){
            source.put("sourceName",groupName);
            source.put("sourceImg",groupIcon);
            param.put("dataType",2);//组消息
        }else{
            //只通过列表传入单条消息时，取列表中的消息
            RecMessageItem single = msg != null ? msg : msgs.get(0);
            // Messages sent by the current user take their name and photo from Me.get() instead of
            // a cache lookup.
            if(Me.get().isCurrentMe(single.fromUserId)){
                //我自己的消息处理则不同
                source.put("sourceName",Me.get().name);
                source.put("sourceImg",Me.get().photoUrl);
            }else{
                //需要获取个人资料信息
                PersonDetail detail = Cache.getPersonByWbUserId(single.fromUserId);
                if(detail != null) {
                    source.put("sourceName",detail.name);
                    source.put("sourceImg",detail.photoUrl);
                }else{
                    source.put("personId",single.fromUserId);
                }
            }
            param.put("dataType",1);//单消息
        }

        param.put("source",source);
        return param.toString();
    }
}
