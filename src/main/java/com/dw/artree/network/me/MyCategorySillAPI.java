/*
 * Defines the my_category_sill call by its path; its Response holds a list of Category, matching
 * MyCategoryLikeAPI's Response field for field.
 */
package com.dw.artree.network.me;

import com.dw.artree.models.Category;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The art styles I am skilled in.
 */
public class MyCategorySillAPI extends APIBaseImpl<MyCategorySillAPI.Response> {

    @Override
    public String getPath() {
        return "my_category_sill";
    }

    public static class Response extends Result {
        /**
         * Starts as an empty list rather than null.
         */
        private List<Category> categories = new ArrayList<>();

        public List<Category> getCategories() {
            return categories;
        }

        public void setCategories(List<Category> categories) {
            this.categories = categories;
        }
    }
}
