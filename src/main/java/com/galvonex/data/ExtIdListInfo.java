/*
 * Wraps a JSON array as a list of ExtIdInfo objects, one per element.
 */
package com.galvonex.data;

import com.galvonex.domain.ExtIdInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ExtIdListInfo
{
	private List<ExtIdInfo> unverifiedUserBeanList;
	
	/**
	 * A null array returns early, so getExtIds then returns null rather than an empty list.
	 */
	public ExtIdListInfo(JSONArray jsonarray){
		if(jsonarray == null){
			return ;
		}
		unverifiedUserBeanList = new ArrayList<ExtIdInfo>();
	   for(int i=0;i<jsonarray.length();i++){
		   unverifiedUserBeanList.add(new ExtIdInfo(jsonarray.optJSONObject(i)));
	   }
	}

	public List<ExtIdInfo> getExtIds() {
		return unverifiedUserBeanList;
	}
	
}
