package com.obdavel.xianyidian.data.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.obdavel.common.lib.log.Logger;
import com.obdavel.xianyidian.data.network.loader.GetUserInfoLoader;
import com.obdavel.xianyidian.data.network.loader.LoaderListener;
import com.obdavel.xianyidian.model.event.UpdateUserInfoEvent;
import com.obdavel.xianyidian.model.params.MyCarListModel;
import com.obdavel.xianyidian.model.params.RoadPlanLocationEntity;
import com.obdavel.xianyidian.model.params.User;
import com.obdavel.xianyidian.presenter.app.YdApplication;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The logged-in user: kept in memory and stored as JSON in the preferences, so it survives a restart.
 */
public class UserCache {

    private static final String PREFS = "user_cache";
    private static final String KEY_USER = "user";
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    private static final UserCache INSTANCE = new UserCache();

    private User user;
    /** The application the user was read for: a new application reads the stored user again. */
    private Context loadedFor;

    public static UserCache getInstance() {
        return INSTANCE;
    }

    public synchronized User getUser() {
        Context app = YdApplication.getAppContext();
        if (app != loadedFor) {
            loadedFor = app;
            user = null;
            String json = app == null ? null : prefs(app).getString(KEY_USER, null);
            if (json != null) {
                try {
                    user = MAPPER.readValue(json, User.class);
                } catch (Exception e) {
                    Logger.e("stored user unreadable: " + e);
                }
            }
        }
        return user;
    }

    public synchronized void setUser(User user) {
        getUser();
        this.user = user;
        if (loadedFor == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs(loadedFor).edit();
        if (user == null) {
            editor.remove(KEY_USER);
        } else {
            try {
                editor.putString(KEY_USER, MAPPER.writeValueAsString(user));
            } catch (Exception e) {
                Logger.e("user not stored: " + e);
            }
        }
        editor.apply();
    }

    /**
     * Takes fresh user info from the server. It carries no login token and maybe no cars,
     * so those are kept from the cached user.
     */
    public synchronized void updateUserInfo(User info) {
        User old = getUser();
        if (old != null) {
            if (info.authinfo == null) {
                info.authinfo = old.authinfo;
            }
            if (info.mycar == null) {
                info.mycar = old.mycar;
            }
            if (info.user_id == null) {
                info.user_id = old.user_id;
            }
        }
        setUser(info);
    }

    /** Loads the user from the server (e.g. after a paid recharge), then posts UpdateUserInfoEvent. */
    public void reload() {
        new GetUserInfoLoader().load(new LoaderListener<User>() {
            @Override
            public void onLoadEnd(int pageflag, User info) {
                if (info != null) {
                    updateUserInfo(info);
                    EventBus.getDefault().post(new UpdateUserInfoEvent());
                }
            }

            @Override
            public void onLoadError(int pageflag, int errCode, String errMsg) {
                Logger.e("user not reloaded: " + errMsg);
            }
        });
    }

    /** Keeps the home address the server accepted in the cached user. */
    public synchronized void setRoadPlanHomeLocation(RoadPlanLocationEntity home) {
        User u = getUser();
        if (u != null) {
            u.address = home.address;
            u.home_lat = home.latitude;
            u.home_lon = home.longitude;
            setUser(u);
        }
    }

    /** Keeps the company address the server accepted in the cached user. */
    public synchronized void setRoadPlanCompanyLocation(RoadPlanLocationEntity company) {
        User u = getUser();
        if (u != null) {
            u.company = company.address;
            u.company_lat = company.latitude;
            u.company_lon = company.longitude;
            setUser(u);
        }
    }

    public void clear() {
        setUser(null);
    }

    public boolean isLogined() {
        User u = getUser();
        return u != null && u.authinfo != null;
    }

    public List<MyCarListModel.MyCarModel> getMyCarList() {
        User u = getUser();
        return u == null ? null : u.mycar;
    }

    public boolean hasCar() {
        List<MyCarListModel.MyCarModel> cars = getMyCarList();
        return cars != null && !cars.isEmpty();
    }

    /** Whether the user has an unpaid bill. */
    public boolean hasDebt() {
        User u = getUser();
        return u != null && u.has_debt == 1;
    }

    /** Whether the user has bound a card. */
    public boolean isBindCard() {
        User u = getUser();
        return u != null && u.has_contract_no == 1;
    }

    public int getDefaultPay() {
        User u = getUser();
        return u == null ? 0 : u.default_pay;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
