/*
 * Holds the shared state of the same-city screens in one static instance, reached through either
 * instance() or getCitiesManager(). Screens write the city list, the chosen city and the positions
 * through setters, and read them back elsewhere. Nothing is computed or checked, so each getter
 * returns null until its setter has run. The overload that takes the A-to-Z index flattens the
 * server's letter groups into one list.
 */
package com.dw.parse.manager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.dw.artree.model.IndexPinyinData;
import com.dw.artree.model.PinyinCityModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The city state the same-city screens share: the cities the server lists, the city chosen, the
 * map position shown and the device's own position.
 */
public class CitiesManager {

    /**
     * Both accessors return whatever this field holds at the time of the call.
     */
    public static CitiesManager citiesManager = new CitiesManager();

    private List<PinyinCityModel> cities;
    private PinyinCityModel currentCityModel;
    private LatLng currentLocation;
    private LatLng myLocation;
    /**
     * bdLocation holds a whole Baidu location result, while the two LatLng fields hold only
     * coordinates.
     */
    private BDLocation bdLocation;

    public static CitiesManager instance() {
        return citiesManager;
    }

    public static CitiesManager getCitiesManager() {
        return citiesManager;
    }

    public List<PinyinCityModel> getCities() {
        return cities;
    }

    public void setCities(List<PinyinCityModel> cities) {
        // The list is stored as given, not copied.
        this.cities = cities;
    }

    /** Keeps the server's A-to-Z index as one list, in letter order. */
    public void setCities(IndexPinyinData index) {
        List<PinyinCityModel> all = new ArrayList<>();
        // Letters are walked from A to Z, so cities come out grouped by letter, with each group in
        // the server's order; for example, A [Anqing] and B [Beijing, Baoding] give [Anqing,
        // Beijing, Baoding].
        for (List<PinyinCityModel> letter : Arrays.asList(index.getA(), index.getB(), index.getC(), index.getD(),
                index.getE(), index.getF(), index.getG(), index.getH(), index.getI(), index.getJ(), index.getK(),
                index.getL(), index.getM(), index.getN(), index.getO(), index.getP(), index.getQ(), index.getR(),
                index.getS(), index.getT(), index.getU(), index.getV(), index.getW(), index.getX(), index.getY(),
                index.getZ())) {
            // A letter with no cities comes as null and is skipped, so an empty index gives an
            // empty list, not null.
            if (letter != null) all.addAll(letter);
        }
        // A new list replaces the old one, so anyone holding an earlier result of getCities()
        // keeps the old contents.
        this.cities = all;
    }

    public PinyinCityModel getCurrentCityModel() {
        return currentCityModel;
    }

    public void setCurrentCityModel(PinyinCityModel currentCityModel) {
        this.currentCityModel = currentCityModel;
    }

    public LatLng getCurrentLocation() {
        return currentLocation;
    }

    public void setCurrentLocation(LatLng currentLocation) {
        this.currentLocation = currentLocation;
    }

    public LatLng getMyLocation() {
        return myLocation;
    }

    public void setMyLocation(LatLng myLocation) {
        this.myLocation = myLocation;
    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public void setBdLocation(BDLocation bdLocation) {
        this.bdLocation = bdLocation;
    }
}
