/*
 * Stand-in for the efun KR UI SDK's local key/value row.
 */
package com.talnora.krui.db;

public class DBLocalBean {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
