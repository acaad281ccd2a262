package com.galvonex.search.file.bean;

/**
 * A person who recently sent files in a group (a filter of the file search).
 */
public class FileSender {
    public String personId;
    public String personName;
}
