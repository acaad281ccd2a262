/*
 * Holds a list of portal apps along with the category they came from: one of the three Type_ codes
 * below, with Type_Local as the default.
 */
package com.dornemex.eas.eclite.model;

import java.util.ArrayList;
import java.util.List;

public class PortalAppList {

	public final static int Type_Local = 0;//本地常用
	public final static int Type_Qiye = 1;//企业常用
	public final static int Type_Tuijian = 2;//推荐
	public final static int Type_Count = 3;
	public List<PortalModel> apps=new ArrayList<PortalModel>();
	public int type_from=Type_Local;
}
