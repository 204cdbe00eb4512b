package com.obdavel.xianyidian.data.cache;

import com.obdavel.xianyidian.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The carriers' logo addresses by carrier id; a carrier without one shows the default logo.
 */
public class CarriersCache {

    private static final CarriersCache INSTANCE = new CarriersCache();

    private final Map<Integer, String> logoUrls = new HashMap<>();

    public static CarriersCache getInstance() {
        return INSTANCE;
    }

    /** The carrier's logo address, or null when it is not known. */
    public String getLogoUrl(int carrierId) {
        return logoUrls.get(carrierId);
    }

    public int getDefaultLogo() {
        return R.drawable.carrier_logo_s;
    }
}
