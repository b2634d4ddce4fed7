// Stand-in for the Baidu Map SDK: com.baidu.mapapi.search.geocode.GeoCodeOption (a place name to look up).
package com.baidu.mapapi.search.geocode;

public final class GeoCodeOption {
    String city;
    String address;

    public GeoCodeOption city(String city) {
        this.city = city;
        return this;
    }

    public GeoCodeOption address(String address) {
        this.address = address;
        return this;
    }
}
