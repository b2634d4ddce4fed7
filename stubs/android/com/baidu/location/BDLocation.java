// Stand-in for the Baidu Location SDK: com.baidu.location.BDLocation, a location fix. The position is the one
// the run gives in system properties "artree.location.lat"/"artree.location.lng" (with "artree.location.province",
// ".city", ".district", ".address", ".name" when set); without a position the fix is the error TypeCriteriaException
// (62) with no place, as the SDK reports when it cannot locate.
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final Address address;
    private final String locationDescribe;

    private BDLocation(int locType, double latitude, double longitude, Address address, String locationDescribe) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.locationDescribe = locationDescribe;
    }

    /** The fix the run's settings describe; address fields only when the option asks for them. */
    static BDLocation fromSettings(boolean withAddress) {
        Double lat = number("artree.location.lat");
        Double lng = number("artree.location.lng");
        if (lat == null || lng == null) {
            return new BDLocation(TypeCriteriaException, Double.MIN_VALUE, Double.MIN_VALUE,
                    new Address(null, null, null, null), null);
        }
        if (!withAddress) {
            return new BDLocation(TypeGpsLocation, lat, lng, new Address(null, null, null, null), null);
        }
        return new BDLocation(TypeGpsLocation, lat, lng,
                new Address(System.getProperty("artree.location.province"), System.getProperty("artree.location.city"),
                        System.getProperty("artree.location.district"), System.getProperty("artree.location.address")),
                System.getProperty("artree.location.name"));
    }

    private static Double number(String property) {
        String value = System.getProperty(property);
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return Double.valueOf(value.trim());
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres: the setting is an exact position. */
    public float getRadius() {
        return 0f;
    }

    public float getDirection() {
        return 0f;
    }

    public String getCity() {
        return address.city;
    }

    public String getDistrict() {
        return address.district;
    }

    public Address getAddress() {
        return address;
    }

    public String getLocationDescribe() {
        return locationDescribe;
    }
}
