/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of check-in, the map's place search, reminders,
 * the assistant and to-dos.
 * The company's check-in fences and Wi-Fi, its attendance admins, the places, the robot's answers and the to-dos come from seed.json
 * ("checkin", "robot", "todos"); each user's signs, clock tokens, reminders, settings and to-do states are kept on the
 * account; the advanced setup ("setup") is kept per company.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

final class CheckinRoutes {

    /** The errorCode of a sign outside every fence and Wi-Fi (one the app does not keep offline). */
    static final int ERR_OUT_OF_RANGE = 1006;

    private CheckinRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
        JSONObject checkin = server.seed.optJSONObject("checkin");
        // The advanced setup of each company, by ContactRoutes.company (the seed's "setup" until an admin saves one as "jsonParam").
        Map<String, JSONObject> setups = new HashMap<>();
        // The company's sign config: its fences and Wi-Fi, and whether a sign inside them takes a photo (its setup's photoInner).
        server.route("config/inner/set/signConfigForce", (params, ex) -> {
            JSONObject user = server.caller(params);
            String company = ContactRoutes.company(user);
            JSONObject setup = setups.containsKey(company) ? setups.get(company) : checkin.getJSONObject("setup");
            return new JSONObject().put("cfgVersion", checkin.optString("cfgVersion"))
                    .put("signConfig", new JSONObject(checkin.getJSONObject("signConfig").toString())
                            .put("needPhotoInner", setup.optBoolean("photoInner")));
        });
        server.route("config/inner/set/cfgVersionValidate", (params, ex) -> {
            server.caller(params);
            return new JSONObject().put("valid", checkin.optString("cfgVersion").equals(params.optString("cfgVersion")))
                    .put("cfgVersion", checkin.optString("cfgVersion"));
        });
        // Signs: inside a fence or on a Wi-Fi of the config; an offline one brings a clock token given earlier.
        server.route("attendance-clock/generateToken", (params, ex) -> {
            JSONObject token = new JSONObject().put("token", server.nextId("clock")).put("time", System.currentTimeMillis());
            list(server.caller(params), "clockTokens").put(token);
            return token;
        });
        server.route("signservice/sign/signIn", (params, ex) -> sign(server, checkin, params, 0));
        server.route("signservice/sign/signOut", (params, ex) -> sign(server, checkin, params, 2));
        server.route("signservice/sign/signPhoto", (params, ex) -> {
            JSONObject user = server.caller(params);
            long time = params.optLong("clockTime") > 0 ? params.optLong("clockTime") : System.currentTimeMillis();
            return record(server, user, params.optString("feature"), time, 3, params);
        });
        server.route("clockdetail/sign/currentlist", (params, ex) -> {
            JSONArray records = list(server.caller(params), "signs");
            JSONArray today = new JSONArray();
            for (int i = 0; i < records.length(); i++) {
                if (day(records.getJSONObject(i).getLong("time")) == day(System.currentTimeMillis())) {
                    today.put(records.getJSONObject(i));
                }
            }
            return today;
        });
        // The bonus a sign earns: one for the caller's latest sign.
        server.route("signservice/sign/bonus", (params, ex) -> {
            JSONArray signs = list(server.caller(params), "signs");
            return new JSONObject().put("id", signs.length() == 0 ? "" : signs.getJSONObject(signs.length() - 1).getString("recordId"))
                    .put("picId", "").put("buttons", new JSONArray());
        });
        // The company's sign groups: one while it has a fence or a Wi-Fi.
        server.route("config/inner/config/network", (params, ex) -> {
            server.caller(params);
            JSONObject config = checkin.getJSONObject("signConfig");
            boolean any = config.optJSONArray("gpsAttendanceSets") != null && config.getJSONArray("gpsAttendanceSets").length() > 0
                    || config.optJSONArray("wifiAttendanceSets") != null && config.getJSONArray("wifiAttendanceSets").length() > 0;
            return new JSONObject().put("groupCount", any ? 1 : 0);
        });
        // The company's attendance groups (operateType 3, a page from start): the one above, named after the company,
        // with the config's fences and Wi-Fi as its points.
        server.route("attendance/attSetGroup.json", (params, ex) -> {
            JSONObject user = server.caller(params);
            if (params.optInt("operateType") != 3) {
                throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "only the groups' list is kept");
            }
            JSONObject config = checkin.getJSONObject("signConfig");
            JSONArray points = new JSONArray();
            JSONArray fences = config.optJSONArray("gpsAttendanceSets");
            for (int i = 0; fences != null && i < fences.length(); i++) {
                JSONObject f = fences.getJSONObject(i);
                points.put(new JSONObject().put("attendanceSetId", f.optString("attSetId", f.getString("feature")))
                        .put("positionName", f.getString("feature")).put("alias", f.getString("feature"))
                        .put("lat", f.getDouble("lat")).put("lng", f.getDouble("lng")).put("offset", f.getInt("offset")));
            }
            JSONArray wifi = config.optJSONArray("wifiAttendanceSets");
            for (int i = 0; wifi != null && i < wifi.length(); i++) {
                JSONObject w = wifi.getJSONObject(i);
                points.put(new JSONObject().put("attendanceSetId", w.optString("attSetId")).put("positionName", w.getString("ssid"))
                        .put("alias", w.getString("ssid")));
            }
            return points.length() == 0 || params.optInt("start") > 0 ? new JSONArray()
                    : new JSONArray().put(new JSONObject().put("id", config.getString("configId"))
                    .put("attendanceSetGroupName", ContactRoutes.companyName(server, user)).put("attendanceSets", points));
        });
        // The old flow: a sign at a place of the config is normal (status 1), elsewhere it is kept as outside (4).
        server.route("attendance/sign.json", (params, ex) -> {
            JSONObject user = server.caller(params);
            double lat = params.optDouble("latitude");
            double lng = params.optDouble("longitude");
            String feature = feature(checkin, lat, lng, params.optString("ssid"), params.optString("bssid"));
            JSONObject sign = record(server, user, feature == null ? "" : feature, System.currentTimeMillis(),
                    feature == null ? 4 : 1, new JSONObject().put("lat", lat).put("lng", lng));
            return oldSign(sign);
        });
        server.route("attendance/list_sign.json", (params, ex) -> {
            JSONArray records = list(server.caller(params), "signs");
            JSONArray today = new JSONArray();
            for (int i = 0; i < records.length(); i++) {
                if (day(records.getJSONObject(i).getLong("time")) == day(System.currentTimeMillis())) {
                    today.put(oldSign(records.getJSONObject(i)));
                }
            }
            return new JSONObject().put("time", System.currentTimeMillis()).put("signs", today);
        });
        server.route("attendance-core/attendance/report", (params, ex) -> {
            server.caller(params).put("lastReport", new JSONObject().put("lat", params.optDouble("latitude"))
                    .put("lng", params.optDouble("longitude")).put("time", System.currentTimeMillis()));
            return new JSONObject().put("inRange", feature(checkin, params.optDouble("latitude"),
                    params.optDouble("longitude"), "", params.optString("bssid")) != null);
        });
        // The map service's place search: the seed's places within radius metres of location ("lat,lng") whose title
        // holds the keyword, nearest first, page page_index (from 1) of page_size.
        server.route("maprest/c/map/place-search", (params, ex) -> {
            String[] at = params.getString("location").split(",");
            double lat = Double.parseDouble(at[0]);
            double lng = Double.parseDouble(at[1]);
            String keyword = params.optString("keyword").toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            JSONArray places = checkin.getJSONArray("places");
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                if (distance(lat, lng, place) <= params.optDouble("radius", 500)
                        && place.optString("title").toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(place);
                }
            }
            found.sort(Comparator.comparingDouble(place -> distance(lat, lng, place)));
            int size = params.optInt("page_size", 20);
            int from = (Math.max(params.optInt("page_index", 1), 1) - 1) * size;
            return new JSONArray(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size())));
        });
        // Reminders: the caller's, as set.
        server.route("config/remind/set_remind", (params, ex) -> {
            JSONArray reminds = list(server.caller(params), "reminds");
            String id = params.optString("id");
            int at = -1;
            for (int i = 0; i < reminds.length(); i++) {
                if (reminds.getJSONObject(i).optString("id").equals(id)) {
                    at = i;
                }
            }
            int op = params.optInt("operateType");
            if (op == 2 && at >= 0) {
                reminds.remove(at);
                return new JSONObject().put("id", id);
            }
            JSONObject remind = new JSONObject().put("id", op == 0 ? server.nextId("remind") : id)
                    .put("remindTime", params.optString("remindTime")).put("remind", params.optBoolean("isRemind"))
                    .put("remindWeekDate", params.optInt("remindWeekDate"))
                    .put("smartWorkDay", params.optBoolean("smartWorkDay"));
            if (op == 1 && at >= 0) {
                reminds.put(at, remind);
            } else if (op == 0) {
                reminds.put(remind);
            } else {
                throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such reminder");
            }
            return remind;
        });
        server.route("config/remind/get_remind", (params, ex) -> list(server.caller(params), "reminds"));
        server.route("config/remind/get_future_schedule", (params, ex) -> {
            server.caller(params);
            // Working days (Monday to Friday) of the coming week, as midnight GMT+8.
            JSONArray days = new JSONArray();
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            for (int i = 0; i < 7; i++, c.add(Calendar.DAY_OF_YEAR, 1)) {
                if (c.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                    days.put(c.getTimeInMillis());
                }
            }
            return new JSONObject().put("scheduleDays", days);
        });
        // The settings screen: roles from the company's attendance admins, the caller's own settings, the bound device.
        server.route("attendance/getAttendAdminRole.json", (params, ex) -> {
            boolean admin = admin(server, checkin, server.caller(params));
            return new JSONObject().put("isCanSetAttPoint", admin).put("isCanSetAttMachine", admin).put("isSuperAttAdmin", admin);
        });
        // The advanced setup of the caller's company (in setups, above).
        server.route("attendance/attendanceSetAdvanced.json", (params, ex) -> {
            JSONObject user = server.caller(params);
            String eid = user.getString("eid");
            String company = ContactRoutes.company(user);
            if (!params.has("jsonParam")) {
                return setups.containsKey(company) ? setups.get(company) : new JSONObject(checkin.getJSONObject("setup").toString()).put("networkId", eid);
            }
            if (!admin(server, checkin, user) || !params.getString("jsonParam").startsWith("{")) {
                throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not an attendance admin, or no setup");
            }
            JSONObject setup = new JSONObject(params.getString("jsonParam"));
            setups.put(company, setup.put("id", checkin.getJSONObject("setup").get("id")).put("networkId", eid));
            return new JSONObject().put("id", setup.get("id"));
        });
        server.route("attendance/networkSet.json", (params, ex) -> {
            server.caller(params);
            return new JSONObject().put("showWifiAttSetGroup", checkin.optBoolean("networkSet"));
        });
        server.route("attendance/personalSet.json", (params, ex) -> {
            JSONObject user = server.caller(params);
            if (params.has("automaticSignIn")) {
                user.put("automaticSignIn", params.optBoolean("automaticSignIn"));
            }
            return new JSONObject().put("automaticSignIn", new JSONObject()
                    .put("status", user.optBoolean("automaticSignIn") ? 0 : 1).put("msg", ""));
        });
        server.route("attendance/mobile/bindingDevice.json", (params, ex) -> {
            JSONObject user = server.caller(params);
            String device = StandInServer.first(params, "deviceId", "_deviceId");
            boolean ok = !user.has("boundDevice") || user.optString("boundDevice").equals(device);
            if (ok) {
                user.put("boundDevice", device);
            }
            return ok;
        });
        server.route("attendance/attendance-feedback-form.json", (params, ex) -> {
            JSONObject feedback = new JSONObject().put("id", server.nextId("feedback"))
                    .put("signId", params.optString("signId")).put("feedbackType", params.optString("feedbackType"))
                    .put("feedbackContent", params.optString("feedbackContent"));
            list(server.caller(params), "feedback").put(feedback);
            return feedback;
        });
        server.route("attendance/attendance-feedback-setting.json", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONObject settings = user.optJSONObject("feedbackSetting");
            if (settings == null) {
                user.put("feedbackSetting", settings = new JSONObject());
            }
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!key.startsWith("_")) {
                    settings.put(key, params.get(key));
                }
            }
            return settings;
        });
        // The assistant's robot: answers from the seed's keywords, with the seed's card and a web jump on this server's host.
        server.route("robot-assistant/v2/newSession", (params, ex) -> new JSONObject()
                .put("nickName", "Assistant").put("text", "Hello " + server.caller(params).optString("name") + ", ask me anything."));
        server.route("robot-assistant/v2/updateSession", (params, ex) -> {
            server.caller(params).put("robotLocation", new JSONObject().put("latitude", params.optString("latitude"))
                    .put("longitude", params.optString("longitude")));
            return new JSONObject();
        });
        server.route("robot-assistant/v2/intentDetect", (params, ex) -> {
            server.caller(params);
            String sentence = params.optString("sentence").toLowerCase(Locale.ROOT);
            JSONArray robot = server.seed.optJSONArray("robot");
            for (int i = 0; robot != null && i < robot.length(); i++) {
                JSONObject answer = robot.getJSONObject(i);
                for (String word : StandInServer.ids(answer.optJSONArray("keywords"))) {
                    if (!sentence.isEmpty() && sentence.contains(word.toLowerCase(Locale.ROOT))) {
                        JSONObject reply = new JSONObject().put("id", server.nextId("reply")).put("intent", word)
                                .put("title", answer.getString("title")).put("show", true);
                        if (answer.has("jump")) {
                            reply.put("autoJumpUrl", server.baseUrl() + answer.getString("jump"));
                        }
                        if (answer.has("card")) {
                            reply.put("card", answer.get("card"));
                        }
                        return reply;
                    }
                }
            }
            return new JSONObject().put("id", server.nextId("reply")).put("intent", "unknown").put("show", true)
                    .put("title", "I don't know about \"" + params.optString("sentence") + "\" yet.");
        });
        server.route("robot-assistant/dataCollection", (params, ex) -> {
            list(server.caller(params), "usage").put(new JSONObject(params.toString()));
            return new JSONObject();
        });
        // The scan's courier lookup (answered bare, as that service does): a code of 10 to 20 letters and digits
        // may be a tracking number; its page shows the number.
        server.bareRoute("autonumber/autoComNum", (params, ex) -> new JSONObject().put("auto",
                params.optString("text").matches("[A-Za-z0-9]{10,20}")
                        ? new JSONArray().put(new JSONObject().put("comCode", "express").put("num", params.optString("text")))
                        : new JSONArray()));
        server.bareRoute("QRCodeResult.jsp", (params, ex) -> new JSONObject().put("nu", params.optString("nu")));
        // To-dos: the seed's and the caller's new tasks (StandInServer.createTask), each with the caller's read/later/deal state.
        server.route("newtodo/open/list", (params, ex) -> {
            JSONArray todos = todos(server, server.caller(params));
            String appid = params.optString("appid");
            String after = params.optInt("direction") == 1 ? params.optString("todosourceid") : "";
            int size = params.optInt("pagesize") > 0 ? params.optInt("pagesize") : 10;
            JSONArray page = new JSONArray();
            boolean started = after.isEmpty();
            boolean more = false;
            for (int i = 0; i < todos.length(); i++) {
                JSONObject t = todos.getJSONObject(i);
                if (!started) {
                    started = t.getString("todosourceid").equals(after);
                } else if (t.optInt("deal") == params.optInt("deal") && (appid.isEmpty() || appid.equals(t.optString("appid")))) {
                    if (page.length() == size) {
                        more = true;
                        break;
                    }
                    page.put(t);
                }
            }
            return new JSONObject().put("list", page).put("more", more);
        });
        server.route("newtodo/open/read", (params, ex) -> todoState(server, params, "read", 1));
        server.route("newtodo/open/later", (params, ex) -> todoState(server, params, "later", params.optInt("later")));
        server.route("newtodo/open/deal", (params, ex) -> todoState(server, params, "deal", 1));
        server.route("newtodo/open/dealAll", (params, ex) -> {
            JSONArray todos = todos(server, server.caller(params));
            for (int i = 0; i < todos.length(); i++) {
                todos.getJSONObject(i).put("deal", 1);
            }
            return new JSONObject();
        });
        server.route("newtodo/open/tags", (params, ex) -> {
            JSONArray todos = todos(server, server.caller(params));
            JSONObject counts = new JSONObject();
            JSONObject names = new JSONObject();
            for (int i = 0; i < todos.length(); i++) {
                JSONObject t = todos.getJSONObject(i);
                if (t.optInt("deal") == 0) {
                    counts.put(t.optString("appid"), counts.optInt(t.optString("appid")) + 1);
                    names.put(t.optString("appid"), t.optString("appname"));
                }
            }
            JSONArray tags = new JSONArray();
            for (Iterator<String> ids = counts.keys(); ids.hasNext(); ) {
                String appid = ids.next();
                tags.put(new JSONObject().put("appid", appid).put("name", names.get(appid)).put("count", counts.get(appid)));
            }
            return tags;
        });
    }

    /**
     * Whether the user is one of the company's attendance admins: in the seed's company one of "attendAdmins" (by account);
     * in a company of its own, its first account (as CoreRoutes.appManager).
     */
    private static boolean admin(StandInServer server, JSONObject checkin, JSONObject user) throws Exception {
        return ContactRoutes.company(user).isEmpty() ? StandInServer.ids(checkin.optJSONArray("attendAdmins")).contains(user.optString("account"))
                : CoreRoutes.appManager(server, user);
    }

    /** The account's list under key, made empty at first use. */
    private static JSONArray list(JSONObject user, String key) throws JSONException {
        JSONArray list = user.optJSONArray(key);
        if (list == null) {
            user.put(key, list = new JSONArray());
        }
        return list;
    }

    /** The day (GMT+8) of a time, as a number. */
    private static long day(long time) {
        return (time + 8 * 3600 * 1000L) / (24 * 3600 * 1000L);
    }

    /** The place a sign at lat/lng on the Wi-Fi ssid/bssid matches: a fence's feature, a Wi-Fi's ssid, or null. */
    static String feature(JSONObject checkin, double lat, double lng, String ssid, String bssid) throws JSONException {
        JSONObject config = checkin.getJSONObject("signConfig");
        JSONArray fences = config.optJSONArray("gpsAttendanceSets");
        for (int i = 0; fences != null && i < fences.length(); i++) {
            JSONObject f = fences.getJSONObject(i);
            if (distance(lat, lng, f.getDouble("lat"), f.getDouble("lng")) <= f.getDouble("offset")) {
                return f.getString("feature");
            }
        }
        JSONArray wifi = config.optJSONArray("wifiAttendanceSets");
        for (int i = 0; wifi != null && i < wifi.length(); i++) {
            JSONObject w = wifi.getJSONObject(i);
            if (!bssid.isEmpty() && bssid.equalsIgnoreCase(w.optString("bssid")) || !ssid.isEmpty() && ssid.equals(w.optString("ssid"))) {
                return w.getString("ssid");
            }
        }
        return null;
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Metres from lat/lng to a place of the map service ({"location": {"lat", "lng"}}). */
    private static double distance(double lat, double lng, JSONObject place) {
        JSONObject point = place.optJSONObject("location");
        return distance(lat, lng, point.optDouble("lat"), point.optDouble("lng"));
    }

    /**
     * A sign in (clockInType 0) or out (2): refused outside every fence and Wi-Fi, or with a config id not the
     * company's; with an xtoken, it must be a clock
     * token given to the caller and not used yet, and the sign takes the token's time.
     */
    private static Object sign(StandInServer server, JSONObject checkin, JSONObject params, int clockInType) throws Exception {
        JSONObject user = server.caller(params);
        String feature = feature(checkin, params.optDouble("lat"), params.optDouble("lng"),
                params.optString("ssid"), params.optString("bssid"));
        if (feature == null) {
            throw new StandInServer.Failure(ERR_OUT_OF_RANGE, "not within the check-in area");
        }
        String configId = checkin.getJSONObject("signConfig").getString("configId");
        if (!params.optString("configId").isEmpty() && !params.optString("configId").equals(configId)) {
            throw new StandInServer.Failure(ERR_OUT_OF_RANGE, "the check-in config has changed");
        }
        long time = System.currentTimeMillis();
        String xtoken = params.optString("xtoken");
        if (!xtoken.isEmpty()) {
            JSONArray tokens = list(user, "clockTokens");
            int at = -1;
            for (int i = 0; i < tokens.length(); i++) {
                if (tokens.getJSONObject(i).getString("token").equals(xtoken)) {
                    at = i;
                }
            }
            if (at < 0) {
                throw new StandInServer.Failure(ERR_OUT_OF_RANGE, "unknown clock token");
            }
            time = tokens.getJSONObject(at).getLong("time");
            tokens.remove(at);
        }
        return record(server, user, feature, time, clockInType, params);
    }

    /** Stores a sign of the caller and answers it as the app reads it. */
    private static JSONObject record(StandInServer server, JSONObject user, String feature, long time, int clockInType,
                                     JSONObject params) throws JSONException {
        JSONObject sign = new JSONObject().put("recordId", server.nextId("sign")).put("feature", feature)
                .put("time", time).put("clockInType", clockInType).put("photoIds", params.optString("photoIds"))
                .put("configId", params.optString("configId")).put("lat", params.optDouble("lat", 0))
                .put("lng", params.optDouble("lng", 0)).put("offline", !params.optString("xtoken").isEmpty());
        list(user, "signs").put(sign);
        return sign;
    }

    /** A stored sign as the old flow reads it (Sign): status 1 a normal sign, 4 one outside. */
    private static JSONObject oldSign(JSONObject sign) throws JSONException {
        return new JSONObject().put("id", sign.get("recordId")).put("datetime", sign.get("time"))
                .put("featurename", sign.get("feature")).put("latitude", sign.get("lat")).put("longitude", sign.get("lng"))
                .put("status", sign.getInt("clockInType") == 4 ? 4 : 1).put("content", sign.get("feature"));
    }

    /** The seed's to-dos with the caller's states, copied onto the account at first use; new tasks are added. */
    static JSONArray todos(StandInServer server, JSONObject user) throws JSONException {
        if (!user.has("todos")) {
            JSONArray seed = server.seed.optJSONArray("todos");
            user.put("todos", new JSONArray(seed == null ? "[]" : seed.toString()));
        }
        return user.getJSONArray("todos");
    }

    private static Object todoState(StandInServer server, JSONObject params, String key, int value) throws Exception {
        JSONArray todos = todos(server, server.caller(params));
        for (int i = 0; i < todos.length(); i++) {
            if (todos.getJSONObject(i).optString("todosourceid").equals(params.optString("todosourceid"))) {
                return todos.getJSONObject(i).put(key, value);
            }
        }
        throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such to-do");
    }
}
