package com.pelrofen.sdk;

import com.pelrofen.nativelib.BCREngine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 名片识别结果：一组条目（姓名、邮箱、电话、公司、地址）。
 * 电话与邮箱的子类型与 ContactsContract 的类型值一致（2 手机、3 工作、4 工作传真……）。
 */
public class ContactInfo {
    public static final int TYPE_NAME = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_PHONE = 3;
    public static final int TYPE_COMPANY = 4;
    public static final int TYPE_ADDRESS = 5;
    public static final int TYPE_NAME_EN = 11;

    public static class ContactItem {
        private final int type;
        private final int subType;
        private final String value;

        public ContactItem(int type, int subType, String value) {
            this.type = type;
            this.subType = subType;
            this.value = value;
        }

        public int getType() {
            return type;
        }

        public int getSubType() {
            return subType;
        }

        public String getValue() {
            return value;
        }

        JSONObject toJSONObject() throws JSONException {
            return new JSONObject().put("type", type).put("sub_type", subType).put("value", value);
        }
    }

    public static class NameItem extends ContactItem {
        private final String lastName;
        private final String middleName;
        private final String firstName;

        public NameItem(int type, String lastName, String middleName, String firstName) {
            super(type, 0, join(lastName, middleName, firstName));
            this.lastName = lastName;
            this.middleName = middleName;
            this.firstName = firstName;
        }

        private static String join(String... parts) {
            StringBuilder sb = new StringBuilder();
            for (String part : parts) {
                if (part != null) {
                    sb.append(part);
                }
            }
            return sb.toString();
        }

        public String getLastName() {
            return lastName;
        }

        public String getMiddleName() {
            return middleName;
        }

        public String getFirstName() {
            return firstName;
        }

        @Override
        JSONObject toJSONObject() throws JSONException {
            return super.toJSONObject().put("last", lastName).put("middle", middleName).put("first", firstName);
        }
    }

    public static class CompanyItem extends ContactItem {
        private final String company;
        private final String department;
        private final String title;

        public CompanyItem(String company, String department, String title) {
            super(TYPE_COMPANY, 0, company);
            this.company = company;
            this.department = department;
            this.title = title;
        }

        public String getCompany() {
            return company;
        }

        public String getDepartment() {
            return department;
        }

        public String getTitle() {
            return title;
        }

        @Override
        JSONObject toJSONObject() throws JSONException {
            return super.toJSONObject().put("company", company).put("department", department).put("title", title);
        }
    }

    private final ArrayList<ContactItem> items = new ArrayList<ContactItem>();
    private String personId;
    private String featureBase64;

    private ContactInfo() {
    }

    /** The engine's result; the stand-in engine gives no fields. */
    public ContactInfo(BCREngine.Result result) {
    }

    /** Reads the form written by {@link #toJSONObject()}. */
    public ContactInfo(JSONObject json) {
        personId = json.optString("person_id", null);
        featureBase64 = json.optString("image_eigenvalue", null);
        JSONArray array = json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            int type = item.optInt("type");
            if (type == TYPE_NAME || type == TYPE_NAME_EN) {
                items.add(new NameItem(type, item.optString("last", null), item.optString("middle", null),
                        item.optString("first", null)));
            } else if (type == TYPE_COMPANY) {
                items.add(new CompanyItem(item.optString("company", null), item.optString("department", null),
                        item.optString("title", null)));
            } else {
                items.add(new ContactItem(type, item.optInt("sub_type"), item.optString("value", null)));
            }
        }
    }

    public ArrayList<ContactItem> getItems() {
        return items;
    }

    public String getPersonId() {
        return personId;
    }

    public boolean hasFeature() {
        return featureBase64 != null && featureBase64.length() > 0;
    }

    public String getFeatureBase64() {
        return featureBase64;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            for (ContactItem item : items) {
                array.put(item.toJSONObject());
            }
            json.put("person_id", personId).put("items", array).put("image_eigenvalue", featureBase64);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** Builds a contact from vCard text (2.1 or 3.0 property lines). */
    public static class Builder {
        private final ContactInfo info = new ContactInfo();

        public Builder appendVcf(String vcf) {
            String pendingCompany = null;
            String pendingDepartment = null;
            String pendingTitle = null;
            boolean hasName = false;
            String formattedName = null;
            for (String line : vcf.replace("\r\n ", "").replace("\n ", "").split("\r?\n")) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String[] head = line.substring(0, colon).split(";", 2);
                String property = head[0].toUpperCase();
                String params = head.length > 1 ? head[1].toUpperCase() : "";
                String value = line.substring(colon + 1).trim();
                if (property.equals("N")) {
                    String[] n = value.split(";", -1);
                    info.items.add(new NameItem(TYPE_NAME, part(n, 0), part(n, 2), part(n, 1)));
                    hasName = true;
                } else if (property.equals("FN")) {
                    formattedName = value;
                } else if (property.equals("TEL")) {
                    info.items.add(new ContactItem(TYPE_PHONE, phoneType(params), value));
                } else if (property.equals("EMAIL")) {
                    int type = params.contains("WORK") ? 2 : params.contains("HOME") ? 1 : 3;
                    info.items.add(new ContactItem(TYPE_EMAIL, type, value));
                } else if (property.equals("ADR")) {
                    StringBuilder address = new StringBuilder();
                    for (String p : value.split(";")) {
                        if (p.trim().length() > 0) {
                            address.append(address.length() > 0 ? " " : "").append(p.trim());
                        }
                    }
                    info.items.add(new ContactItem(TYPE_ADDRESS, params.contains("HOME") ? 1 : 2, address.toString()));
                } else if (property.equals("ORG")) {
                    if (pendingCompany != null) {
                        info.items.add(new CompanyItem(pendingCompany, pendingDepartment, pendingTitle));
                        pendingTitle = null;
                    }
                    String[] org = value.split(";", -1);
                    pendingCompany = part(org, 0);
                    pendingDepartment = part(org, 1);
                } else if (property.equals("TITLE")) {
                    pendingTitle = value;
                }
            }
            if (pendingCompany != null || pendingTitle != null) {
                info.items.add(new CompanyItem(pendingCompany, pendingDepartment, pendingTitle));
            }
            if (!hasName && formattedName != null) {
                info.items.add(new NameItem(TYPE_NAME, null, null, formattedName));
            }
            return this;
        }

        private static String part(String[] parts, int i) {
            return i < parts.length && parts[i].length() > 0 ? parts[i] : null;
        }

        /** The ContactsContract phone type of the TEL parameters. */
        private static int phoneType(String params) {
            if (params.contains("FAX")) {
                return params.contains("HOME") ? 5 : 4;
            }
            if (params.contains("CELL")) {
                return params.contains("WORK") ? 17 : 2;
            }
            if (params.contains("PAGER")) {
                return 6;
            }
            if (params.contains("MAIN")) {
                return 12;
            }
            if (params.contains("WORK")) {
                return 3;
            }
            if (params.contains("HOME")) {
                return 1;
            }
            return 7;
        }

        public ContactInfo create() {
            return info;
        }
    }
}
