/*
 * Holds one province's name and its cities. cityList starts empty and is final, so callers fill it
 * through getCityList instead of replacing it.
 */
package com.obdavel.xianyidian.model.params;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of the region picker (assets/province_data.xml).
 */
public class ProvinceModel {

    private String name;
    private final List<CityModel> cityList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
