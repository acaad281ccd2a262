/*
 * Holds fixed display texts for message kinds, two service id strings, and checks on integer type
 * codes. isUnknownType and isBlinkExcluded both build on isKnownType, so changing its set of codes
 * changes all three.
 */
package com.galvonex.im.chat.entity;

import com.zennonia.yzj.R;
import com.melvenix.android.util.ContextUtils;

public class MsgConstants {
	/**
	 * These texts are looked up once, when the class is first initialised, and then stay fixed.
	 */
	public final static String TRACELESS_NORMAL_CONTENT = ContextUtils.getString2(R.string.ext_273);
	public final static String VOICE_NORMAL_CONTENT = ContextUtils.getString2(R.string.ext_274);
	public final static String IMAGE_NORMAL_CONTENT = ContextUtils .getString2(R.string.ext_275);
	public final static String FILE_NORMAL_CONTENT = ContextUtils.getString2(R.string.ext_276);
	public final static String FILE_SEC_NORMAL_CONTENT = ContextUtils.getString2(R.string.ext_277);
	public final static String CHAT_RECORD_CONTENT = ContextUtils.getString2(R.string.chat_record);
	public final static String GIF_NORMAL_CONTENT = ContextUtils.getString2(R.string.gif_content);
	/**
	 * These are not final, so any code can reassign the ids at run time.
	 */
	public static String MSG_SERVICE_ID_A = "10619";
	public static String MSG_SERVICE_ID_B = "10611";
	
	public final static String FILE_HELPER_CONTENT = ContextUtils.getString2(R.string.file_helper);
	
	/**
	 * Accepts codes 0 through 10, 13 through 17 and 19; any other value, such as 11, 12, 18 or a
	 * negative code, returns false.
	 */
	public static boolean isKnownType(int type) {
		// known message type codes
		if (type == 0
				|| type == 1
				|| type == 2
				|| type == 3
				|| type == 4
				|| type == 5
				|| type == 6
				|| type == 7
				|| type == 9
				|| type == 10
				|| type == 8
				|| type == 15
				|| type == 13
				|| type == 14
				|| type == 16
				|| type == 17
				|| type == 19){
			return true;
		}
		
		return false;
	}
	
	public static boolean isUnknownType(int msgType){
		return !isKnownType(msgType);
	}
	
	public static boolean isTextType(int type) {
		if (type == 0) {
			return true;
		}
		return false;
	}
	
	/** Event messages and types this version cannot show are never blinked. */
	public static boolean isBlinkExcluded(int type) {
		// For example, 9 returns true directly, 11 returns true through isUnknownType, and 0
		// returns false.
		return type == 9 || isUnknownType(type);
	}

}
