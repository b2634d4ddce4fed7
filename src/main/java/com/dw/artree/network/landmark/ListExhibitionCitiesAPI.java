/*
 * Defines the list_exhibition_cities call by its path alone; its Response adds the city names as
 * plain strings, not as Province or City objects.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Names of the cities that have exhibitions.
 */
public class ListExhibitionCitiesAPI extends APIBaseImpl<ListExhibitionCitiesAPI.Response> {

    @Override
    public String getPath() {
        return "list_exhibition_cities";
    }

    public static class Response extends Result {
        /**
         * Empty by default, so an unset reply reads as no cities.
         */
        private List<String> cities = new ArrayList<>();

        public List<String> getCities() {
            return cities;
        }

        public void setCities(List<String> cities) {
            this.cities = cities;
        }
    }
}
