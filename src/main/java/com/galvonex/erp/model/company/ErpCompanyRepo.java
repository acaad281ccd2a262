package com.galvonex.erp.model.company;

import java.util.HashMap;
import java.util.Map;

/**
 * The ERP companies the app is branded for (logo on the splash screen, home screen type), by ERP
 * id. This build carries no ERP brand, so every id is unknown.
 */
public final class ErpCompanyRepo {

    public static class ErpCompanyInfo {
        public final int appType;
        public final int logoResId;

        public ErpCompanyInfo(int appType, int logoResId) {
            this.appType = appType;
            this.logoResId = logoResId;
        }
    }

    private static final Map<String, ErpCompanyInfo> COMPANIES = new HashMap<>();

    private ErpCompanyRepo() {
    }

    /** @return the company's settings, or null for an unknown id */
    public static ErpCompanyInfo getCompanyInfo(String erpId) {
        return erpId == null ? null : COMPANIES.get(erpId);
    }
}
