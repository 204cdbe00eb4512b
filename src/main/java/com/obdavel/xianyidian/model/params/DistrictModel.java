package com.obdavel.xianyidian.model.params;

/**
 * A district of the region picker (assets/province_data.xml).
 */
public class DistrictModel {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
