/*
 * Converts person data for the contact cache and the UI in three ways: picking an avatar URL,
 * resolving an external person id, and parsing a server JSON object into a PersonDetail. The
 * avatar choice reads bit 2 of hasOpened, which json2PersonDetail derives from the status field.
 * Both the id lookup and the JSON shortcut go through Cache.getPersonByWbUserId.
 */
package com.dornemex.eas.eclite.model.mapper;

import android.text.TextUtils;

import com.melvenix.android.image.ImageLoaderUtils;
import com.dornemex.eas.eclite.ui.utils.PhotoUtils;
import com.melvenix.android.util.StringUtils2;
import com.dornemex.eas.eclite.cache.Cache;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.XtMenu;
import com.dornemex.eas.eclite.model.json.JsonFieldUtils;
import com.galvonex.config.PersonIdConfig;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PersonDetailMapper {

    public static String getPersonAvatar(PersonDetail person) {
        if (person == null) {
            return null;
        }

        String url = person.photoUrl;
        // The original URL is used only when hasOpened is non-negative and bit 2 is set. For
        // example, status 9 parsed by json2PersonDetail gives hasOpened 4, so the original URL is
        // used. A hasOpened of 3 or -1 gets the URL passed through withSpecParam with 180.
        boolean isOriginal = (person.hasOpened >= 0) && ((person.hasOpened >> 2 & 1) == 1);

        String imgUrl = ImageLoaderUtils.withSpecParam(url, 180);

        return isOriginal ? url : imgUrl;
    }

    public static String getPersonExtIdById(String wbuserId) {

        String tempId = wbuserId;
        // Null or empty ids come back as given, and ids already ending with EXT_SUFFIX are
        // returned unchanged. Other ids are resolved through the cache, with null when the person
        // is not cached.
        if (TextUtils.isEmpty(wbuserId)) {
            return tempId;
        } else {
            if (wbuserId.endsWith(PersonIdConfig.EXT_SUFFIX)) {
                return tempId;
            } else {
                PersonDetail p = Cache.getPersonByWbUserId(wbuserId);
                if (p != null) {
                    return p.getPersonExtId(p);
                } else {
                    return null;
                }

            }
        }

    }

    /**
     * Parses one person object; a JSONException from reading the menu array or its elements
     * propagates to the caller.
     */
    public static PersonDetail json2PersonDetail(JSONObject object)
            throws Exception {

        // An object with an id but no name is treated as a reference to a cached person; if that
        // person is not cached, the object is parsed like any other.
        if (object.has("id") && !object.has("name")) {
            PersonDetail person = Cache.getPersonByWbUserId(JsonFieldUtils.getString(
                    object, "id"));
            PersonDetail contact = person;
            if (contact != null) {
                // The cached person is returned with pinyin set to an empty string instead of
                // being re-parsed.
                contact.pinyin = "";
                return contact;
            }
        }
        PersonDetail person = new PersonDetail();
        person.eName = JsonFieldUtils.getString(object, "eName");
        person.share = object.optBoolean("share", true) ? 1 : 0;

        person.id = JsonFieldUtils.getString(object, "id");
        person.name = JsonFieldUtils.getString(object, "name");
        person.userName = JsonFieldUtils.getString(object, "userName");
        person.pinyin = JsonFieldUtils.getString(object, "fullPinyin");
        person.defaultPhone = JsonFieldUtils.getString(object, "defaultPhone");
        person.department = JsonFieldUtils.getString(object, "department");
        person.jobTitle = JsonFieldUtils.getString(object, "jobTitle");
        person.photoUrl = JsonFieldUtils.getString(object, "photoUrl");
        person.photoId = JsonFieldUtils.getString(object, "photoId");
        // photoId always ends up derived from photoUrl: empty for an empty URL, otherwise parsed
        // from it, replacing the value read just above.
        if (StringUtils2.isEmpty(person.photoUrl)) {
            person.photoId = "";
        } else {

            person.photoId = PhotoUtils.parsePhotoId(person.photoUrl);
        }
        person.hasOpened = JsonFieldUtils.getBoolean(object, "hasOpened") ? 1 : 0;

        person.isHidePhone = JsonFieldUtils.getInt(object, "isHidePhone");

        int status;
        if (object.has("status")) {
            status = JsonFieldUtils.getInt(object, "status");
            // A status field overrides the boolean hasOpened: 0 gives -1, and any other value is
            // shifted right by one, so status 5 gives 2.
            person.hasOpened = status == 0 ? -1 : status >> 1;
        }
        person.status = JsonFieldUtils.getInt(object, "status");
        if (object.has("activeTime")) {
            person.activeTime = JsonFieldUtils.getString(object, "activeTime");
        }
        person.greeted = JsonFieldUtils.getInt(object, "greeted");

        person.clientId = JsonFieldUtils.getString(object, "clientId");
        person.menuStr = JsonFieldUtils.getString(object, "menu");
        // menuStr keeps the raw text, while menu gets one parsed XtMenu per array element; a JSON
        // null menu adds nothing.
        if (object.has("menu") && !object.isNull("menu")) {
            JSONArray menuList = object.getJSONArray("menu");
            for (int j = 0; j < menuList.length(); j++) {
                person.menu.add(XtMenu.parse(menuList.getJSONObject(j)));
            }
        }

        if (object.has("subscribe")) {
            // The flag is inverted: subscribe true stores 0, and false stores 1.
            person.subscribe = !JsonFieldUtils.getBoolean(object, "subscribe") ? 1 : 0;
        }
        if (object.has("canUnsubscribe")) {
            person.canUnsubscribe = JsonFieldUtils.getBoolean(object, "canUnsubscribe") ? 1 : 0;
        }

        if (object.has("fold")) {
            person.fold = JsonFieldUtils.getBoolean(object, "fold") ? 1 : 0;
        }
        if (object.has("manager")) {
            person.manager = JsonFieldUtils.getBoolean(object, "manager") ? 1 : 0;
        }
        // When isAdmin is present and the person is not a public account by the fields parsed so
        // far, isAdmin replaces the value taken from the manager field.
        if (object.has("isAdmin")) {
            if (!person.isPublicAccount()) {
                person.manager = object.optInt("isAdmin", 0);
            }
        }
        person.reply = JsonFieldUtils.getBoolean(object, "reply") ? 1 : 0;
        // This unconditional read replaces the canUnsubscribe value set above, so the stored value
        // always comes from here.
        person.canUnsubscribe = JsonFieldUtils.getBoolean(object,
                "canUnsubscribe") ? 1 : 0;
        person.note = JsonFieldUtils.getString(object, "note");

        person.wbUserId = JsonFieldUtils.getString(object, "wbUserId");
        person.eid = object.optString("eid");
        person.oid = object.optString("oid");

        person.gender = object.optInt("gender");
        person.friendRemarks = object.optString("remark");
        person.extstatus = object.optInt("extStatus");
        person.reject = JsonFieldUtils.getBoolean(object, "reject");

        return person;
    }

}
