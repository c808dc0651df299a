// Stand-in for Qiyu customer service's ConnectionStaffResultEntry: the result of connecting to an agent.
package com.qiyukf.unicorn.api.event.entry;

public class ConnectionStaffResultEntry {
    private final int code;

    public ConnectionStaffResultEntry(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
