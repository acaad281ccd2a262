/*
 * Pairs a list of PersonDetail entries with a total that is kept separately, so total need not
 * equal the list size.
 */
package com.galvonex.domain;

import com.dornemex.eas.eclite.model.PersonDetail;

import java.util.List;

/**
 * 个人列表和个人数量(剔除已添加人员和特别人员的个数)
 */
public class PersonListResult {
	private int total;
	private List<PersonDetail> personsList;
	public List<PersonDetail> getPersonsList() {
		return personsList;
	}
	public int getTotal() {
		return total;
	}
	public void setPersonsList(List<PersonDetail> personsList) {
		this.personsList = personsList;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	
}
