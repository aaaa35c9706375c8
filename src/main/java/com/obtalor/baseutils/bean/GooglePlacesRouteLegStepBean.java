/*
 * Holds one step of a route: where it starts and ends, its path line and its instruction text,
 * each read and written through plain getters and setters with no checks.
 */
package com.obtalor.baseutils.bean;

public class GooglePlacesRouteLegStepBean {

    /**
     * End and start locations share one bean type, so the same reading code serves both points of
     * the step.
     */
    private GooglePlacesRouteLegStepStartBean end_location;
    /**
     * Kept as the raw HTML string; unlike the search beans, nothing here parses it, so callers
     * render it themselves.
     */
    private String html_instructions;
    private GooglePlacesRouteLegStepLineBean polyline;
    private GooglePlacesRouteLegStepStartBean start_location;

    public GooglePlacesRouteLegStepStartBean getEnd_location() {
        return end_location;
    }

    public String getHtml_instructions() {
        return html_instructions;
    }

    public GooglePlacesRouteLegStepLineBean getPolyline() {
        return polyline;
    }

    public GooglePlacesRouteLegStepStartBean getStart_location() {
        return start_location;
    }

    public void setEnd_location(GooglePlacesRouteLegStepStartBean end_location) {
        this.end_location = end_location;
    }

    public void setHtml_instructions(String html_instructions) {
        this.html_instructions = html_instructions;
    }

    public void setPolyline(GooglePlacesRouteLegStepLineBean polyline) {
        this.polyline = polyline;
    }

    public void setStart_location(GooglePlacesRouteLegStepStartBean start_location) {
        this.start_location = start_location;
    }
}
