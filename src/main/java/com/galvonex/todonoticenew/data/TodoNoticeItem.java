package com.galvonex.todonoticenew.data;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One to-do or notice: where it comes from (appid), what it says, where it opens, whether it is read
 * or put off ("later"), and the buttons it offers.
 */
public class TodoNoticeItem implements Serializable {
    public String todosourceid;
    public String appid;
    public String appName;
    public String title;
    public String content;
    public String url;
    public String openType;
    public String itemType;
    public String actionParam;
    public long createTime;
    public int read;
    public int later;
    public int deal;
    public ButtonInfo buttonInfo;

    public static class ButtonInfo implements Serializable {
        public List<BtnParam> btnParamList = new ArrayList<>();
    }

    /** btnAction: "1" put off/resume, "2" deal, "3" call btnUrl; btnIsDeal "1" removes the item. */
    public static class BtnParam implements Serializable {
        public String btnText;
        public String btnAction;
        public String btnDoneAction;
        public String btnUrl;
        public String btnIsDeal;
        public String btnIsDoneDeal;
    }

    public static TodoNoticeItem fromJson(JSONObject json) {
        TodoNoticeItem item = new TodoNoticeItem();
        item.todosourceid = json.optString("todosourceid");
        item.appid = json.optString("appid");
        item.appName = json.optString("appname");
        item.title = json.optString("title");
        item.content = json.optString("content");
        item.url = json.optString("url");
        item.openType = json.optString("openType");
        item.itemType = json.optString("itemType", item.openType);
        item.actionParam = json.optString("actionParam");
        item.createTime = json.optLong("createtime");
        item.read = json.optInt("read");
        item.later = json.optInt("later");
        item.deal = json.optInt("deal");
        JSONArray buttons = json.optJSONArray("buttons");
        if (buttons != null) {
            item.buttonInfo = new ButtonInfo();
            for (int i = 0; i < buttons.length(); i++) {
                JSONObject b = buttons.optJSONObject(i);
                if (b == null) {
                    continue;
                }
                BtnParam p = new BtnParam();
                p.btnText = b.optString("text");
                p.btnAction = b.optString("action");
                p.btnDoneAction = b.optString("doneAction");
                p.btnUrl = b.optString("url");
                p.btnIsDeal = b.optString("isDeal");
                p.btnIsDoneDeal = b.optString("isDoneDeal");
                item.buttonInfo.btnParamList.add(p);
            }
        }
        return item;
    }
}
