package com.melvenix.android.config;

/**
 * The kinds of organisation a team can be certified as (the "choose_type" handed to the
 * certification form) and the industry or type list the form offers for each.
 */
public final class OrgTypeOptions {

    public static final String TYPE_COMPANY = "company";
    public static final String TYPE_GOVERNMENT = "government";
    public static final String TYPE_ORGANIZATION = "organization";

    public static final String[] COMPANY_INDUSTRIES = {
            "IT / Internet", "Finance", "Manufacturing", "Real estate / Construction", "Retail / Trade",
            "Education / Training", "Healthcare", "Logistics / Transport", "Energy", "Services", "Other"};

    public static final String[] GOVERNMENT_TYPES = {
            "Government department", "Public institution", "Other"};

    public static final String[] ORGANIZATION_TYPES = {
            "Association", "Foundation", "Private non-enterprise unit", "Other"};

    private OrgTypeOptions() {
    }
}
