/*
 * Defines the my_work_experience call by its path alone; its Response adds a list of
 * WorkExperience to the shared error and paging fields of Result.
 */
package com.dw.artree.network.experience;

import com.dw.artree.models.WorkExperience;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists my work entries.
 */
public class MyWorkExperienceAPI extends APIBaseImpl<MyWorkExperienceAPI.Response> {

    @Override
    public String getPath() {
        return "my_work_experience";
    }

    public static class Response extends Result {
        /**
         * Empty by default rather than null; it has the same element type as User's experience
         * list.
         */
        private List<WorkExperience> experience = new ArrayList<>();

        public List<WorkExperience> getExperience() {
            return experience;
        }

        public void setExperience(List<WorkExperience> experience) {
            this.experience = experience;
        }
    }
}
