/*
 * Describes one leg of a route: its distance, its duration and its list of steps. In the sample,
 * distance and duration each pair a text with a value, for example 114 km with 113510.
 */
package com.obtalor.baseutils.bean;

import java.util.List;

public class GooglePlacesRouteLegBean {

    /**
     * distance : {"text":"114 km","value":113510}
     * duration : {"text":"1 hour 18 mins","value":4699}
     * steps : {}
     */

    private GooglePlacesRouteLegDurationBean distance;
    /**
     * Uses the same type as distance, so both are read the same way.
     */
    private GooglePlacesRouteLegDurationBean duration;
    private List<GooglePlacesRouteLegStepBean> steps;

    public GooglePlacesRouteLegDurationBean getDistance() {
        return distance;
    }

    public GooglePlacesRouteLegDurationBean getDuration() {
        return duration;
    }

    public List<GooglePlacesRouteLegStepBean> getSteps() {
        return steps;
    }

    public void setDistance(GooglePlacesRouteLegDurationBean distance) {
        this.distance = distance;
    }

    public void setDuration(GooglePlacesRouteLegDurationBean duration) {
        this.duration = duration;
    }

    public void setSteps(List<GooglePlacesRouteLegStepBean> steps) {
        this.steps = steps;
    }
}
