/*
 * Turns a Gson person object into a SynPerson. It copies each optional field only when present and
 * not JSON null, keeps company and remark as JSON text, and derives the A–Z index letter used to
 * group people. The pinyin step needs name to be read first, because an empty fullPinyin is
 * rebuilt from name.
 */
package com.dornemex.eas.eclite.model.deserializer;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.melvenix.android.domain.SynPerson;
import com.melvenix.android.util.PinyinUtils;
import com.melvenix.android.util.StringUtils2;

import java.lang.reflect.Type;

public class SynPersonDeserializer implements JsonDeserializer<SynPerson> {

	@Override
	public SynPerson deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		SynPerson person = new SynPerson();
		JsonObject jsonObject = json.getAsJsonObject();
		if (JsonValueUtils.isValueNotNull(jsonObject, "id")) {
			person.id = jsonObject.get("id").getAsString();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "wbUserId")) {
			person.wbUserId = jsonObject.get("wbUserId").getAsString();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "name")) {
			person.name = jsonObject.get("name").getAsString();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "department")) {
			person.department = jsonObject.get("department").getAsString();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "photoUrl")) {
			person.photoUrl = jsonObject.get("photoUrl").getAsString();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "status")) {
			person.status = jsonObject.get("status").getAsInt();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "extStatus")) {
			person.extStatus = jsonObject.get("extStatus").getAsInt();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "defaultPhone")) {
			person.defaultPhone = jsonObject.get("defaultPhone").getAsString();
		}
		// Defaults for people with no usable letter. "Z#" sorts after "Z" and every other single
		// letter, so these people come last.
		person.sortLetter = "#";
		person.sortLetterSort = "Z#";
		if (JsonValueUtils.isValueNotNull(jsonObject, "fullPinyin")) {
			person.fullPinyin = jsonObject.get("fullPinyin").getAsString();
			if (!TextUtils.isEmpty(person.fullPinyin)) {
				// Takes the first character in upper case. "zhang" gives "Z" and a letter match;
				// "1abc" gives "1", which fails the match and leaves "#".
				String sortKey = person.fullPinyin.substring(0, 1)
						.toUpperCase();
				if (sortKey.matches("[A-Z]")) {
					person.sortLetter = sortKey;
					person.sortLetterSort = sortKey;
				}
			} else if (!StringUtils2.isBlank(person.name)) {
				// This relies on name having been read above and on toPinyin returning a non-empty
				// string, since substring(0, 1) on "" would throw.
				person.fullPinyin = PinyinUtils.toPinyin(person.name);
				String sortKey = person.fullPinyin.substring(0, 1).toUpperCase();
				if (sortKey.matches("[A-Z]")) {
					person.sortLetter = sortKey;
					person.sortLetterSort = sortKey;
				}
			}
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "isAdmin")) {
			person.isAdmin = jsonObject.get("isAdmin").getAsInt();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "activeTime")) {
			person.activeTime = jsonObject.get("activeTime").getAsString();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "eid")) {
			person.eid = jsonObject.get("eid").getAsString();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "oid")) {
			person.oid = jsonObject.get("oid").getAsString();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "jobTitle")) {
			person.jobTitle = jsonObject.get("jobTitle").getAsString();
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "gender")) {
			person.gender = jsonObject.get("gender").getAsInt();
		}

		// company must be a JSON object; any other non-null type makes getAsJsonObject throw. It
		// is stored as text, and is explicitly null when absent or null.
		if (jsonObject.has("company")
				&& !jsonObject.get("company").isJsonNull()) {
			person.company = jsonObject.get("company").getAsJsonObject()
					.toString();
		} else {
			person.company = null;
		}

		// remark follows the same rule as company: an object stored as JSON text, otherwise null.
		if (jsonObject.has("remark") && !jsonObject.get("remark").isJsonNull()) {
			person.remark = jsonObject.get("remark").getAsJsonObject()
					.toString();
		} else {
			person.remark = null;
		}
		if (JsonValueUtils.isValueNotNull(jsonObject, "updateTime")) {
			person.updateTime = jsonObject.get("updateTime").getAsString();
		}

		if (JsonValueUtils.isValueNotNull(jsonObject, "count")) {
			person.count = jsonObject.get("count").getAsInt();
		}

		return person;
	}

	/**
	 * Matches GroupDeserializer.getValue: returns the raw element under an unchecked cast to T, or
	 * null when the key is unusable, missing or JSON null.
	 */
	public static <T> T getValue(JsonObject jsonObject, String key) {
		T t = null;
		if (key != null && jsonObject != null && !jsonObject.isJsonNull()
				&& jsonObject.has(key) && !jsonObject.get(key).isJsonNull()) {
			t = (T) jsonObject.get(key);
		}
		return t;
	}

}
