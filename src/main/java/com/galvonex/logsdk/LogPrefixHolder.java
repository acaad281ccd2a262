/*
 * Holds one prefix string, empty until setPrefix replaces it.
 */
package com.galvonex.logsdk;

public class LogPrefixHolder {

    private String prefix = "";

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
