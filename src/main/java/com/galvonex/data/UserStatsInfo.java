/*
 * Reads a user's counters for microblogs, energy beans, medals and red packets, a dynamic flag,
 * and a list of app configuration entries from one JSON object, then serves them through getters.
 */
package com.galvonex.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserStatsInfo
{
    private boolean hasDynamic;
    
	private int news;
	
	private int energy;
	
	private int medal;
	
	private int redPacket;
	
	private List<AppConfigInfo> configInfos;

	/**
	 * A null object returns early, so getConfigInfos returns null and the counters stay zero;
	 * otherwise the list exists, and it is empty when confs is absent.
	 */
	public UserStatsInfo(JSONObject obj) {
		
		if(obj == null){
			return ;
		}
		this.configInfos = new ArrayList<AppConfigInfo>();
		this.news = obj.optInt("microblogs");
		this.energy = obj.optInt("energyBeans");
		this.medal = obj.optInt("medals");
		this.redPacket = obj.optInt("redPackets");
        this.hasDynamic= obj.optBoolean("hasDynamic");
		JSONArray array = obj.optJSONArray("confs");
		if(array != null){
			// A non-object element reaches AppConfigInfo as null and yields an entry with all
			// fields null.
			for(int i=0;i<array.length();i++){
				configInfos.add(new AppConfigInfo(array.optJSONObject(i)));
			}
		}
	}

	public List<AppConfigInfo> getConfigInfos() {
		return configInfos;
	}

	public int getEnergy() {
		return energy;
	}

	public int getMedal() {
		return medal;
	}

	public int getNews() {
		return news;
	}

	public int getRedPacket() {
		return redPacket;
	}
    
    
    public boolean isHasDynamic() {
		return hasDynamic;
	}
}
