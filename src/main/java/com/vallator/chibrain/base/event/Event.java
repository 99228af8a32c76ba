/*
 * Wraps an integer event id that is fixed when the object is constructed.
 */
package com.vallator.chibrain.base.event;

public class Event {

    private int eventId;

    public  Event(int eventId) {
        this.eventId = eventId;
    }
}
