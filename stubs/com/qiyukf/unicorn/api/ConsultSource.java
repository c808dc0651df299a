// Stand-in for Qiyu customer service's ConsultSource: where a consultation was opened from.
package com.qiyukf.unicorn.api;

public class ConsultSource {
    public String uri, title, custom;
    public String leaveMsgTemplateId;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
