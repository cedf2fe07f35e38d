// Stand-in for the AMap location SDK: a position fix with its address parts, or an error code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;

    private int errorCode = LOCATION_SUCCESS;
    /**
     * Only these address parts are kept; the real AMapLocation also carries others, such as
     * street, POI name and location type.
     */
    private String address, country, province, city, cityCode, district;

    public AMapLocation(String provider) {
        super(provider);
    }

    public AMapLocation(AMapLocation l) {
        super(l);
        errorCode = l.errorCode;
        address = l.address;
        country = l.country;
        province = l.province;
        city = l.city;
        cityCode = l.cityCode;
        district = l.district;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }
}
