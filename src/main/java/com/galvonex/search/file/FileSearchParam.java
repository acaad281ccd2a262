package com.galvonex.search.file;

/**
 * What a file search asks for: the word, the page, and the optional filters (file type, sender,
 * time range, source).
 */
public class FileSearchParam {

    public String keyWord;
    public int page = 1;
    public String fileExt = "";
    public String senderId = "";
    public String time = "";
    public String timeLimit;
    public String timeLimitType;
    public String from;
    /** Search only the files sent in the current group. */
    public boolean inGroup;

    public FileSearchParam(String keyWord) {
        this.keyWord = keyWord;
    }

    public FileSearchParam(String keyWord, String fileExt, String senderId, boolean inGroup) {
        this.keyWord = keyWord;
        this.fileExt = fileExt;
        this.senderId = senderId;
        this.inGroup = inGroup;
    }
}
