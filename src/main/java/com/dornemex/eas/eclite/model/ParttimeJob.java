/*
 * Reads the user's part-time job entries, one per JSON object, either from the JSON array text
 * kept in UserSettings or from an array the caller passes in. Parsing is lenient: bad entries and
 * failed field reads are dropped rather than reported.
 */
package com.dornemex.eas.eclite.model;

import com.melvenix.android.data.JsonEntity;
import com.melvenix.android.data.prefs.UserSettings;
import com.dornemex.eas.eclite.support.net.BaseJsonResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParttimeJob extends JsonEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	public String orgId;
	public String companyName;
	public String department;
	public String jobTitle;
	public int orgUserType;

	public static List<ParttimeJob> getMyParttimeJobsFromJson() {
		String jsonStr = UserSettings.getParttimeJobLoginJson();
		JSONArray array;
		try {
			// Any failure, including a null or malformed stored string, returns null instead of an
			// empty list, so callers must handle both.
			array = new JSONArray(jsonStr);
			return getParttimejobFromJson(array);
		} catch (Exception e) {
		}
		return null;
	}

	public static List<ParttimeJob> getParttimejobFromJson(JSONArray array) {
		List<ParttimeJob> result = new ArrayList<ParttimeJob>();
		for (int i = 0; i < array.length(); ++i) {
			try {
				// Elements that are not JSON objects throw here and are skipped, so the result can
				// be shorter than the array.
				JSONObject json = array.getJSONObject(i);
				ParttimeJob pjob = parse(json);
				result.add(pjob);
			} catch (JSONException e) {
			}
		}
		return result;
	}

	public static ParttimeJob parse(JSONObject json) {
		ParttimeJob result = null;
		try {
			// The object exists before any field is read, so a failed read returns it partly
			// filled rather than null; companyName is never set here.
			result = new ParttimeJob();
			result.orgId = BaseJsonResponse.getString(json, "orgId");
			result.department = BaseJsonResponse.getString(json, "department");
			result.jobTitle= BaseJsonResponse.getString(json, "jobTitle");
			result.orgUserType = BaseJsonResponse.getInt(json, "orgUserType");
		} catch (Exception e) {
		}
		return result;
	}

}
