/*
 * Holds one city's name and its districts. districtList starts empty and is final, so callers fill
 * it through getDistrictList instead of replacing it.
 */
package com.obdavel.xianyidian.model.params;

import java.util.ArrayList;
import java.util.List;

/**
 * A city of the region picker (assets/province_data.xml).
 */
public class CityModel {

    private String name;
    private final List<DistrictModel> districtList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }
}
