/*
 * Pairs a company name with a list of phone numbers that starts empty.
 */
package com.galvonex.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个企业的手机号码集合
 */
public class CompanyContactInfo {
    public List<String> phones = new ArrayList<>();
    public String companyName;
}
