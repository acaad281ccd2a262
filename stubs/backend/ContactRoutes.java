/*
 * Part of the stand-in for the app's backend (see StandInServer): the paths of contacts, the organisation tree, pickers and search.
 * The company is seed.json's "departments" (id, name, parentId; the one without a parent is the top; leaderPhone: the
 * account of that phone leads it), "colleagues"
 * (id, name, fullPinyin, orgId, jobTitle, defaultPhone, leader, hidePhone, medals; an empty orgId: in no department), "roleGroups"
 * (id, name) and "roles" (id, groupId, name, personIds); each account that signs in is a colleague too, in the top
 * department unless it leads one. A hidden phone is answered masked ("139****0004"); revealPhone gives it to the same
 * company's accounts.
 * "outsideFriends" (SynPerson rows with their updateTime) are the outside contacts that the outside-contact sync
 * downloads, after the IM "open" command that the long link sends (StandInServer), less those the caller deleted;
 * "recommendPartners" are the team's recommended partner companies. Global search
 * also finds the caller's uploaded files and the company's apps (seed.json's "apps").
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.TimeZone;

final class ContactRoutes {

    private ContactRoutes() {
    }

    /** Registers this part's paths on the server. */
    static void register(final StandInServer server) {
        // The organisation: a department (orgId, the top one without it), its sub-departments and its people.
        StandInServer.Route org = (params, ex) -> {
            server.caller(params);
            return org(server, params.optString("orgId"));
        };
        // Work status: the company's statuses (seed.json "workStatuses"); the one the caller picks is kept.
        server.route("gateway/statusUserService/status/getStatus", (params, ex) -> {
            server.caller(params);
            return server.seed.getJSONArray("workStatuses");
        });
        server.route("openaccess/user/changeStatus", (params, ex) -> {
            server.caller(params).put("workStatus", new JSONObject().put("type", params.optString("type"))
                    .put("status", params.optString("status")).put("emoji", params.optString("emoji")));
            return new JSONObject();
        });
        server.route("openaccess/contacts/getOrgAndPersons", org);
        server.route("openaccess/contacts/getClientOrgCasvirPersons", org);
        // The people in no department.
        server.route("openaccess/newrest/org/unallotPersons", (params, ex) -> {
            server.caller(params);
            return new JSONObject().put("id", params.optString("orgId")).put("unallotPersons", people(server, ""));
        });
        for (JSONObject f : list(server, "outsideFriends")) {
            server.extPersons.put(f);
        }
        // Deleting an outside friend: gone for the caller, whose sync then brings the row with extStatus 0.
        server.route("openaccess/extcontact/deleteExtFriend", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONObject deleted = user.has("deletedExtFriends") ? user.getJSONObject("deletedExtFriends") : new JSONObject();
            String id = params.optString("personId");
            boolean friend = false;
            for (int i = 0; i < server.extPersons.length(); i++) {
                friend |= server.extPersons.getJSONObject(i).optString("id").equals(id);
            }
            if (!friend || deleted.has(id)) {
                throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not an outside friend");
            }
            user.put("deletedExtFriends", deleted.put(id, StandInServer.now()));
            return new JSONObject();
        });
        // The team's recommended partners (seed "recommendPartners"): how many.
        server.route("inforecommend/info/getpartnernum", (params, ex) -> {
            server.caller(params);
            return new JSONObject().put("num", list(server, "recommendPartners").size());
        });
        // The colleague directory, as a file: a person a line, then the time of this download.
        server.bareRoute("openaccess/contacts/getChangedAddress", (params, ex) -> {
            server.caller(params);
            StringBuilder out = new StringBuilder();
            for (JSONObject p : colleagues(server)) {
                out.append(person(server, p)).append('\n');
            }
            return out.append(new JSONObject().put("updateTime", StandInServer.now())).append('\n').toString();
        });
        // The caller's address book ([{name, phones}], its data sealed with the session's token when en), kept as sent.
        server.route("openaccess/infoanalyse/contactnew", (params, ex) -> {
            JSONObject user = server.caller(params);
            String data = params.optString("data");
            String token = StandInServer.first(params, "_token", "openToken", "token");
            user.put("addressBook", new JSONArray(params.optBoolean("en") ? StandInServer.unseal(token, data) : data));
            return new JSONObject();
        });
        // The company's people and the accounts whose phone is a number of the caller's address book, a person a line, then the time.
        server.bareRoute("openaccess/extcontact/getContactExtUsers", (params, ex) -> {
            JSONArray book = server.caller(params).optJSONArray("addressBook");
            List<String> numbers = new ArrayList<>();
            for (int i = 0; book != null && i < book.length(); i++) {
                JSONArray phones = book.getJSONObject(i).optJSONArray("phones");
                for (int j = 0; phones != null && j < phones.length(); j++) {
                    numbers.add(phones.getString(j));
                }
            }
            StringBuilder out = new StringBuilder();
            for (JSONObject p : colleagues(server)) {
                if (numbers.contains(p.getString("defaultPhone"))) {
                    out.append(person(server, p).put("contactUserStatus", "ACTIVE")).append('\n');
                }
            }
            return out.append(new JSONObject().put("updateTime", StandInServer.now())).append('\n').toString();
        });
        // Colleague search: those whose name, pinyin or phone holds the word, a page of count from begin.
        server.route("openaccess/contacts/searchInfoForMobileEnd", (params, ex) -> {
            server.caller(params);
            String word = params.optString("word").toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject p : colleagues(server)) {
                if (!word.isEmpty() && (p.optString("name").toLowerCase(Locale.ROOT).contains(word)
                        || p.optString("fullPinyin").contains(word) || p.optString("defaultPhone").contains(word))) {
                    found.add(person(server, p));
                }
            }
            return page(found, params.optInt("begin"), params.optInt("count"));
        });
        // Cloud-file search: the caller's uploaded files whose name holds the keyword, a page of count from begin.
        server.route("search/cloudFile/searchCloudFile", (params, ex) -> {
            JSONObject user = server.caller(params);
            String word = params.optString("keyword").toLowerCase(Locale.ROOT);
            SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            time.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject f : server.uploads) {
                if (!word.isEmpty() && user.get("id").equals(f.opt("ownerId")) && f.getString("fileName").toLowerCase(Locale.ROOT).contains(word)) {
                    found.add(new JSONObject().put("file_id", f.get("fileId")).put("file_name", f.get("fileName"))
                            .put("file_ext", f.get("fileExt")).put("file_size", String.valueOf(f.get("fileLength")))
                            .put("upload_time", String.valueOf(time.parse(f.getString("uploadDate")).getTime() / 1000))
                            .put("uid", f.get("ownerId")).put("username", f.get("ownerName"))
                            .put("download_url", server.baseUrl() + "docrest/file/downloadfile/" + f.get("fileId")));
                }
            }
            return page(found, params.optInt("begin"), params.optInt("count"));
        });
        // App search: the company's apps (seed "apps") whose name holds the key, page (from 1) of count.
        server.route("openaccess/lightapp/searchApp", (params, ex) -> {
            server.caller(params);
            String key = params.optString("key").toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject app : CoreRoutes.apps(server)) {
                if (!key.isEmpty() && app.getString("appName").toLowerCase(Locale.ROOT).contains(key)) {
                    found.add(app);
                }
            }
            int count = params.optInt("count") > 0 ? params.optInt("count") : 20;
            return page(found, (Math.max(1, params.optInt("page", 1)) - 1) * count, count);
        });
        // Roles: their groups (seed "roleGroups"), a group's roles, one role's people, roles by ids or by a word in their name.
        server.route("openaccess/roletag/getRoleTagGroup", (params, ex) -> {
            server.caller(params);
            JSONArray tags = new JSONArray();
            for (JSONObject g : list(server, "roleGroups")) {
                tags.put(new JSONObject().put("groupId", g.get("id")).put("roleName", g.get("name"))
                        .put("roleTagCount", groupRoles(server, g.getString("id")).size()));
            }
            return new JSONArray().put(new JSONObject().put("roleTypeName", "Roles").put("appId", "SYS").put("roleTags", tags));
        });
        // Whether the caller's company has role tags: the seed company's (seed "roles"); one a user created has none.
        server.route("openaccess/newrest/isCompanyHasRoleTag", (params, ex) -> new JSONObject()
                .put("hasRoleTag", company(server.caller(params)).isEmpty() && !list(server, "roles").isEmpty()));
        server.route("openaccess/roletag/getRoleByGroupIdForMobile", (params, ex) -> roles(server, params,
                groupRoles(server, params.optString("groupId"))));
        server.route("openaccess/roletag/getRoleByRoleIds", (params, ex) -> roles(server, params,
                java.util.Arrays.asList(params.optString("roleIds").split(","))));
        server.route("openaccess/roletag/searchRoleTagForMobile", (params, ex) -> {
            server.caller(params);
            List<String> ids = new ArrayList<>();
            for (JSONObject r : list(server, "roles")) {
                if (r.getString("name").toLowerCase(Locale.ROOT).contains(params.optString("keyWord").toLowerCase(Locale.ROOT))) {
                    ids.add(r.getString("id"));
                }
            }
            return new JSONArray().put(new JSONObject().put("roleTypeName", "Roles").put("appId", "SYS")
                    .put("roleTags", roles(server, params, ids)));
        });
        server.route("openaccess/roletag/getPersonByRoleId", (params, ex) -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : rolePeople(server, params)) {
                out.put(person(server, p));
            }
            return out;
        });
        // ... and their ids (a role tag's people).
        server.route("openaccess/newrest/getAllSignAdminByToken", (params, ex) -> {
            JSONArray out = new JSONArray();
            for (JSONObject p : rolePeople(server, params)) {
                out.put(p.get("id"));
            }
            return out;
        });
        // A department's people (count of them; all without it) and how many it has.
        server.route("openaccess/user/getPersonByOrgId", (params, ex) -> {
            server.caller(params);
            if (department(server, params.optString("orgId")) == null) {
                throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such department");
            }
            JSONArray people = people(server, params.optString("orgId"));
            JSONArray out = new JSONArray();
            for (int i = 0; i < people.length() && (params.optInt("count") <= 0 || i < params.optInt("count")); i++) {
                out.put(people.get(i));
            }
            return new JSONObject().put("total", people.length()).put("personList", out);
        });
        // A department's group chat: its leader makes it once, of the department's people, named after it; its id ("" before that).
        server.route("msgassist/dept/createGroup.json", (params, ex) -> {
            JSONObject user = server.caller(params);
            String orgId = params.optString("orgId");
            JSONObject leader = colleague(server, user.getString("id"));
            if (!orgId.equals(leader.optString("orgId")) || !leader.optBoolean("leader") || !deptGroup(server, orgId).isEmpty()) {
                throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not this department's leader, or its group is made");
            }
            List<String> members = new ArrayList<>();
            JSONArray people = people(server, orgId);
            for (int i = 0; i < people.length(); i++) {
                members.add(people.getJSONObject(i).getString("id"));
            }
            JSONObject group = server.newGroup(null, members, params.optString("orgName")).put("groupType", 2).put("orgId", orgId);
            // its answer holds only the id: every member's phone, the leader's too, syncs the group
            server.push(members, null, "message", group.getString("updateTime"));
            return new JSONObject().put("groupId", group.get("groupId"));
        });
        server.route("convers/getDeptGroupId.action", (params, ex) -> {
            server.caller(params);
            if (department(server, params.optString("orgId")) == null) {
                throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such department");
            }
            return new JSONObject().put("groupId", deptGroup(server, params.optString("orgId")));
        });
        // The company's administrators: its leaders' open ids, comma-separated.
        server.route("openaccess/newrest/getAdminIds", (params, ex) -> {
            server.caller(params);
            List<String> ids = new ArrayList<>();
            for (JSONObject p : colleagues(server)) {
                if (p.optBoolean("leader")) {
                    ids.add(p.getString("id"));
                }
            }
            return new JSONObject().put("adminOpenIds", String.join(",", ids));
        });
        // A colleague by open id (an open id is the person's id here).
        server.route("openaccess/newrest/getPersonByOpenId", (params, ex) -> {
            server.caller(params);
            JSONObject p = colleague(server, params.optString("openId"));
            if (p == null) {
                throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "no such person");
            }
            return person(server, p);
        });
        // A colleague's recent medals (seed colleagues' "medals": medalName, level), with their count.
        server.route("openaccess/mineInfo/getRecentMedal", (params, ex) -> {
            server.caller(params);
            JSONArray medals = colleagueOrFail(server, params.optString("userId")).optJSONArray("medals");
            medals = medals == null ? new JSONArray() : medals;
            return new JSONObject().put("totalCount", medals.length()).put("medals", medals);
        });
        // Persons by open id, or by person ids (a JSON array): those of them that are colleagues.
        server.route("openaccess/newrest/getPersonInfos", (params, ex) -> {
            server.caller(params);
            JSONArray out = new JSONArray();
            for (String id : params.has("personIds") ? StandInServer.ids(new JSONArray(params.getString("personIds")))
                    : java.util.Collections.singletonList(params.optString("openId"))) {
                JSONObject p = colleague(server, id);
                if (p != null) {
                    out.put(person(server, p));
                }
            }
            return out;
        });
        // A hidden phone in full, to a caller of the person's company (the seed's, unless it created one).
        server.route("gateway/openorg/user/revealPhone", (params, ex) -> {
            JSONObject p = colleague(server, params.optString("viewPersonId"));
            if (p == null || !company(server.caller(params)).equals(p.optString("company"))) {
                throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not a colleague of your company");
            }
            return new JSONObject().put("phone", p.getString("defaultPhone"));
        });
        // Whether the caller may see the phones of the people (checkedPersonIds, comma-separated): a hidden one only
        // as revealPhone gives it, to a caller of the person's company.
        server.route("openaccess/newrest/checkMobileVisibleRangeByToken", (params, ex) -> {
            String company = company(server.caller(params));
            boolean visible = true;
            for (String id : params.optString("checkedPersonIds").split(",")) {
                JSONObject p = colleague(server, id);
                visible &= p != null && (!p.optBoolean("hidePhone") || company.equals(p.optString("company")));
            }
            return visible;
        });
        // My card: the caller as a colleague, with the company, department and job title its saveCustomCard kept.
        server.route("openaccess/newrest/getCustomCardInfo", (params, ex) -> {
            JSONObject user = server.caller(params);
            JSONObject card = user.has("customCard") ? user.getJSONObject("customCard") : new JSONObject();
            return person(server, colleague(server, user.getString("id"))).put("companyName", card.optString("companyName",
                    companyName(server, user))).put("department", card.optString("department"))
                    .put("jobTitle", card.optString("jobTitle"));
        });
        // Whether outside contacts may add the company's people (seed "extProfile": canAdd, needVerify).
        server.route("openaccess/user/getExtProfile", (params, ex) -> {
            server.caller(params);
            return server.seed.getJSONObject("extProfile");
        });
        // A short link for a url: the url is kept, the link holds its number.
        final List<String> links = new ArrayList<>();
        server.route("openaccess/shortlink/generate", (params, ex) -> {
            server.caller(params);
            if (params.optString("url").isEmpty()) {
                throw new StandInServer.Failure(400, "no url");
            }
            links.add(params.getString("url"));
            return server.baseUrl() + "s/" + links.size();
        });
        // Linked spaces (seed "linkSpaces": the company's partner spaces and their people): every colleague is in them.
        server.route("openaccess/linkspace/isSpaceUser", (params, ex) -> {
            server.caller(params);
            return !list(server, "linkSpaces").isEmpty();
        });
        // The linked spaces' people whose name or phone holds the keyword (all without one): a page (from 1) of count.
        server.route("api/sapphire/c/space/searchUser", (params, ex) -> {
            server.caller(params);
            String word = params.optString("keyword").toLowerCase(Locale.ROOT);
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject space : list(server, "linkSpaces")) {
                JSONArray people = space.getJSONArray("people");
                for (int i = 0; i < people.length(); i++) {
                    JSONObject p = people.getJSONObject(i);
                    if (p.optString("name").toLowerCase(Locale.ROOT).contains(word) || p.optString("defaultPhone").contains(word)) {
                        found.add(new JSONObject(p.toString()).put("company", space.get("name"))
                                .put("oid", p.get("wbUserId")).put("eid", space.get("id")));
                    }
                }
            }
            int count = params.optInt("count") > 0 ? params.optInt("count") : 10;
            return page(found, (Math.max(1, params.optInt("page")) - 1) * count, count);
        });
        // A person's leaders: the leaders of its department as default (fromType 1), then the ones added for it
        // (fromType 2, kept by person id), which alone can be removed.
        final Map<String, List<String>> assigned = new HashMap<>();
        server.route("openaccess/newrest/leader/list", (params, ex) -> {
            server.caller(params);
            JSONObject person = colleagueOrFail(server, params.optString("personId"));
            JSONArray leaders = new JSONArray();
            for (JSONObject p : colleagues(server)) {
                if (p.optBoolean("leader") && p.optString("orgId").equals(person.optString("orgId")) && !p.get("id").equals(person.get("id"))) {
                    leaders.put(leader(p, 1));
                }
            }
            int defaults = leaders.length();
            for (String id : assigned.getOrDefault(person.getString("id"), new ArrayList<>())) {
                leaders.put(leader(colleague(server, id), 2));
            }
            return new JSONObject().put("hasDefaultLeaders", defaults > 0)
                    .put("hasAssignedLeaders", leaders.length() > defaults).put("leaders", leaders);
        });
        server.route("openaccess/newrest/leader/add", (params, ex) -> {
            server.caller(params);
            List<String> ids = assigned.computeIfAbsent(colleagueOrFail(server, params.optString("personId")).getString("id"), k -> new ArrayList<>());
            for (String id : params.optString("personIds").split(",")) {
                if (colleague(server, id) == null) {
                    throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "no such person: " + id);
                }
            }
            for (String id : params.optString("personIds").split(",")) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            return new JSONObject();
        });
        server.route("openaccess/newrest/leader/remove", (params, ex) -> {
            server.caller(params);
            if (!assigned.getOrDefault(colleagueOrFail(server, params.optString("personId")).getString("id"), new ArrayList<>())
                    .remove(params.optString("leaderId"))) {
                throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "not a leader added for this person");
            }
            return new JSONObject();
        });
    }

    /** The colleague of the id; a failure when there is none. */
    static JSONObject colleagueOrFail(StandInServer server, String personId) throws Exception {
        JSONObject person = colleague(server, personId);
        if (person == null) {
            throw new StandInServer.Failure(StandInServer.ERR_NOT_MEMBER, "no such person");
        }
        return person;
    }

    /** A leader as LeaderListResponse reads it: fromType 1 a default one, 2 an assigned one. */
    static JSONObject leader(JSONObject p, int fromType) throws JSONException {
        return new JSONObject().put("personId", p.get("id")).put("personName", p.get("name")).put("fromType", fromType);
    }

    /** A page of what was found: count of them (20 without it) from begin, with the total and whether more follow. */
    static JSONObject page(List<JSONObject> found, int begin, int count) throws JSONException {
        count = count > 0 ? count : 20;
        begin = Math.max(0, begin);
        JSONArray list = new JSONArray();
        for (int i = begin; i < Math.min(found.size(), begin + count); i++) {
            list.put(found.get(i));
        }
        return new JSONObject().put("list", list).put("count", found.size()).put("hasMore", begin + count < found.size());
    }

    static List<JSONObject> list(StandInServer server, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = server.seed.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    /** The seed's colleagues, then the accounts that signed in (in the top department or the one they lead, with their phone). */
    static List<JSONObject> colleagues(StandInServer server) throws JSONException {
        List<JSONObject> out = list(server, "colleagues");
        String top = department(server, "").getString("id");
        for (JSONObject a : server.accounts.values()) {
            if (a.has("activeToken")) {
                continue; // not activated: it has never signed in
            }
            // its phone: the bound one, else its account unless that is an email address
            String phone = AdminRoutes.boundPhone(a).isEmpty() && !a.getString("account").contains("@")
                    ? a.getString("account") : AdminRoutes.boundPhone(a);
            // ... and the department that names its phone as its leader's, if one does
            String orgId = top;
            for (JSONObject d : list(server, "departments")) {
                if (!phone.isEmpty() && phone.equals(d.optString("leaderPhone"))) {
                    orgId = d.getString("id");
                }
            }
            out.add(new JSONObject().put("id", a.get("id")).put("name", a.get("name")).put("orgId", orgId)
                    .put("leader", !orgId.equals(top)).put("defaultPhone", phone).put("company", company(a))
                    .put("fullPinyin", a.optString("name").toLowerCase(Locale.ROOT)));
        }
        return out;
    }

    /** The account's company: the one it created (its eid), else the seed's (""). */
    static String company(JSONObject account) {
        return account.has("companyName") ? account.optString("eid") : "";
    }

    /** The account's company's name: the one it created, else the seed's (its top department's). */
    static String companyName(StandInServer server, JSONObject account) {
        return account.optString("companyName", department(server, "").optString("name"));
    }

    static JSONObject colleague(StandInServer server, String id) throws JSONException {
        for (JSONObject p : colleagues(server)) {
            if (p.getString("id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** The department of the id; an empty id: the top one. */
    static JSONObject department(StandInServer server, String id) {
        for (JSONObject d : list(server, "departments")) {
            if (id.isEmpty() ? d.optString("parentId").isEmpty() : id.equals(d.optString("id"))) {
                return d;
            }
        }
        return null;
    }

    /**
     * A colleague as the app's person parsers read it (PersonDetail, SynPerson, PersonInfo); its IM id is its id, its
     * department the name of its orgId's.
     */
    static JSONObject person(StandInServer server, JSONObject p) throws JSONException {
        JSONObject dept = p.optString("orgId").isEmpty() ? null : department(server, p.optString("orgId"));
        String phone = p.optString("defaultPhone");
        phone = p.optBoolean("hidePhone") && phone.length() > 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
        return new JSONObject().put("id", p.get("id")).put("personId", p.get("id")).put("openId", p.get("id")).put("wbUserId", p.get("id"))
                .put("oid", p.get("id")).put("name", p.get("name")).put("fullPinyin", p.optString("fullPinyin"))
                .put("jobTitle", p.optString("jobTitle")).put("department", dept == null ? "" : dept.optString("name"))
                .put("defaultPhone", phone)
                .put("phone", phone).put("orgId", p.optString("orgId")).put("status", 3);
    }

    /** A department with its sub-departments (with their people counts), its people and the path above it. */
    static Object org(StandInServer server, String orgId) throws Exception {
        JSONObject dept = department(server, orgId);
        if (dept == null) {
            throw new StandInServer.Failure(StandInServer.ERR_NO_GROUP, "no such department");
        }
        String id = dept.getString("id");
        JSONArray children = new JSONArray();
        for (JSONObject d : list(server, "departments")) {
            if (id.equals(d.optString("parentId"))) {
                children.put(new JSONObject().put("id", d.get("id")).put("name", d.get("name")).put("parentId", id)
                        .put("personCount", String.valueOf(people(server, d.getString("id")).length())));
            }
        }
        List<JSONObject> parents = new ArrayList<>();
        for (JSONObject d = dept; !d.optString("parentId").isEmpty() && (d = department(server, d.getString("parentId"))) != null; ) {
            parents.add(0, new JSONObject().put("id", d.get("id")).put("name", d.get("name")));
        }
        JSONArray people = people(server, id);
        return new JSONObject().put("id", id).put("name", dept.get("name")).put("parentId", dept.optString("parentId"))
                .put("personCount", String.valueOf(people.length())).put("children", children).put("person", people)
                .put("parentOrgList", new JSONArray(parents))
                .put("unallotPersonCount", dept.optString("parentId").isEmpty() ? people(server, "").length() : 0);
    }

    /** The people of one department, leaders marked (orgUserType 1). */
    static JSONArray people(StandInServer server, String orgId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : colleagues(server)) {
            if (orgId.equals(p.optString("orgId"))) {
                out.put(person(server, p).put("job", p.optString("jobTitle")).put("orgUserType", p.optBoolean("leader") ? 1 : 0));
            }
        }
        return out;
    }

    /** The colleagues of the role (roleId) that the caller asks for. */
    static List<JSONObject> rolePeople(StandInServer server, JSONObject params) throws Exception {
        server.caller(params);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : list(server, "roles")) {
            if (r.getString("id").equals(params.optString("roleId"))) {
                for (String id : StandInServer.ids(r.getJSONArray("personIds"))) {
                    JSONObject p = colleague(server, id);
                    if (p != null) {
                        out.add(p);
                    }
                }
            }
        }
        return out;
    }

    /** The id of the department's group chat; "" before its leader makes it. */
    static String deptGroup(StandInServer server, String orgId) {
        for (JSONObject g : server.groups.values()) {
            if (orgId.equals(g.optString("orgId"))) {
                return g.optString("groupId");
            }
        }
        return "";
    }

    /** The ids of the roles in the role group. */
    static List<String> groupRoles(StandInServer server, String groupId) throws JSONException {
        List<String> ids = new ArrayList<>();
        for (JSONObject r : list(server, "roles")) {
            if (groupId.equals(r.optString("groupId"))) {
                ids.add(r.getString("id"));
            }
        }
        return ids;
    }

    /** The company's roles (those of the ids given, else all) as RoleInfo and CompanyRoleTagInfo read them. */
    static Object roles(StandInServer server, JSONObject params, List<String> ids) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject r : list(server, "roles")) {
            if (ids == null || ids.contains(r.getString("id"))) {
                out.put(new JSONObject().put("id", r.get("id")).put("rolename", r.get("name"))
                        .put("personCount", String.valueOf(r.getJSONArray("personIds").length())));
            }
        }
        return out;
    }
}
