package net.sydevia.sydevia.business.data.event;

/**
 * Posted to open the message page.
 */
public class MessageType {
}
