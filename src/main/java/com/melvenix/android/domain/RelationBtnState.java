/*
 * Wraps a single nullable Boolean flag supplied at construction.
 */
package com.melvenix.android.domain;

public class RelationBtnState {
	public Boolean isShowRelationBtn;
	public RelationBtnState(Boolean isShowRelationBtn){
		this.isShowRelationBtn=isShowRelationBtn;
	}
}
