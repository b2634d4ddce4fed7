/*
 * Serializable tree of place names: a province holds its cities, and each city holds a list of
 * area-name strings.
 */
package com.dw.artree.models;

import java.io.Serializable;
import java.util.List;

/**
 * A province of the address picker, with its cities and their areas.
 */
public class Province implements Serializable {

    private String name;
    private List<City> cities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCities() {
        return cities;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    /**
     * Gives the province name as the item's display text, the same value getName returns.
     */
    public String getPickerViewText() {
        return name;
    }

    /**
     * Cities have getters only, so their name and area list cannot be set through this class.
     */
    public static class City implements Serializable {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
