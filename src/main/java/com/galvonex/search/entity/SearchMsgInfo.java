/*
 * Serializable holder for one message hit: the message, the author's PersonDetail when one was
 * looked up, and highlight snippets.
 */
package com.galvonex.search.entity;

import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;
import java.util.List;

public class SearchMsgInfo implements Serializable {

    public PersonDetail person; //作者
    public RecMessageItem message;  //消息体
    public List<String> highlight; //高亮关键词，<em></em> 包裹，比如 <em class=\"highlight\">消息正文</em>
}
