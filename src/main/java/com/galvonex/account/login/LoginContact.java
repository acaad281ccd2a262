/*
 * Holds one editable contact field (type code, label, value, visibility, permission and input
 * settings) and converts contact data to and from it. SDK items from ContactInfo become either a
 * LoginContact list or a ContactInfo2 JSON string. In both cases non-company items go through
 * transformFromSDK and company items are split into their parts. Labels come from the nested label
 * holders, so name sorting depends on those same strings. Stored contact JSON is read back entry
 * by entry and grouped by type, and toJson writes an entry out without its server-side field
 * settings.
 */
package com.galvonex.account.login;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.zennonia.yzj.R;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrofen.sdk.ContactInfo;
import com.melvenix.android.data.JsonEntity;
import com.melvenix.android.data.prefs.UserSettings;
import com.melvenix.android.util.ContextUtils;
import com.melvenix.android.util.StringUtils2;
import com.galvonex.domain.ContactInfo2;
import com.galvonex.request.IProguardKeeper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginContact extends JsonEntity implements IProguardKeeper, Serializable {

    private static final long serialVersionUID = 1L;

    public static final String MIMETYPE_SCHEMA = "schema";

    public static final String MIMETYPE_DATE = "date";

    /**
     * Type codes held in the type field. getJson and getMyContactsFromJson sort entries by
     * comparing against these values.
     */
    public static final String TYPE_COMPANY = "C";

    public static final String TYPE_COMPANY_ADDRESS = "CA";

    public static final String TYPE_NAME = "N";

    public static final String TYPE_PHONE = "P";

    public static final String TYPE_EMAIL = "E";

    public static final String TYPE_OTHER = "O";

    /**
     * Values of permission. isWritable compares against PERMISSION_WRITABLE only.
     */
    public static final String PERMISSION_READONLY = "R";

    public static final String PERMISSION_WRITABLE = "W";

    /**
     * Values of fieldType tested by the is...Filed predicates.
     */
    public static final String FILED_TYPE_NUMBER = "_NUMBER";
    public static final String FILED_TYPE_CHECKBOX = "_CHECKBOX";
    public static final String FILED_TYPE_RADIO = "_RADIO";
    public static final String FILED_TYPE_TEXT = "_TEXT";
    public static final String FILED_TYPE_TIME = "_TIME";
    /**
     * 自定义字段的名字
     */
    public String name;
    /**
     * 自定义字段的值
     */
    public String value;
    /**
     * 自定义字段公开性
     */
    public String publicid;
    /**
     * 自定义字段的分类（如电话，邮箱、公司信息等）
     */
    public String type;
    /**
     * 联系人可写性
     */
    public String permission = PERMISSION_WRITABLE;
    /**
     * 输入框的类别
     */
    public String inputType;
    /**
     * 自定义字段的服务端需要的值
     */
    public String key;
    /**
     * 自定义字段的字段类型
     */
    public String fieldType;
    /**
     * The defaults 0 and 1 match the fallbacks parse uses when the JSON lacks these keys. toJson
     * leaves both fields out.
     */
    public int decimalDigit = 0;
    public int limitType = 1;
    public String uri;

    /**
     * Leaves every string null except permission, which stays writable. parse fills the fields
     * from JSON.
     */
    public LoginContact() {

    }

    /**
     * Used by the SDK conversions. permission keeps its writable default.
     */
    public LoginContact(String type, String name, String value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }


    /**
     * A company item becomes up to three TYPE_COMPANY entries: company, department and job title.
     * Any other item becomes one entry, or is dropped when transformFromSDK returns null. An empty
     * input list gives an empty result.
     */
    public static List<LoginContact> dealwith(List<ContactInfo.ContactItem> sdkContactItems) {
        List<LoginContact> loginContacts = new ArrayList<>();
        for (ContactInfo.ContactItem item : sdkContactItems) {
            if(item.getType() == ContactInfo.TYPE_COMPANY) {
                getLoginContactWithCompany(item, loginContacts);
            } else {
                getLoginContactWithoutCompany(item, loginContacts);
            }
        }
        return loginContacts;
    }

    /**
     * 把sdk联系人转成json格式
     */
    public static String getJson(List<ContactInfo.ContactItem> sdkItems) {
        // One list per output group; each SDK item is sorted into a group by its type code.
        List<ContactInfo2.JobInfo> companyInfos = new ArrayList<>();
        List<ContactInfo2.ContactItem> names = new ArrayList<>();
        List<ContactInfo2.ContactItem> phones = new ArrayList<>();
        List<ContactInfo2.ContactItem> emails = new ArrayList<>();
        List<ContactInfo2.ContactItem> addresses = new ArrayList<>();

        for (ContactInfo.ContactItem contactItem: sdkItems) {
            if(contactItem.getType() == ContactInfo.TYPE_COMPANY) {

                ContactInfo2.JobInfo jobInfo = getCompanyBean(contactItem);
                companyInfos.add(jobInfo);

            } else {

                // This overload never returns null, so type can be compared without a null check.
                // An item that cannot be converted has an empty type and joins no group.
                LoginContact loginContact= getLoginContactWithoutCompany(contactItem);
                if(loginContact.type.equals(LoginContact.TYPE_PHONE)) {
                    phones.add(new ContactInfo2.ContactItem(loginContact.name, loginContact.value));
                }
                // Composed names and English names both carry TYPE_NAME, so both end up in names.
                if(loginContact.type.equals(LoginContact.TYPE_NAME)) {
                    names.add(new ContactInfo2.ContactItem(loginContact.name, loginContact.value));
                }
                if(loginContact.type.equals(LoginContact.TYPE_EMAIL)) {
                    emails.add(new ContactInfo2.ContactItem(loginContact.name, loginContact.value));
                }
                if(loginContact.type.equals(LoginContact.TYPE_COMPANY_ADDRESS)) {
                    addresses.add(new ContactInfo2.ContactItem(loginContact.name, loginContact.value));
                }
            }
        }

        ContactInfo2 contactInfo = new ContactInfo2();
        // Each setter is called only for a non-empty group.
        if(!companyInfos.isEmpty()) {
            contactInfo.setCompanys(companyInfos);
        }
        if(!names.isEmpty()) {
            contactInfo.setNames(names);
        }
        if(!phones.isEmpty()) {
            contactInfo.setPhones(phones);
        }
        if(!emails.isEmpty()) {
            contactInfo.setEmails(emails);
        }
        if(!addresses.isEmpty()) {
            contactInfo.setAddresses(addresses);
        }
        // A plain Gson instance, unlike toJson below, which leaves out certain fields.
        Gson gson = new Gson();
        return gson.toJson(contactInfo);
    }

    /**
     * 把通讯录联系人中的职位信息转成json属性
     */
    private static ContactInfo2.JobInfo getCompanyBean(ContactInfo.ContactItem companyItem ) {
        ContactInfo2.JobInfo companyInfo = new ContactInfo2.JobInfo();
        // The cast assumes a TYPE_COMPANY item is a CompanyItem; any other subclass throws
        // ClassCastException.
        ContactInfo.CompanyItem contactCompanyItem = (ContactInfo.CompanyItem)companyItem;

        // Each part is set only when it is non-empty. A company item with just a title gives a
        // JobInfo with only jobtitle set.
        if( !StringUtils2.isEmpty(contactCompanyItem.getCompany()) ) {
            companyInfo.setCompany(new ContactInfo2.ContactItem(CompanyLabels.companyLabel, contactCompanyItem.getCompany()));
        }

        if( !StringUtils2.isEmpty(contactCompanyItem.getDepartment()) ) {
            companyInfo.setDepartment(new ContactInfo2.ContactItem(CompanyLabels.departmentLabel, contactCompanyItem.getDepartment()));
        }

        if( !StringUtils2.isEmpty(contactCompanyItem.getTitle() )) {
            companyInfo.setJobtitle(new ContactInfo2.ContactItem(CompanyLabels.jobtitleLabel, contactCompanyItem.getTitle()));
        }
        return companyInfo;
    }

    /**
     * List-filling variant that drops any item transformFromSDK cannot convert.
     */
    private static void getLoginContactWithoutCompany(ContactInfo.ContactItem contactItem, List<LoginContact> loginContacts) {
        LoginContact loginContact = transformFromSDK(contactItem);
        if(loginContact != null) {
            loginContacts.add(loginContact);
        }
    }

    /**
     * Each non-empty company part becomes its own TYPE_COMPANY entry with the matching label.
     * Empty parts add nothing.
     */
    private static void getLoginContactWithCompany(ContactInfo.ContactItem sdkItem, List<LoginContact> loginContacts ) {
        ContactInfo.CompanyItem companyItem = (ContactInfo.CompanyItem)sdkItem;

        if( !StringUtils2.isEmpty(companyItem.getCompany()) ) {
            loginContacts.add(new LoginContact(LoginContact.TYPE_COMPANY, CompanyLabels.companyLabel, companyItem.getCompany()));
        }

        if( !StringUtils2.isEmpty(companyItem.getDepartment()) ) {
            loginContacts.add(new LoginContact(LoginContact.TYPE_COMPANY, CompanyLabels.departmentLabel, companyItem.getDepartment()));
        }

        if( !StringUtils2.isEmpty(companyItem.getTitle()) ) {
            loginContacts.add(new LoginContact(LoginContact.TYPE_COMPANY, CompanyLabels.jobtitleLabel, companyItem.getTitle()));
        }
    }

    /**
     * Returns an entry with empty type, name and value where transformFromSDK would give null.
     */
    private static LoginContact getLoginContactWithoutCompany(ContactInfo.ContactItem contactItem) {
        LoginContact loginContact = transformFromSDK(contactItem);
        if (loginContact == null) {
            loginContact = new LoginContact("", "", "");
        }
        return loginContact;
    }

    /**
     * Maps an SDK item to a type code, a localized label and a value. Returns null when the value
     * ends up blank or the item's type is not handled.
     */
    private static LoginContact transformFromSDK(ContactInfo.ContactItem contactItem) {
        String fieldType= "";
        String fieldName= "";
        String fieldValue= "";
        switch (contactItem.getType()) {
            case ContactInfo.TYPE_NAME:
                fieldType= LoginContact.TYPE_NAME;
                fieldName= NameLabels.chineseNameLabel;
                fieldValue= "";
                ContactInfo.NameItem nameItem = (ContactInfo.NameItem) contactItem;
                // Name parts are joined in the order last, middle, first, with no separator. A
                // null part, or one whose text is null in any letter case, is skipped. Last Ab,
                // middle null and first Cd give AbCd.
                if (nameItem.getLastName() != null && !"null".equalsIgnoreCase(nameItem.getLastName())) {
                    fieldValue += nameItem.getLastName();
                }
                if (nameItem.getMiddleName() != null && !"null".equalsIgnoreCase(nameItem.getMiddleName())) {
                    fieldValue += nameItem.getMiddleName();
                }
                if (nameItem.getFirstName() != null && !"null".equalsIgnoreCase(nameItem.getFirstName())) {
                    fieldValue += nameItem.getFirstName();
                }
                break;
            case ContactInfo.TYPE_EMAIL:
                fieldType = LoginContact.TYPE_EMAIL;
                fieldName = EmailLabels.emailLabel;
                fieldValue = contactItem.getValue();
                break;
            case ContactInfo.TYPE_PHONE:
                fieldType = LoginContact.TYPE_PHONE;
                // The subtype picks the label: 2 and 17 give the department label, 3, 10 and 12
                // the phone label, and 4 and 5 the fax label. Any other subtype leaves the label
                // empty, and a non-blank number is still kept.
                switch (contactItem.getSubType()) {
                    case 2:
                    case 17:
                        fieldName = DepartmentLabels.departmentItemLabel;
                        break;
                    case 3:
                    case 10:
                    case 12:
                        fieldName = DepartmentLabels.phoneLabel;
                        break;

                    case 4:
                    case 5:
                        fieldName = DepartmentLabels.faxLabel;
                        break;
                }
                fieldValue = contactItem.getValue();
                break;
            case ContactInfo.TYPE_ADDRESS:
                fieldType = LoginContact.TYPE_COMPANY_ADDRESS;
                // Subtypes 1, 2 and 3 pick the home, company and other address labels. Any other
                // subtype leaves the label empty.
                switch (contactItem.getSubType()) {
                    case 1:

                        fieldName = AddressLabels.homeAddressLabel;
                        break;

                    case 2:
                        fieldName = AddressLabels.companyAddressLabel;
                        break;

                    case 3:
                        fieldName = AddressLabels.otherAddressLabel;
                        break;

                }
                fieldValue = contactItem.getValue();
                break;

            case ContactInfo.TYPE_NAME_EN:
                fieldType = LoginContact.TYPE_NAME;
                fieldName = NameLabels.englishNameLabel;
                fieldValue = contactItem.getValue();
                // An English name without content returns null here, before the shared blank check
                // below.
                if (!StringUtils2.hasContent(fieldValue)) {
                    return null;
                }
                break;
        }
        // Also catches unhandled types, whose value stays at its empty start, and a name whose
        // parts were all skipped.
        if (StringUtils2.isBlank(fieldValue)) {
            return null;
        }
        return new LoginContact(fieldType, fieldName, fieldValue);
    }


    /**
     * Label holders. Each string is read through ContextUtils once, when its holder class is first
     * used, and then kept.
     */
    public static class AddressLabels {
        public static final String homeAddressLabel = ContextUtils.getString2(R.string.home_add);
        public static final String companyAddressLabel = ContextUtils.getString2(R.string.company_add);
        public static final String otherAddressLabel = ContextUtils.getString2(R.string.other_address);
    }

    public static class EmailLabels {
        public static final String emailLabel = ContextUtils.getString2(R.string.contact_email);
    }

    public static class NameLabels {
        /**
         * chineseNameLabel is both the label given to composed names and the value
         * sortChineseNamefirst searches for.
         */
        public static final String chineseNameLabel = ContextUtils.getString2(R.string.outside_friends_invite_list_item_colleague_join_text_text);
        public static final String englishNameLabel = ContextUtils.getString2(R.string.english_name);
    }

    public static class CompanyLabels {
        public static final String companyLabel = ContextUtils.getString2(R.string.setting_layout_set_company_left_text);
        public static final String departmentLabel = ContextUtils.getString2(R.string.trusted_device_list_header_tv_account_safe_devicename_text);
        public static final String jobtitleLabel = ContextUtils.getString2(R.string.setting_layout_set_job_left_text);
        public static final String titleLabel = ContextUtils.getString2(R.string.title);
    }

    public static class DepartmentLabels {
        public static final String departmentItemLabel = ContextUtils.getString2(R.string.act_userinfo_department_item_contact_text_text);
        public static final String phoneLabel = ContextUtils.getString2(R.string.telphone);
        public static final String faxLabel = ContextUtils.getString2(R.string.fax);
    }


    /**
     * 读取本地保存的联系人字段，按邮箱、电话、其他分组
     */
    public static ArrayMap<String, List<LoginContact>> getMyContactsFromJson() {
        // Any exception, including one for an element that is not an object, is swallowed and the
        // method returns null. Otherwise the map always holds the E, P and O keys, possibly with
        // empty lists.
        String json = UserSettings.getContactLoginJson();
        ArrayMap<String, List<LoginContact>> loginContacts = null;
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
            loginContacts = new ArrayMap<String, List<LoginContact>>();
            List<LoginContact> mailItems = new ArrayList<LoginContact>();
            List<LoginContact> phoneItems = new ArrayList<LoginContact>();
            List<LoginContact> otherItems = new ArrayList<LoginContact>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemJson = jsonArray.getJSONObject(i);
                LoginContact loginContact = LoginContact.parse(itemJson);
                if (loginContact == null) {
                    continue;
                }
                // Entries of other types, such as names, company data and addresses, are not kept.
                switch (loginContact.type) {
                    case TYPE_PHONE:
                        phoneItems.add(loginContact);
                        break;
                    case TYPE_EMAIL:
                        mailItems.add(loginContact);
                        break;
                    case TYPE_OTHER:
                        otherItems.add(loginContact);
                        break;
                }
            }
            loginContacts.put(TYPE_EMAIL, mailItems);
            loginContacts.put(TYPE_PHONE, phoneItems);
            loginContacts.put(TYPE_OTHER, otherItems);
        } catch (Exception e) {
        }
        return loginContacts;
    }

    /**
     * optString gives an empty string for a missing key, so a parsed entry without permission is
     * not writable, unlike a constructed one. Missing numbers fall back to 0 and 1.
     */
    public static LoginContact parse(JSONObject json) {
        LoginContact loginContact = null;
        try {
            loginContact = new LoginContact();
            loginContact.name = json.optString("name");
            loginContact.type = json.optString("type");
            loginContact.value = json.optString("value");
            loginContact.publicid = json.optString("publicid");
            loginContact.permission = json.optString("permission");
            loginContact.inputType = json.optString("inputType");
            loginContact.uri = json.optString("uri");
            loginContact.fieldType = json.optString("fieldType");
            loginContact.key = json.optString("key");
            loginContact.decimalDigit = json.optInt("decimalDigit", 0);
            loginContact.limitType = json.optInt("limitType", 1);
        } catch (Exception e) {
        }
        return loginContact;
    }

    /**
     * Finds the last entry with each name label and swaps the two when both exist. With English at
     * index 0 and Chinese at index 2, the swap puts Chinese at 0 and English at 2. With only one
     * of the labels present the list is unchanged.
     */
    public static void sortChineseNamefirst(List<LoginContact> info) {

        int positionA = -1;
        int positionB = -1;
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).name.equals(NameLabels.chineseNameLabel)) {
                positionA = i;
            }
            if (info.get(i).name.equals(NameLabels.englishNameLabel)) {
                positionB = i;
            }
        }
        if (positionA != -1 && positionB != -1) {
            Collections.swap(info, positionA, positionB);
        }
    }

    /**
     * Compares the whole permission string, so a null or empty permission is not writable.
     */
    public boolean isWritable() {
        return TextUtils.equals(PERMISSION_WRITABLE, permission);
    }

    public boolean isNumberFiled() {
        return TextUtils.equals(FILED_TYPE_NUMBER, fieldType);
    }

    public boolean isCheckboxFiled() {
        return TextUtils.equals(FILED_TYPE_CHECKBOX, fieldType);
    }

    public boolean isRadioFiled() {
        return TextUtils.equals(FILED_TYPE_RADIO, fieldType);
    }

    public boolean isTextFiled() {
        return TextUtils.equals(FILED_TYPE_TEXT, fieldType);
    }

    public boolean isTimeFiled() {
        return TextUtils.equals(FILED_TYPE_TIME, fieldType);
    }

    /**
     * True only when fieldType and key are both present and the field is a number, radio or
     * checkbox field. Text and time fields return false.
     */
    public boolean isJumpToUserOptions() {
        return !TextUtils.isEmpty(fieldType) && !TextUtils.isEmpty(key) &&
                (isNumberFiled() || isRadioFiled() || isCheckboxFiled());
    }

    /**
     * 数据是不是日期类型
     */
    public boolean isDateType() {
        // True when the input type is date or the label contains the localized birthday text. A
        // null name leaves only the first test.
        return TextUtils.equals(inputType, MIMETYPE_DATE)
                || (name != null && name.contains(ContextUtils.getString2(R.string.userinfo_operate_birthday)));
    }

    @Override
    public String toJson() {
        // These four field names are skipped during serialization. Other fields follow Gson's
        // defaults, which leave out static fields such as the constants.
        final String[] excludedFields = {"decimalDigit", "fieldType", "key", "limitType"};
        ExclusionStrategy myExclusionStrategy = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                for (String excludedField : excludedFields) {
                    if (excludedField.equals(fieldAttributes.getName())) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                // No whole class is skipped; only the named fields are.
                return false;
            }
        };
        return new GsonBuilder()
                .addSerializationExclusionStrategy(myExclusionStrategy)
                .create().toJson(this);
    }
}
