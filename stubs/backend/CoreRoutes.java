/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of the home and core screens (apps and their categories, upgrades, company auth and name: its
 * members are pushed the change).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;

final class CoreRoutes {

    private CoreRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(StandInServer server) {
        // Opened apps of each company (ContactRoutes.company) by app id: who may use them, as setAuth stored it.
        final java.util.Map<String, JSONObject> auths = new java.util.HashMap<>();
        // The apps an app manager removed from the company (company/appId): closed there until opened again (setAuth).
        final java.util.Set<String> removed = new java.util.HashSet<>();
        // The order of each company's apps (by ContactRoutes.company), as an app manager last saved it (app/sort).
        final java.util.Map<String, List<String>> orders = new java.util.HashMap<>();
        // Apps: the company's apps are the seed's "apps"; the caller's own apps (added, or opened for it) are its
        // "appOrder".
        server.route("openaccess/lightapp/RecommendAppList", (params, ex) -> {
            JSONObject user = server.caller(params);
            List<String> opened = StandInServer.ids(user.optJSONArray("appOrder"));
            JSONArray out = new JSONArray();
            for (JSONObject app : apps(server)) {
                if (!opened.contains(app.getString("appId"))) {
                    out.put(shown(user, app, auths, removed));
                }
            }
            return out;
        });
        server.route("openaccess/newrest/app/open", (params, ex) -> {
            addApp(server.caller(params), app(server, params.optString("appId")).getString("appId"));
            return new JSONObject();
        });
        // The user leaves one of the company's apps (the company keeps it): afterwards the user does not hold it.
        server.route("openaccess/newrest/app/exit", (params, ex) -> {
            leave(server.caller(params), app(server, params.optString("appId")).getString("appId"));
            return new JSONObject();
        });
        // The company's apps (custAllAppList): those open in it, in the order an app manager saved, then those waiting
        // to be opened there or removed (openStatus 1) in the seed's order.
        server.route("openaccess/lightapp/custAllAppList", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONArray out = new JSONArray();
            for (JSONObject app : companyApps(server, user, auths, removed, orders)) {
                out.put(app);
            }
            for (JSONObject app : apps(server)) {
                JSONObject shown = shown(user, app, auths, removed);
                if (shown.optInt("openStatus") == 1) {
                    out.put(shown);
                }
            }
            return out;
        });
        // An app manager saves the order of the company's apps (appIds: a JSON array of the ids).
        server.route("openaccess/newrest/app/sort", (params, ex) -> {
            JSONObject user = managing(server, params);
            List<String> open = new java.util.ArrayList<>();
            for (JSONObject app : apps(server)) {
                open.add(app.getString("appId"));
            }
            List<String> order = StandInServer.ids(new JSONArray(params.optString("appIds", "[]")));
            if (!open.containsAll(order)) {
                throw new StandInServer.Failure(400, "not the company's apps: " + order);
            }
            orders.put(ContactRoutes.company(user), order);
            return new JSONObject();
        });
        // An app manager removes an app from the company: it leaves the company's apps and each member's, its range
        // goes, and it is closed there until opened again.
        server.route("openaccess/newrest/app/remove", (params, ex) -> {
            JSONObject user = managing(server, params);
            String company = ContactRoutes.company(user);
            String appId = params.optString("appId");
            boolean open = false;
            for (JSONObject app : companyApps(server, user, auths, removed, orders)) {
                open |= app.getString("appId").equals(appId);
            }
            if (!open) {
                throw new StandInServer.Failure(404, "the app is not open in the company");
            }
            removed.add(company + "/" + appId);
            auths.remove(company + "/" + appId);
            for (JSONObject member : server.accounts.values()) {
                if (ContactRoutes.company(member).equals(company)) {
                    leave(member, appId);
                }
            }
            return new JSONObject();
        });
        // The company's app configuration the phone keeps (queryAppConfigByEid): its open apps, in its order, each
        // global to every type and range of group (3).
        server.route("openaccess/lightapp/queryAppConfigByEid", (params, ex) -> {
            JSONArray out = new JSONArray();
            for (JSONObject app : companyApps(server, server.caller(params), auths, removed, orders)) {
                out.put(new JSONObject().put("groupAppFID", app.get("appId")).put("appName", app.get("appName"))
                        .put("groupType", 3).put("groupRange", 3).put("isGlobal", 1));
            }
            return new JSONObject().put("appList", out);
        });
        // A group's app panel (a group of the caller's): the company's open apps, in the order a member last saved
        // (sortPanel; the rest after); its appList is the panel's JSON as a string, as the app reads it.
        final java.util.Map<String, List<String>> panels = new java.util.HashMap<>();
        server.route("openaccess/lightapp/queryAppConfigByGroupIdV2", (params, ex) -> {
            String groupId = EasRoutes.memberGroupId(server, params);
            JSONArray out = new JSONArray();
            for (String id : panel(server, params, groupId, auths, removed, orders, panels)) {
                out.put(new JSONObject().put("groupAppFID", id));
            }
            return new JSONObject().put("groupId", groupId).put("appList", new JSONObject().put("appList", out).toString());
        });
        server.route("openaccess/lightapp/sortPanel", (params, ex) -> {
            String groupId = EasRoutes.memberGroupId(server, params);
            List<String> order = java.util.Arrays.asList(params.optString("appIds").split(","));
            if (!panel(server, params, groupId, auths, removed, orders, panels).containsAll(order)) {
                throw new StandInServer.Failure(400, "not the group's apps: " + order);
            }
            panels.put(groupId, order);
            return new JSONObject();
        });
        server.route("openaccess/lightapp/getLightInfo", (params, ex) -> app(server, params.optString("appId")));
        // Whether the app is open in the caller's company: seed openStatus 1 waits for setAuth to open it.
        server.route("openaccess/lightapp/getCustAppStatus", (params, ex) -> new JSONObject()
                .put("isOpen", shown(server.caller(params), app(server, params.optString("appId")), auths, removed)
                        .optInt("openStatus") == 0)
                .put("authDatas", new JSONArray()));
        // Categories (seed "appCategories": tagId, tagName, brandId, appIds) with their apps, and one category's
        // page, or a brand's (its categories' apps) when the tagId asked is a brandId.
        server.route("openaccess/lightapp/queryAppListWithCategory", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONArray out = new JSONArray();
            for (JSONObject tag : categories(server)) {
                out.put(new JSONObject().put("tagId", tag.getInt("tagId")).put("tagName", tag.getString("tagName"))
                        .put("brandId", tag.optString("brandId")).put("appList", categoryApps(server, user, tag, auths, removed)));
            }
            return out;
        });
        server.route("3gol/queryAppListByTag.action", (params, ex) -> {
            JSONObject user = server.caller(params);
            String tagId = params.optString("tagId");
            List<JSONObject> tags = new java.util.ArrayList<>();
            for (JSONObject tag : categories(server)) {
                if (tag.optString("tagId").equals(tagId)) {
                    tags.add(tag);
                }
            }
            boolean brand = tags.isEmpty();
            for (JSONObject tag : categories(server)) {
                if (brand && tag.optString("brandId").equals(tagId)) {
                    tags.add(tag);
                }
            }
            JSONArray all = new JSONArray();
            for (JSONObject tag : tags) {
                JSONArray apps = categoryApps(server, user, tag, auths, removed);
                for (int i = 0; i < apps.length(); i++) {
                    all.put(apps.get(i));
                }
            }
            int from = (Math.max(1, params.optInt("pageNo", 1)) - 1) * 20;
            JSONArray page = new JSONArray();
            for (int i = from; i < Math.min(all.length(), from + 20); i++) {
                page.put(all.get(i));
            }
            return new JSONObject().put("total", all.length()).put("list", page);
        });
        // Opening an app in the caller's company (seed openStatus 1 waits for it). An app manager's setAuth opens it and
        // keeps who may use it (openAppId "0" or "1": all; "6": the departments in authUser, personIds and roleIds;
        // eId is the app's id); openForUser and app/permission add it to the caller's apps when the caller is in it.
        server.route("openaccess/newrest/openapp/setAuth", (params, ex) -> {
            JSONObject user = managing(server, params);
            String appId = app(server, params.optString("eId")).getString("appId");
            String type = params.optString("openAppId");
            if (!type.matches("[016]")) {
                throw new StandInServer.Failure(400, "unknown open type " + type);
            }
            if ("6".equals(type) && (params.optString("authUser") + params.optString("personIds")
                    + params.optString("roleIds")).isEmpty()) {
                throw new StandInServer.Failure(400, "no one is chosen");
            }
            JSONObject auth = new JSONObject();
            for (String key : new String[]{"openAppId", "eId", "appId", "authUser", "personIds", "roleIds", "state", "flag"}) {
                auth.put(key, params.optString(key));
            }
            auths.put(ContactRoutes.company(user) + "/" + appId, auth);
            removed.remove(ContactRoutes.company(user) + "/" + appId);
            return new JSONObject();
        });
        server.route("openaccess/newrest/openapp/getAuth", (params, ex) -> {
            String appId = app(server, params.optString("appId")).getString("appId");
            JSONObject auth = auths.get(ContactRoutes.company(server.caller(params)) + "/" + appId);
            return auth != null ? auth : new JSONObject().put("eId", appId);
        });
        server.route("openaccess/newrest/app/openForUser", (params, ex) -> {
            JSONObject user = server.caller(params);
            String appId = app(server, params.optString("appId")).getString("appId");
            JSONObject auth = auths.get(ContactRoutes.company(user) + "/" + appId);
            if (auth == null || !inRange(server, user, auth)) {
                throw new StandInServer.Failure(400, "the app is not open to the user");
            }
            addApp(user, appId);
            return new JSONObject();
        });
        server.route("openaccess/newrest/app/permission", (params, ex) -> {
            JSONObject user = server.caller(params);
            for (String id : params.optString("appIds").split(",")) {
                JSONObject app = shown(user, app(server, id), auths, removed);
                JSONObject auth = auths.get(ContactRoutes.company(user) + "/" + id);
                if (app.optInt("openStatus") == 1) {
                    return new JSONObject().put("code", 4001).put("msg", app.getString("appName") + " is not open yet");
                }
                if (auth != null && !inRange(server, user, auth)) {
                    return new JSONObject().put("code", 4001).put("msg", app.getString("appName") + " is not open to you");
                }
                addApp(user, id);
            }
            return new JSONObject().put("code", 0);
        });
        server.route("openaccess/newrest/getCompanyRoleTagByToken", (params, ex) -> {
            server.caller(params);
            return ContactRoutes.roles(server, params, null);
        });
        // Upgrade: the seed's "release" when it is in the channel asked and newer than the version sent.
        server.route("openaccess/upgrade/checkVersion", (params, ex) -> {
            JSONObject release = server.seed.getJSONObject("release");
            boolean newer = StandInServer.ids(release.optJSONArray("channels")).contains(params.optString("channel"))
                    && compareVersions(release.getString("versionName"), params.optString("versionName")) > 0;
            if (!newer) {
                return new JSONObject().put("hasNewVersion", false);
            }
            String name = release.getString("versionName");
            return new JSONObject(release.toString()).put("hasNewVersion", true)
                    .put("url", server.baseUrl() + "openaccess/upgrade/package/" + name)
                    .put("md5", md5(releasePackage(name)));
        });
        server.bareRoute("upgrade/package/", (params, ex) -> {
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            if (!name.equals(server.seed.getJSONObject("release").getString("versionName"))) {
                throw new StandInServer.Failure(404, "no such release");
            }
            return releasePackage(name);
        });
        // Company certification: needs the company's name; the photos sent must be the caller's uploads.
        server.route("openaccess/newrest/company/certify", (params, ex) -> {
            JSONObject user = server.caller(params);
            if (params.optString("companyName").trim().isEmpty()) {
                throw new StandInServer.Failure(400, "company name is empty");
            }
            for (String key : new String[]{"idCardFileId", "businessLicenseFileId", "orgCodeFileId"}) {
                if (!params.optString(key).isEmpty() && !uploaded(server, user, params.optString(key))) {
                    throw new StandInServer.Failure(400, key + " is not an uploaded file");
                }
            }
            companyChanged(server, user, params.getString("companyName"));
            user.put("certification", params);
            return new JSONObject().put("status", "reviewing");
        });
        // The caller's company (networkId: its eid) renamed.
        server.route("openaccess/newrest/team/updateName", (params, ex) -> {
            JSONObject user = server.caller(params);
            if (!user.optString("eid").equals(params.optString("networkId")) || params.optString("name").trim().isEmpty()) {
                throw new StandInServer.Failure(400, "no name, or not the caller's company");
            }
            companyChanged(server, user, params.optString("name").trim());
            return new JSONObject();
        });
    }

    /**
     * Names the caller's company (each account of its eid) and pushes its members' open links the network-change
     * notice (extSystemMsg, system "open", userNetworkChangeNotice: the time), on which the app asks the company
     * info again.
     */
    static void companyChanged(StandInServer server, JSONObject user, String name) throws Exception {
        List<String> members = new java.util.ArrayList<>();
        for (JSONObject a : server.accounts.values()) {
            if (a.optString("eid").equals(user.optString("eid"))) {
                members.add(a.put("companyName", name).getString("id"));
            }
        }
        long now = System.currentTimeMillis();
        server.push(members, null, new JSONObject().put("cmd", "extSystemMsg").put("msgFromSystem", new JSONArray()
                .put(new JSONObject().put("system", "open").put("updateTime", now)
                        .put("msg", new JSONObject().put("userNetworkChangeNotice", String.valueOf(now))))));
    }

    static List<JSONObject> list(StandInServer server, String key) throws Exception {
        JSONArray array = server.seed.getJSONArray(key);
        List<JSONObject> out = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    static List<JSONObject> apps(StandInServer server) throws Exception {
        return list(server, "apps");
    }

    static List<JSONObject> categories(StandInServer server) throws Exception {
        return list(server, "appCategories");
    }

    static JSONObject app(StandInServer server, String appId) throws Exception {
        for (JSONObject app : apps(server)) {
            if (app.getString("appId").equals(appId)) {
                return app;
            }
        }
        throw new StandInServer.Failure(404, "no app " + appId);
    }

    static JSONArray categoryApps(StandInServer server, JSONObject user, JSONObject tag,
            java.util.Map<String, JSONObject> auths, java.util.Set<String> removed) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : StandInServer.ids(tag.optJSONArray("appIds"))) {
            out.put(shown(user, app(server, id), auths, removed).put("tagId", tag.getInt("tagId"))
                    .put("tagName", tag.getString("tagName")));
        }
        return out;
    }

    /** Adds the app to the user's apps (its "appOrder"), last. */
    static void addApp(JSONObject user, String appId) throws Exception {
        List<String> opened = StandInServer.ids(user.optJSONArray("appOrder"));
        opened.add(appId);
        user.put("appOrder", new JSONArray(StandInServer.ids(new JSONArray(opened))));
    }

    /** Takes the app out of the user's apps. */
    static void leave(JSONObject user, String appId) throws Exception {
        List<String> opened = StandInServer.ids(user.optJSONArray("appOrder"));
        opened.remove(appId);
        user.put("appOrder", new JSONArray(opened));
    }

    /**
     * The app as the user's company sees it: openStatus 1 while it needs opening there and is not opened, or an app
     * manager removed it there.
     */
    static JSONObject shown(JSONObject user, JSONObject app, java.util.Map<String, JSONObject> auths,
            java.util.Set<String> removed) throws Exception {
        String key = ContactRoutes.company(user) + "/" + app.getString("appId");
        boolean closed = removed.contains(key) || app.optInt("openStatus") == 1 && !auths.containsKey(key);
        return new JSONObject(app.toString()).put("openStatus", closed ? 1 : 0);
    }

    /** The apps open in the user's company, in the order an app manager saved (the rest after, in the seed's). */
    static List<JSONObject> companyApps(StandInServer server, JSONObject user, java.util.Map<String, JSONObject> auths,
            java.util.Set<String> removed, java.util.Map<String, List<String>> orders) throws Exception {
        List<JSONObject> open = new java.util.ArrayList<>();
        for (JSONObject app : apps(server)) {
            JSONObject shown = shown(user, app, auths, removed);
            if (shown.optInt("openStatus") == 0) {
                open.add(shown);
            }
        }
        return ordered(open, orders.get(ContactRoutes.company(user)));
    }

    /** The apps in the order given (none: as they are), the rest after in theirs. */
    static List<JSONObject> ordered(List<JSONObject> apps, List<String> given) throws Exception {
        final List<String> order = given != null ? given : new java.util.ArrayList<String>();
        final List<String> seed = new java.util.ArrayList<>();
        for (JSONObject app : apps) {
            seed.add(app.getString("appId"));
        }
        apps.sort(java.util.Comparator.comparingInt((JSONObject app) -> {
            int at = order.indexOf(app.optString("appId"));
            return at >= 0 ? at : order.size() + seed.indexOf(app.optString("appId"));
        }));
        return apps;
    }

    /** The ids of the apps on the group's panel: the caller's company's open apps, in the group's saved order. */
    static List<String> panel(StandInServer server, JSONObject params, String groupId, java.util.Map<String, JSONObject> auths,
            java.util.Set<String> removed, java.util.Map<String, List<String>> orders,
            java.util.Map<String, List<String>> panels) throws Exception {
        List<String> ids = new java.util.ArrayList<>();
        for (JSONObject app : ordered(companyApps(server, server.caller(params), auths, removed, orders), panels.get(groupId))) {
            ids.add(app.getString("appId"));
        }
        return ids;
    }

    /**
     * Whether the user manages its company's apps: in the seed's company (an account of no company of its own,
     * ContactRoutes.company) one of the seed's "appManagers" (by account); in a company of its own, its first account.
     */
    static boolean appManager(StandInServer server, JSONObject user) throws Exception {
        if (ContactRoutes.company(user).isEmpty()) {
            return StandInServer.ids(server.seed.optJSONArray("appManagers")).contains(user.optString("account"));
        }
        for (JSONObject a : server.accounts.values()) {
            if (a.optString("eid").equals(user.optString("eid"))) {
                return a == user;
            }
        }
        return false;
    }

    /** The caller, who must manage its company's apps. */
    static JSONObject managing(StandInServer server, JSONObject params) throws Exception {
        JSONObject user = server.caller(params);
        if (!appManager(server, user)) {
            throw new StandInServer.Failure(403, "only an app manager manages the company's apps");
        }
        return user;
    }

    /** Whether an opened app's range takes the user in: all, or the user's id, a role of it, or its department. */
    static boolean inRange(StandInServer server, JSONObject user, JSONObject auth) throws Exception {
        if (!"6".equals(auth.optString("openAppId"))) {
            return true;
        }
        String id = user.getString("id");
        List<String> roles = java.util.Arrays.asList(auth.optString("roleIds").split(","));
        for (JSONObject role : list(server, "roles")) {
            if (roles.contains(role.getString("id")) && StandInServer.ids(role.optJSONArray("personIds")).contains(id)) {
                return true;
            }
        }
        List<String> orgs = java.util.Arrays.asList(auth.optString("authUser").split(","));
        for (JSONObject dept : list(server, "departments")) {
            // an account that signs in is in the top department
            if (dept.optString("parentId").isEmpty() && orgs.contains(dept.getString("id"))) {
                return true;
            }
        }
        return java.util.Arrays.asList(auth.optString("personIds").split(",")).contains(id);
    }

    static boolean uploaded(StandInServer server, JSONObject user, String fileId) {
        for (JSONObject f : server.uploads) {
            if (fileId.equals(f.optString("fileId")) && user.optString("id").equals(f.optString("ownerId"))) {
                return true;
            }
        }
        return false;
    }

    /** Dotted versions compared part by part as numbers: "1.10" is newer than "1.9". */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    /** The release's package as served: made from its version name. */
    static String releasePackage(String versionName) {
        return "Zennonia " + versionName + " package";
    }

    static String md5(String text) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
