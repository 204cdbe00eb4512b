/*
 * Response model of the user's cars, each with brand name and logo, model name and image, and car
 * number fields.
 */
package com.obdavel.xianyidian.model.params;

import com.obdavel.xianyidian.data.network.model.BaseData;

import java.io.Serializable;
import java.util.List;

public class MyCarListModel extends BaseData {

    private static final long serialVersionUID = 9142088162403822998L;

    public static class MyCarModel implements Serializable {

        /**
         * Holds the same UID value as ApplyInvoiceList.InvoiceItem; unrelated classes don't
         * conflict.
         */
        private static final long serialVersionUID = 235309751866411822L;

        public String id;

        public String name;

        public String logo;

        public String modelimage;

        public String modelname;

        public String car_number;

        public String car_no;
    }

    public List<MyCarModel> lists;
}
