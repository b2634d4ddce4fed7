/*
 * Describes a request that removes one staff member from a landmark. It sends both ids to
 * remove_landmark_staff and expects no fields beyond Result.
 */
package com.dw.artree.network.landmark;

import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

public class RemoveLandmarkStaffAPI extends APIBaseImpl<RemoveLandmarkStaffAPI.Response> {
    Long landmark;
    Integer staff;

    public RemoveLandmarkStaffAPI(Long landmark, Integer staff) {
        this.landmark = landmark;
        this.staff = staff;
    }


    @Override
    public String getParams() {
        // Landmark 3 and staff 9 give &landmark=3&staff=9, and either value, if null, is written
        // as null.
        return new StringBuffer("")
                .append("&landmark=" + landmark)
                .append("&staff="+staff)
                .toString();
    }

    @Override
    public String getPath() {
        return "remove_landmark_staff";
    }

    public static class Response extends Result{
        
    }

}
