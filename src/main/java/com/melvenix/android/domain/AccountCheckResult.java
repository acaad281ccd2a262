/*
 * Parses an account-check JSON response into public fields. errorCode comes from the isExistAcc
 * flag, not from the JSON, and the no-argument constructor leaves every field at its default.
 */
package com.melvenix.android.domain;

import org.json.JSONObject;

public class AccountCheckResult {
	public  String url = null;
	public  String timeline = null;
	public  String title =null;
	public  String description = null;
	public  int errorCode = 0;
	public boolean isExistAcc=false;
	
	public AccountCheckResult(){};
	
	public AccountCheckResult(JSONObject jobj){
		this.url=jobj.optString("url");
		this.timeline=jobj.optString("timeline");
		this.title=jobj.optString("title");
		this.description=jobj.optString("description");
		this.isExistAcc = jobj.optBoolean("isExistAcc");
		// A true isExistAcc gives 5018; false or missing gives 5019.
		this.errorCode = this.isExistAcc ? 5018 : 5019;
	}
}
