/*
 * Public-field holder for a header image card. It keeps image URLs, counts, a highlight key and a
 * nested block of start and end times and dates.
 */
package com.galvonex.domain;

import com.galvonex.request.IProguardKeeper;

/**
 * 头图bean
 */
public class HeadCaseBean implements IProguardKeeper {
    public int soulType;
    public String bgImg;
    public String bgUrl;
    public String soulUrl;
    public int appLine;
    public HeadCaseContent content;
    public int favCount;
    public int activityCount;
    public String highlightKey;//包含这个内容的字体需要高亮显示

    public static class HeadCaseContent {
        public String content;
        public String startTime;
        public String endTime;
        public String startDate;
        public String endDate;
    }
}
