/*
 * Builds one POST to /user/updateuserinfo from whichever setters were called. The head
 * constructor, updateHomeAddress and updateCompanyAddress each add their own params, so a single
 * request can combine them; with the no-argument constructor and no setters, no params are added
 * here.
 */
package com.obdavel.xianyidian.data.network.loader;

import com.obdavel.xianyidian.data.network.HttpLoader;
import com.obdavel.xianyidian.data.network.model.BaseData;
import com.obdavel.xianyidian.model.params.RoadPlanLocationEntity;

/**
 * 修改用户信息: sends only the fields that were set (nickname, head, home or company address).
 */
public class Updateuserinfo extends HttpLoader<BaseData> {

    public Updateuserinfo() {
    }

    /** Sets the avatar to an uploaded image's URL. */
    public Updateuserinfo(String headUrl) {
        addRequestParams("head", headUrl);
    }

    /**
     * The home address goes out under the key address, not home, beside home_lat and home_lon.
     * entity is read directly, so it must not be null; each coordinate is written with
     * String.valueOf, e.g. 34.26 becomes "34.26".
     */
    public void updateHomeAddress(RoadPlanLocationEntity entity) {
        addRequestParams("address", entity.address);
        addRequestParams("home_lat", String.valueOf(entity.latitude));
        addRequestParams("home_lon", String.valueOf(entity.longitude));
    }

    public void updateCompanyAddress(RoadPlanLocationEntity entity) {
        addRequestParams("company", entity.address);
        addRequestParams("company_lat", String.valueOf(entity.latitude));
        addRequestParams("company_lon", String.valueOf(entity.longitude));
    }

    @Override
    public String getApiUrl() {
        return "/user/updateuserinfo";
    }

    @Override
    protected boolean isPost() {
        return true;
    }
}
