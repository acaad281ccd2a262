/*
 * Mutable holder pairing a company name with its eid; both stay null until set.
 */
package com.galvonex.data;

public class CompanyInfo
{
	private String companyName;
	
	private String eid;

	public String getCompanyName() {
		return companyName;
	}

	public String getEid() {
		return eid;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setEid(String eid) {
		this.eid = eid;
	}
	
	
}
