// Stand-in for Qiyu customer service's UnicornMessageBuilder: builds a text message for a session.
package com.qiyukf.unicorn.api.msg;

public class UnicornMessageBuilder {
    public static final class TextMessage {
        public final String sessionId, text;

        TextMessage(String sessionId, String text) {
            this.sessionId = sessionId;
            this.text = text;
        }
    }

    /** The open chat session; there never is one here. */
    public static String getSessionId() {
        return null;
    }

    public static TextMessage buildTextMessage(String sessionId, String text) {
        return new TextMessage(sessionId, text);
    }
}
