/*
 * Carries one final finished flag, set at construction, to the event's subscribers.
 */
package com.obdavel.xianyidian.model.event;

/**
 * EventBus event.
 */
public class PayEvent {

    public final boolean finished;

    public PayEvent(boolean finished) {
        this.finished = finished;
    }
}
