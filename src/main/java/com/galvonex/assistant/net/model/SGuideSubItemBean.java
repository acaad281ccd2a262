/*
 * Guide sub-item with a topic and a list of content strings. content is public as well as
 * reachable through its accessors, so code can replace it without calling setContent.
 */
package com.galvonex.assistant.net.model;

import java.util.List;

public class SGuideSubItemBean extends SGuideItemBase {
    public List<String> content;
    private String topic;

    public List<String> getContent() {
        return this.content;
    }

    public String getTopic() {
        return this.topic;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
