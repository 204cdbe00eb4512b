/*
 * Lists the events ChargeManager sends to screens, each with an empty default so a view overrides
 * only what it shows. On a pile load, showRuleInfo comes before onPileIdle or onChargingUpdate,
 * and a finished stop sends onChargeFinished before onChargeStopped.
 */
package com.obdavel.xianyidian.module.charge.core;

import com.obdavel.xianyidian.model.params.ChargeRuleInfo;
import com.obdavel.xianyidian.model.params.PileChargingData;

/**
 * Receives ChargeManager's events; each view overrides the ones it uses.
 */
public interface ChargeView {

    default void onPileIdle() {
    }

    default void showRuleInfo(ChargeRuleInfo info) {
    }

    default void onChargeStarting() {
    }

    default void onChargeStarted() {
    }

    default void onChargingUpdate(PileChargingData data, String chargingTime) {
    }

    default void onChargeFinished(PileChargingData data) {
    }

    default void onChargeStopped() {
    }

    default void onChargeError(int errCode, String errMsg) {
    }

    default void onUserStateChanged() {
    }

    default void onResumeState() {
    }

    default void onChargeCleared() {
    }
}
