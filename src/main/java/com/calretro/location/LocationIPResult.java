package com.calretro.location;

/**
 * The IP-location service's answer, mapped from its JSON.
 */
public class LocationIPResult {

    private String province_id;
    private String city_name;

    public String getProvince_id() {
        return province_id;
    }

    public String getCity_name() {
        return city_name;
    }
}
