package com.obtalor.baseutils.bean;

import java.io.Serializable;

/**
 * A place result. place_id identifies it, while description and formatted_address are display text
 * and may be identical, as in the sample.
 */
public class CommuteAddressBean implements Serializable {

    /**
     * place_id : ChIJh37m7jtdHW0RpOjtWtf84V0
     * description : CBD - Farmers Market (Little Street entrance), Los Angeles, CA, USA
     * formatted_address : CBD - Farmers Market (Little Street entrance), Los Angeles, CA, USA
     */

    private String place_id;
    private String description;
    private String formatted_address;

    public String getDescription() {
        return description;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }
}
