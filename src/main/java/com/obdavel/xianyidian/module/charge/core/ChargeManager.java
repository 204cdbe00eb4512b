/*
 * Holds one process-wide charging session and tells every registered ChargeView what happens to
 * it. setPileCode loads the pile's rule and, when the response carries a session id, takes that
 * session over. startCharge and stopCharge send the start and end requests and move the state
 * flags through starting, charging and stopping. While charging, a poll fetches fresh figures
 * every ten seconds on the main looper, and each successful poll schedules the next. Two sets of
 * flags are kept: one follows the pile in front, and the other stays with the user's own session
 * while another pile is shown.
 */
package com.obdavel.xianyidian.module.charge.core;

import android.os.Handler;
import android.os.Looper;

import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.data.network.loader.PileChargingDataLoader;
import com.obdavel.xianyidian.data.network.loader.PileEndLoader;
import com.obdavel.xianyidian.data.network.loader.PileStartLoader;
import com.obdavel.xianyidian.model.params.ChargeRuleInfo;
import com.obdavel.xianyidian.model.params.PileChargingData;
import com.obdavel.xianyidian.model.params.PileStatus;
import com.obdavel.xianyidian.model.params.RecordListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The one charging session of the app: the pile, its rule, the session's state and figures. It
 * outlives the screens, which register as ChargeView and get its events.
 */
public class ChargeManager {

    /** How often the running session's figures are fetched. */
    public static final long POLL_INTERVAL = 10 * 1000;

    /**
     * Created lazily by getInstance and never replaced, so every screen shares the same flags,
     * figures and listeners.
     */
    private static ChargeManager instance;

    /**
     * The state, under the names both screens read: the charging screen's (starting, charging,
     * stopping) are the pile in front's; the Charge tab's (isCharging, isStopping) stay those of the
     * user's running session while another pile is in front.
     */
    public boolean starting, charging, stopping;
    /**
     * setState copies charging and stopping here only when no session is marked running or the
     * pile in front is the session's pile.
     */
    public boolean isCharging, isStopping;

    /**
     * The latest figures, set by a resumed session, by each accepted poll and by the end response,
     * and cleared by reset.
     */
    public PileChargingData chargingData;
    /** The bill of the last finished session, and its session id. */
    public RecordListModel.BillInfo billInfo;
    public String sessionId;

    /**
     * The pile in front; the rule, start, poll and end requests all name it.
     */
    private String pileCode;
    /** The pile of the session that isCharging tells of. */
    private String sessionPile;
    private ChargeRuleInfo ruleInfo;
    /**
     * Kept free of duplicates by addListener; events go out over a copy from views().
     */
    private final List<ChargeView> listeners = new ArrayList<>();
    private Handler handler;
    /**
     * One Runnable instance, so removeCallbacks in stopPolling finds the poll that startPolling
     * posted.
     */
    private final Runnable poll = this::loadChargingData;

    public static synchronized ChargeManager getInstance() {
        if (instance == null) {
            instance = new ChargeManager();
        }
        return instance;
    }

    public void register(ChargeView view) {
        addListener(view);
    }

    public void addListener(ChargeView view) {
        // A view already in the list, judged by equals, is not added twice, so it gets each event
        // once.
        if (!listeners.contains(view)) {
            listeners.add(view);
        }
    }

    public void removeListener(ChargeView view) {
        listeners.remove(view);
    }

    public String getPileCode() {
        return pileCode;
    }

    /** Loads the pile's rule and, if this user charges there, resumes the session. */
    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
        // Session on pile A, pile B now in front: the screen flags clear, and setState leaves
        // isCharging and sessionPile alone because B is not A.
        if (isCharging && !pileCode.equals(sessionPile)) {
            setState(false, false, false); // the session runs on another pile; this one shows as it is
        }
        // A null session id asks for the pile's current state; a sid in the answer means a session
        // is already running there.
        new PileChargingDataLoader(pileCode, null).load(new LoaderListener<PileChargingData>() {
            @Override
            public void onLoadEnd(int pageflag, PileChargingData data) {
                ruleInfo = data.ruleInfo;
                boolean running = data.sid != null;
                if (running) {
                    sessionId = data.sid;
                    chargingData = data;
                    setState(false, true, false);
                    startPolling();
                }
                // Every view gets the rule first, then either the idle event or, after the loop,
                // the running figures.
                for (ChargeView view : views()) {
                    view.showRuleInfo(ruleInfo);
                    if (!running) {
                        view.onPileIdle();
                    }
                }
                if (running) {
                    fireUpdate(data);
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // A failed load only reports the error; the flags and the pile code stay as they
                // were.
                fireError(PileStatus.PILE_STATUS_ERROR_OTHER, errMsg);
            }
        });
    }

