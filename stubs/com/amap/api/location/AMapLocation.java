// Stand-in for AMap location SDK (com.amap.api:location): one result of AMapLocationClient, a fix with its address or an error.
package com.amap.api.location;

import android.location.Location;

/**
 * A device fix (the Location fields) with the address found for it, or, when getErrorCode() is
 * not 0, the reason no fix could be given (getErrorInfo, getLocationDetail).
 */
public class AMapLocation extends Location {

    private int errorCode = 0;
    private String errorInfo = "success";
    private String locationDetail = "";
    private int locationType = 0;
    private String country = "";
    private String province = "";
    private String city = "";
    private String cityCode = "";
    private String district = "";
    private String adCode = "";
    private String address = "";
    private String poiName = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    /**
     * 1 for a GPS fix, 5 for a network fix, 9 for a fix from any other provider; 0 on error.
     */
    public int getLocationType() {
        return locationType;
    }

    /**
     * The number of satellites the GPS fix used (the "satellites" extra), else 0.
     */
    public int getSatellites() {
        return getExtras() != null ? getExtras().getInt("satellites", 0) : 0;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    void setError(int errorCode, String errorInfo, String locationDetail) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
        this.locationDetail = locationDetail;
    }

    void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    void setAddressParts(String country, String province, String city, String cityCode, String district,
                         String adCode, String address, String poiName) {
        this.country = nonNull(country);
        this.province = nonNull(province);
        this.city = nonNull(city);
        this.cityCode = nonNull(cityCode);
        this.district = nonNull(district);
        this.adCode = nonNull(adCode);
        this.address = nonNull(address);
        this.poiName = nonNull(poiName);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
