package com.obdavel.xianyidian.model.entity;

/**
 * EventBus event: a car was added, changed or removed.
 */
public class AddCarModelEvent {
}
