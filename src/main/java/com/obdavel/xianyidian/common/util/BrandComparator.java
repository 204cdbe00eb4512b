/*
 * Groups brands by initial, sorting a missing or "#" initial after every letter, then sorts by
 * name within a group.
 */
package com.obdavel.xianyidian.common.util;

import com.obdavel.xianyidian.model.params.CarBrandListModel;

import java.util.Comparator;

/**
 * Orders brands by their initial letter, "#" last as on the letter bar, then by name.
 */
public class BrandComparator implements Comparator<CarBrandListModel.CarBrandModel> {

    @Override
    public int compare(CarBrandListModel.CarBrandModel a, CarBrandListModel.CarBrandModel b) {
        String ca = a.chr == null ? "#" : a.chr;
        String cb = b.chr == null ? "#" : b.chr;
        // Example: "#" against "B" returns 1, so "B" sorts first.
        if (!ca.equals(cb)) {
            if ("#".equals(ca)) {
                return 1;
            }
            if ("#".equals(cb)) {
                return -1;
            }
            return ca.compareTo(cb);
        }
        // A null name compares as the text "null".
        return String.valueOf(a.name).compareTo(String.valueOf(b.name));
    }
}