    public void startCharge() {
        // Flags and views change before the request goes out, so screens can show progress while
        // it runs.
        setState(true, false, false);
        for (ChargeView view : views()) {
            view.onChargeStarting();
        }
        // The pile id is null until a rule has loaded; the pile code is always sent with it.
        PileStartLoader loader = new PileStartLoader(ruleInfo == null ? null : ruleInfo.pile_id, pileCode);
        loader.setRequestParams(0, null);
        loader.load(new LoaderListener<PileStatus>() {
            @Override
            public void onLoadEnd(int pageflag, PileStatus status) {
                // Any state other than success ends the attempt, and the status's own state goes
                // to views as the error code.
                if (status.state != PileStatus.PILE_STATUS_SUCCESS) {
                    setState(false, false, false);
                    fireError(status.state, status.msg);
                    return;
                }
                // The new session id is what polling and stopCharge send from now on.
                sessionId = status.sid;
                setState(false, true, false);
                for (ChargeView view : views()) {
                    view.onChargeStarted();
                }
                startPolling();
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                setState(false, false, false);
                fireError(PileStatus.PILE_STATUS_ERROR_START, errMsg);
            }
        });
    }

    public void stopCharge() {
        // Polling stops first, and loadChargingData also drops any poll answer that arrives while
        // stopping is set.
        setState(false, true, true);
        stopPolling();
        new PileEndLoader(ruleInfo == null ? null : ruleInfo.pile_id, sessionId, pileCode).load(new LoaderListener<PileChargingData>() {
            @Override
            public void onLoadEnd(int pageflag, PileChargingData data) {
                chargingData = data;
                // The bill comes from the end figures and outlives reset.
                billInfo = toBill(data);
                setState(false, false, false);
                for (ChargeView view : views()) {
                    view.onChargeFinished(data);
                    view.onChargeStopped();
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                // A failed stop returns to charging and resumes polling; views get the error, then
                // onChargeStopped so they leave their stopping display.
                setState(false, true, false);
                startPolling();
                fireError(PileStatus.PILE_STATUS_ERROR_STOP, errMsg);
                for (ChargeView view : views()) {
                    view.onChargeStopped();
                }
            }
        });
    }

    /**
     * Forgets the pile and the session state; the last bill stays for the comment. While the
     * user's session runs on another pile, that pile comes back in front instead.
     */
    public void reset() {
        // Returns to the session's pile without clearing anything; setPileCode then resumes that
        // session.
        if (isCharging && !sessionPile.equals(pileCode)) {
            setPileCode(sessionPile);
            return;
        }
        stopPolling();
        setState(false, false, false);
        // The bill and the session id are kept.
        pileCode = null;
        ruleInfo = null;
        chargingData = null;
        for (ChargeView view : views()) {
            view.onChargeCleared();
        }
    }

    private void loadChargingData() {
        new PileChargingDataLoader(pileCode, sessionId).load(new LoaderListener<PileChargingData>() {
            @Override
            public void onLoadEnd(int pageflag, PileChargingData data) {
                // An answer is used only while still charging, not stopping, and for the same
                // session; otherwise it is dropped and no further poll is scheduled.
                if (charging && !stopping && data.sid != null && data.sid.equals(sessionId)) {
                    chargingData = data;
                    fireUpdate(data);
                    startPolling();
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                Logger.e("Charging data failed: " + errMsg);
                // Failed polls retry only while the session is still running.
                if (charging && !stopping) {
                    startPolling();
                }
            }
        });
    }

    private void startPolling() {
        // Cancels any pending poll on the old handler first, so at most one poll waits at a time.
        stopPolling();
        // The main looper runs the poll, and so the views' callbacks, on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(poll, POLL_INTERVAL);
    }

    private void stopPolling() {
        if (handler != null) {
            handler.removeCallbacks(poll);
        }
    }

    private void setState(boolean starting, boolean charging, boolean stopping) {
        this.starting = starting;
        this.charging = charging;
        this.stopping = stopping;
        // Example: nothing running, pile A in front, setState(false, true, false) sets isCharging
        // true and sessionPile to A.
        if (!isCharging || pileCode.equals(sessionPile)) {
            isCharging = charging;
            isStopping = stopping;
            sessionPile = pileCode;
        }
    }

    private void fireUpdate(PileChargingData data) {
        // The cast drops any fraction, so a time of 12.7 is shown as "12".
        String time = String.valueOf((long) data.time);
        for (ChargeView view : views()) {
            view.onChargingUpdate(data, time);
        }
    }

    private void fireError(int code, String msg) {
        for (ChargeView view : views()) {
            view.onChargeError(code, msg);
        }
    }

    private List<ChargeView> views() {
        // A copy, so a view may remove itself while an event is being delivered.
        return new ArrayList<>(listeners);
    }

    private RecordListModel.BillInfo toBill(PileChargingData data) {
        RecordListModel.BillInfo bill = new RecordListModel.BillInfo();
        bill.sid = data.sid;
        bill.electory = data.electory;
        // Divides by 100 as a float: 1234 becomes "12.34" and 1200 becomes "12.0".
        bill.money = String.valueOf(data.money / 100f);
        // Multiplies the time by 60: a time of 15 gives 900.
        bill.cost_time = data.time * 60;
        // Without rule info the pile, title and carrier fields of the bill stay unset.
        if (data.ruleInfo != null) {
            bill.pile_id = data.ruleInfo.pile_id;
            bill.title = data.ruleInfo.site_name;
            bill.carrierName = data.ruleInfo.carr_name;
            bill.carrier_id = String.valueOf(data.ruleInfo.carr_id);
        }
        return bill;
    }
}
