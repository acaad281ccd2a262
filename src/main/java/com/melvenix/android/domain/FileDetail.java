/*
 * Carries a file's metadata along with its related users, person details, preview and share URLs,
 * and read and upload counts. All fields are public and have no logic; fileLength starts at 0.
 */
package com.melvenix.android.domain;

import com.melvenix.android.data.JsonEntity;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FileDetail extends JsonEntity implements IProguardKeeper,Serializable {
	public String fileId;
	public String fileExt;
	public String fileName;
	public List<String> users;
	public ArrayList<PersonDetail> personDetailList;
	public String ownerId;
	public String lappName;
	public String shareURL;
	public String previewURL;
	public boolean isEncrypted;
	public int readCount ;
	public int uploadCount;
	public long fileLength = 0;

}
