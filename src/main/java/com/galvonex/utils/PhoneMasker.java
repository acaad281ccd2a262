package com.galvonex.utils;

/**
 * A phone number as it may go into logs and event names: all but the first three and last four
 * digits hidden ("13812345678" -> "138****5678"); short numbers keep only their last digit.
 */
public final class PhoneMasker {

    private PhoneMasker() {
    }

    public static String mask(String phone) {
        if (phone == null || phone.isEmpty()) {
            return "";
        }
        int n = phone.length();
        if (n < 8) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < n - 1; i++) {
                sb.append('*');
            }
            return sb.append(phone.charAt(n - 1)).toString();
        }
        StringBuilder sb = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < n - 4; i++) {
            sb.append('*');
        }
        return sb.append(phone.substring(n - 4)).toString();
    }
}
