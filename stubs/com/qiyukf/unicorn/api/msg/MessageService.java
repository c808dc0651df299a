// Stand-in for Qiyu customer service's MessageService: without a chat service or session a message
// can't be delivered; sendMessage drops it.
package com.qiyukf.unicorn.api.msg;

public class MessageService {
    public static void sendMessage(UnicornMessageBuilder.TextMessage message) {
    }
}
