/*
 * Parses a message's visibility settings from JSON: hide and visibility types, a secret flag, two
 * message texts, a fee flag, and lists of hidden and visible people built as PersonInfo2 entries.
 * Every field is public and set only by the constructor.
 */
package com.galvonex.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageVisibilityInfo
{
	public String hidetype;
	
	public String visitype;
	
	/**
	 * 是否涉密
	 */
	public String isSecret;
	
	public String msg;
	
	public List<PersonInfo2> visiPerson;
	
	public List<PersonInfo2> hidePerson;

	public String msgNew;
	
	public boolean isFeeStart;
    
    /**
     * A null object returns early, leaving every field null and isFeeStart false.
     */
    public MessageVisibilityInfo(JSONObject mJSONObject){
    	
    	if(mJSONObject == null){
    		return ;
    	}
    	        
        this.hidetype=mJSONObject.optString("hidetype");
        this.visitype=mJSONObject.optString("visitype");
        this.isSecret=mJSONObject.optString("isSecret");
        this.msg=mJSONObject.optString("msg");
        this.msgNew=mJSONObject.optString("msgNew");
        this.isFeeStart=mJSONObject.optBoolean("isFeeStart");
        
	    JSONArray hidePer = mJSONObject.optJSONArray("hidePerson");
	    
	    // The list is created only for a non-empty array, so a missing or empty hidePerson key
	    // leaves hidePerson null, not empty; visiPerson below follows the same rule.
	    if(hidePer != null && hidePer.length()>0){
	    	hidePerson = new ArrayList<PersonInfo2>();
	    	for(int i = 0; i< hidePer.length();i++)
			{
				// Each element must be a JSON object, because the PersonInfo2 constructor calls
				// optString on what it is given.
				PersonInfo2 p = new PersonInfo2(hidePer.optJSONObject(i));
				hidePerson.add(p);
			}
	    }
	    
	    
	    
	    JSONArray visiPer = mJSONObject.optJSONArray("visiPerson");
	    if(visiPer != null && visiPer.length()>0){
	    	visiPerson = new ArrayList<PersonInfo2>();
	    	for(int i = 0; i< visiPer.length();i++)
			{
				PersonInfo2 p = new PersonInfo2(visiPer.optJSONObject(i));
				visiPerson.add(p);
			}
	    }
	    


        
    }
}
