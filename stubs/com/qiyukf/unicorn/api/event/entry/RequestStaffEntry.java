// Stand-in for Qiyu customer service's RequestStaffEntry: a request for a human agent.
package com.qiyukf.unicorn.api.event.entry;

public class RequestStaffEntry {
}
