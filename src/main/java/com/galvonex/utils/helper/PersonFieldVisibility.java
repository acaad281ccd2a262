/*
 * Answers whether each personal field should be displayed by looking up a fixed key per field in a
 * map of flags. A field whose key is absent counts as hidden, and a present key returns its stored
 * flag.
 */
package com.galvonex.utils.helper;

import java.util.Map;

public class PersonFieldVisibility {
    /**
     * The key is the camelCase field name: a map holding jobTitle mapped to true returns true,
     * while an empty map returns false.
     */
    public static boolean isJobTitleShown(Map<String,Boolean> map){
        if(!map.containsKey("jobTitle")){
            return false;
        }
        return map.get("jobTitle");
    }

    public static boolean isGenderShown(Map<String,Boolean> map){
        if(!map.containsKey("gender")){
            return false;
        }
        return map.get("gender");
    }

    public static boolean isBirthdayShown(Map<String,Boolean> map){
        if(!map.containsKey("birthday")){
            return false;
        }
        return map.get("birthday");
    }

    public static boolean isIdentityIdShown(Map<String,Boolean> map){
        if(!map.containsKey("identityId")){
            return false;
        }
        return map.get("identityId");
    }

    public static boolean isNameShown(Map<String,Boolean> map){
        if(!map.containsKey("name")){
            return false;
        }
        return map.get("name");
    }

    public static boolean isDepartmentShown(Map<String,Boolean> map){
        if(!map.containsKey("department")){
            return false;
        }
        return map.get("department");
    }

    public static boolean isHireDateShown(Map<String,Boolean> map){
        if(!map.containsKey("hireDate")){
            return false;
        }
        return map.get("hireDate");
    }

    /**
     * The same rule as the other fields applies, under the key positiveDate.
     */
    public static boolean isPositiveDateShown(Map<String,Boolean> map){
        if(!map.containsKey("positiveDate")){
            return false;
        }
        return map.get("positiveDate");
    }
}
