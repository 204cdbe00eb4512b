/*
 * Response model of car brands, where each brand carries its own list of car models; lists is the
 * top-level list of brands.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.io.Serializable;
import java.util.List;

public class CarBrandListModel extends BaseData {

    private static final long serialVersionUID = 8177965733468268985L;

    public static class CarBrandModel implements Serializable {

        private static final long serialVersionUID = 6398600837402144082L;

        public String chr;

        /**
         * The models belonging to this brand, nested inside it rather than returned separately.
         */
        public List<CarModel> carmodels;

        public String name;

        public String id;

        public String logo;
    }

    public static class CarModel implements Serializable {

        /**
         * Holds the same UID value as CarBrandModel; each class is versioned on its own, so the
         * shared value has no effect.
         */
        private static final long serialVersionUID = 6398600837402144082L;

        public String modelname;

        public String car_id;

        public String state;

        public String id;
    }

    public List<CarBrandModel> lists;
}
