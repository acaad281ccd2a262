/*
 * Public holder for a person's eid, id and status, built empty or read from a non-null JSON
 * object.
 */
package com.galvonex.data;

import org.json.JSONObject;

public class PersonStatusInfo
{
	public String eid;
	public String personId;
	public String status;
	
	public PersonStatusInfo(){
		
	}
	
	public PersonStatusInfo(JSONObject o){
		this.eid = o.optString("eid");
		this.personId = o.optString("personId");
		this.status = o.optString("status");
	}
}
