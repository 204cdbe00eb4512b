package com.obdavel.xianyidian.model.event;

/**
 * EventBus event: the cached user's data has changed.
 */
public class UpdateUserInfoEvent {
}
