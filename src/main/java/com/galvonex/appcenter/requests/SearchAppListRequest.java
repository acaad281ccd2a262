/*
 * Pages through the apps of one tag using a form POST rather than a JSON payload. getParams sends
 * the user's open eid, the tag id, the page number and the login account. parse reads the total, a
 * developers string and a list of apps into an AppListResult. Each instance fetches one page, so a
 * later page needs a new request with a higher pageNo.
 */
package com.galvonex.appcenter.requests;

import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.UrlUtils;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PortalModel;
import com.galvonex.networksdk.exception.ParseException;
import com.galvonex.networksdk.network.Response;
import com.galvonex.networksdk.request.Request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchAppListRequest extends Request<SearchAppListRequest.AppListResult> {
    private String tagId;
    /**
     * The 1 is always replaced, because the only constructor assigns the value passed in.
     */
    private int pageNo = 1;


    public SearchAppListRequest(String tagId, int pageNo,Response.ResponseCallback<AppListResult> callback) {
        // 1: POST
        super(1, UrlUtils.buildUrl("/3gol/queryAppListByTag.action"), callback);
        this.tagId = tagId;
        this.pageNo = pageNo;
    }


    @Override
    public Map<String, String> getParams() {
        Map<String,String> map = new HashMap<>();
        map.put("mID", Me.get().open_eid);
        map.put("tagId",tagId);
        // The page number is sent as decimal text: page 3 becomes "3".
        map.put("pageNo",String.valueOf(pageNo));
        map.put("userName", UserSettings.getLoginAccount());
        return map;
    }


    @Override
    protected AppListResult parse(String s) throws ParseException {
       try {
           AppListResult result = new AppListResult();
           JSONObject jsonObject = new JSONObject(s);
           // total falls back to 0 when the key is missing.
           result.setTotal(jsonObject.optInt("total"));
           result.setDevelopers(jsonObject.optString("developers"));
           List<PortalModel> apps = new ArrayList<PortalModel>();
           // optJSONArray returns null when list is absent, so the loop below then throws and the
           // catch reports a ParseException instead of returning an empty page.
           JSONArray jsonArray = jsonObject.optJSONArray("list");
           for(int i = 0; i < jsonArray.length(); i++){
               apps.add(PortalModel.parse(jsonArray.optJSONObject(i)));
           }
           result.setApps(apps);
           return result;
       } catch (Exception e){
          throw new ParseException(e);
       }

    }

    public static  class AppListResult{
        private String developers;
        private int total;
        /**
         * The apps keep the order of the reply's list array.
         */
        private List<PortalModel> apps;

        public List<PortalModel> getApps() {
            return apps;
        }

        public void setApps(List<PortalModel> apps) {
            this.apps = apps;
        }

        public int getTotal() {
            return total;
        }

        public void setDevelopers(String developers) {
            this.developers = developers;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
