/*
 * Carries one error code in a final field to the event's subscribers.
 */
package com.obdavel.xianyidian.model.event;

/**
 * EventBus event.
 */
public class ErrorEvent {

    public final int code;

    public ErrorEvent(int code) {
        this.code = code;
    }
}
