package net.sydevia.sydevia.business.data.event;

/**
 * Posted when the car types change.
 */
public class CarTypeEvent {
}
