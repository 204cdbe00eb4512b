/*
 * A SAX handler that builds the province tree as the parser walks the elements. It remembers the
 * latest province and city, so each city joins the province opened before it and each district
 * joins the city opened before it; end tags play no part. getDataList returns the live list, which
 * is complete once parsing ends.
 */
package com.obdavel.xianyidian.common.widget.picker;

import com.obdavel.xianyidian.model.params.CityModel;
import com.obdavel.xianyidian.model.params.DistrictModel;
import com.obdavel.xianyidian.model.params.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the regions of province_data.xml: nested province, city and district elements, each
 * with a name attribute, in display order.
 */
public class ProvinceXmlHandler extends DefaultHandler {

    private final List<ProvinceModel> provinces = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinces;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = attributes.getValue("name");
        // Elements are matched on qName, and any other element is ignored.
        if (qName.equals("province")) {
            province = new ProvinceModel();
            province.setName(name);
            provinces.add(province);
        } else if (qName.equals("city")) {
            city = new CityModel();
            city.setName(name);
            province.getCityList().add(city);
        } else if (qName.equals("district")) {
            DistrictModel district = new DistrictModel();
            district.setName(name);
            city.getDistrictList().add(district);
        }
    }
}
