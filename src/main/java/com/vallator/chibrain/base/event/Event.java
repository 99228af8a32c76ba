package com.vallator.chibrain.base.event;

/**
 * Carries an integer id that is set once at construction.
 */
public class Event {

    private int evenrId;

    public  Event(int eventId) {
        this.evenrId = eventId;
    }
}
