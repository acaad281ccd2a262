package com.dornemex.eas.eclite.model;

import java.io.Serializable;

public class RecMessageTodoItem implements Serializable{

    public static final String FROM_PUBACC = "pubacc";
    public static final String FROM_OTHER = "other";


    public String msgId;
    public int readStatus = 0;
    public int todoStatus = 0;
    public String msgFrom = FROM_OTHER; // todolist 有 pubacc（公共号）和 other两种

    /**
     * Compares by msgId when this item has one; otherwise it falls back to identity. hashCode
     * follows the same rule.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof RecMessageTodoItem && msgId!=null){
            return msgId.equals(((RecMessageTodoItem) o).msgId);
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        if(msgId!=null){
            return msgId.hashCode();
        }
        return super.hashCode();
    }
}
