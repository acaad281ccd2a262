package com.galvonex.todonoticenew.data;

import java.util.LinkedHashMap;

/**
 * One page of to-dos, keyed by todosourceid in server order, and whether more pages follow.
 */
public class TodoNoticeListResponse {
    public LinkedHashMap<String, TodoNoticeItem> itemMap = new LinkedHashMap<>();
    public boolean more;
}
