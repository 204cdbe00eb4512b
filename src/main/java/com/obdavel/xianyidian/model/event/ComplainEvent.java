package com.obdavel.xianyidian.model.event;

/**
 * Posted when a complaint on a bill has been filed.
 */
public class ComplainEvent {

    public final boolean success;

    public ComplainEvent(boolean success) {
        this.success = success;
    }
}
