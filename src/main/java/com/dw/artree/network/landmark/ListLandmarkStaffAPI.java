/*
 * Describes a request for the staff users of one landmark. It sends &landmark=<id> to the
 * list_landmark_staff path and reads the reply into a User list.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.models.User;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

public class ListLandmarkStaffAPI extends APIBaseImpl<ListLandmarkStaffAPI.Response> {
    private Long landmark;

    public ListLandmarkStaffAPI(Long landmark) {
        this.landmark = landmark;
    }

    @Override
    public String getPath() {
        return "list_landmark_staff";
    }

    @Override
    public String getParams() {
        return "&landmark=" + landmark;
    }

    public static class Response extends Result {
        /**
         * The list is initialised empty, so getStaff yields an empty list, not null, until
         * setStaff replaces it.
         */
        List<User> staff = new ArrayList<>();

        public List<User> getStaff() {
            return staff;
        }

        public void setStaff(List<User> staff) {
            this.staff = staff;
        }
    }

}
