/*
 * Converts a JSON object into a ContactExtPersons for Gson, copying a fixed set of keys and then
 * deriving values the input lacks. Each key is copied only when JsonValueUtils reports it present
 * and non-null, so absent keys keep the object's defaults; department, jobTitle, gender and remark
 * are not read at all. After copying, it fills an empty id from the phone and name and sets ctFlag
 * to 1. It then computes the section letters from contactNamePY or, failing that, from the pinyin
 * of name.
 */
package com.galvonex.contact.domain;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.melvenix.android.util.PinyinUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.model.deserializer.JsonValueUtils;

import java.lang.reflect.Type;

public class ContactExtPersonsDeserializer implements JsonDeserializer {
    @Override
    public Object deserialize(JsonElement jsonElement, Type type,
                              JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        // Delegates to parsePersons, which callers can also use directly to get a typed result.
        return parsePersons(jsonElement, type, jsonDeserializationContext);
    }

    public ContactExtPersons parsePersons(JsonElement jsonElement, Type type,
                                          JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        ContactExtPersons personsResult = new ContactExtPersons();
        // Throws if the element is not a JSON object, for example an array or a bare string.
        JsonObject topObject = jsonElement.getAsJsonObject();
        if (JsonValueUtils.isValueNotNull(topObject, "id")) {
            personsResult.id = topObject.get("id").getAsString();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "wbUserId")) {
            personsResult.wbUserId = topObject.get("wbUserId").getAsString();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "name")) {
            personsResult.name = topObject.get("name").getAsString();
        }

        if (JsonValueUtils.isValueNotNull(topObject, "photoUrl")) {
            personsResult.photoUrl = topObject.get("photoUrl").getAsString();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "status")) {
            // getAsInt also parses string values, so "3" gives 3, while a non-numeric string
            // throws instead of being skipped.
            personsResult.status = topObject.get("status").getAsInt();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "defaultPhone")) {
            personsResult.defaultPhone = topObject.get("defaultPhone").getAsString();
        }

        if (JsonValueUtils.isValueNotNull(topObject, "fullPinyin")) {
            personsResult.fullPinyin = topObject.get("fullPinyin").getAsString();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "eid")) {
            personsResult.eid = topObject.get("eid").getAsString();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "oid")) {
            personsResult.oid = topObject.get("oid").getAsString();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "updateTime")) {
            personsResult.updateTime = topObject.get("updateTime").getAsString();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "contactName")) {
            personsResult.contactName = topObject.get("contactName").getAsString();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "count")) {
            personsResult.count = topObject.get("count").getAsInt();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "contactNamePY")) {
            personsResult.contactNamePY = topObject.get("contactNamePY").getAsString();
        }
        if (JsonValueUtils.isValueNotNull(topObject, "contactUserStatus")) {
            personsResult.contactUserStatus = topObject.get("contactUserStatus").getAsString();
        }
        // 没有id时，由号码和联系人名称生成一个
        if (TextUtils.isEmpty(personsResult.id)) {
            // An empty or missing id is replaced here. With contactName empty, phone "138" gives
            // nameOrPhone "138". A null phone becomes the text "null" through string
            // concatenation.
            String nameOrPhone = "";
            if (TextUtils.isEmpty(personsResult.contactName))
                nameOrPhone += personsResult.defaultPhone + "";
            else
                nameOrPhone += personsResult.contactName + "";
            // The id is the phone, then the hash of nameOrPhone, then the fixed suffix, so the
            // same phone and name always rebuild the same id across parses.
            personsResult.id = personsResult.defaultPhone
                    + nameOrPhone.hashCode() + "_yzjend";
        }

        String temPinYin = "";
        // Forced to 1 for every record parsed here, since ctFlag is never read from the JSON.
        personsResult.ctFlag = 1;
        // Fallback values: "#" as the section letter, and "Z#" for sorting, which under plain
        // string ordering sorts after every single letter from A to Z.
        personsResult.sortLetter = "#";
        personsResult.sortLetterSort = "Z#";
        if (!TextUtils.isEmpty(personsResult.contactNamePY)) {
            // Only the first character counts: "wangwu" gives "W", while a digit or symbol fails
            // the [A-Z] match and keeps the fallbacks.
            temPinYin = personsResult.contactNamePY.substring(0, 1)
                    .toUpperCase();
            if (temPinYin.matches("[A-Z]")) {
                personsResult.sortLetter = temPinYin;
                personsResult.sortLetterSort = temPinYin;
            }
        } else if (!StringUtils2.isEmpty(personsResult.name)) {
            // The computed pinyin is stored back into contactNamePY, so the record carries it from
            // then on.
            personsResult.contactNamePY = PinyinUtils
                    .toPinyin(personsResult.name);
            temPinYin = personsResult.contactNamePY
                    .substring(0, 1).toUpperCase();
            if (temPinYin.matches("[A-Z]")) {
                personsResult.sortLetter = temPinYin;
                personsResult.sortLetterSort = temPinYin;
            }
        }
        return personsResult;
    }
}
