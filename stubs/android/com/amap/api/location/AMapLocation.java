// Stand-in for the Amap (AutoNavi) Location SDK: com.amap.api.location.AMapLocation, a location fix. The position
// is the one the run gives in system properties "artree.location.lat"/"artree.location.lng" (with
// "artree.location.province", ".city", ".district", ".address", ".name" when set); without a position the fix
// carries error code 13 (no basis for a fix) and no place, as the SDK reports when it cannot locate.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 13;

    private int errorCode;
    private String province = "";
    private String city = "";
    private String district = "";
    private String address = "";
    private String poiName = "";

    private AMapLocation() {
        super("lbs");
    }

    /** The fix the run's settings describe (stand-in only; also what the map view reports as my location). */
    public static AMapLocation fromSettings() {
        AMapLocation fix = new AMapLocation();
        String lat = System.getProperty("artree.location.lat");
        String lng = System.getProperty("artree.location.lng");
        if (lat == null || lng == null || lat.trim().isEmpty() || lng.trim().isEmpty()) {
            fix.errorCode = ERROR_CODE_FAILURE_LOCATION;
            return fix;
        }
        fix.setLatitude(Double.parseDouble(lat.trim()));
        fix.setLongitude(Double.parseDouble(lng.trim()));
        fix.province = System.getProperty("artree.location.province", "");
        fix.city = System.getProperty("artree.location.city", "");
        fix.district = System.getProperty("artree.location.district", "");
        fix.address = System.getProperty("artree.location.address", "");
        fix.poiName = System.getProperty("artree.location.name", "");
        return fix;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    /** The road is not among the settings. */
    public String getRoad() {
        return "";
    }

    public String getAddress() {
        return address;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getAoiName() {
        return poiName;
    }
}
