/*
 * Defines the my_education_experience call by its path alone, with a Response that extends Result
 * by a list of EducationExperience entries.
 */
package com.dw.artree.network.experience;

import com.dw.artree.models.EducationExperience;
import com.dw.artree.network.APIBaseImpl;
import com.dw.artree.network.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists my education entries.
 */
public class MyEducationExperienceAPI extends APIBaseImpl<MyEducationExperienceAPI.Response> {

    @Override
    public String getPath() {
        return "my_education_experience";
    }

    public static class Response extends Result {
        /**
         * Starts as an empty list, not null, until replaced through setExperience.
         */
        private List<EducationExperience> experience = new ArrayList<>();

        public List<EducationExperience> getExperience() {
            return experience;
        }

        public void setExperience(List<EducationExperience> experience) {
            this.experience = experience;
        }
    }
}
