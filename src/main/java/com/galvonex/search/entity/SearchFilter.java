/*
 * Plain holder for search filter values: keyWord, eid, type and updateTime.
 */
package com.galvonex.search.entity;

public class SearchFilter {
    public String keyWord;
    public String eid;
    public String type;
    public String updateTime;
}
