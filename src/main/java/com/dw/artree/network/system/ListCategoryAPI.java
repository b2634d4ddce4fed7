/*
 * Requests the list_category path and maps the reply into a Response that holds two category
 * lists, normals and commons, alongside the base Result fields.
 */
package com.dw.artree.network.system;

import com.dw.artree.models.Category;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

public class ListCategoryAPI extends APIBaseImpl<ListCategoryAPI.Response> {
    public static class Response extends Result {

        /**
         * Both lists start as empty ArrayLists, so code that reads them before any setter runs
         * gets an empty list rather than null.
         */
        private List<Category> normals = new ArrayList<>();
        private List<Category> commons = new ArrayList<>();

        public List<Category> getNormals() {
            return normals;
        }

        public void setNormals(List<Category> normals) {
            this.normals = normals;
        }

        public List<Category> getCommons() {
            return commons;
        }

        public void setCommons(List<Category> commons) {
            this.commons = commons;
        }
    }

    @Override
    public String getPath() {
        return "list_category";
    }
}
