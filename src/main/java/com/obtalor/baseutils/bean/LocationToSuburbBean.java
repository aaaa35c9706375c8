/*
 * Plain holder for one location result: level, id, label, slug, lat and lng, all stored as strings
 * and returned unchanged.
 */
package com.obtalor.baseutils.bean;

public class LocationToSuburbBean {

        private String level;

        private String id;

        private String label;

        /**
         * Coordinates are strings here, unlike the doubles in HouseMapBean. Callers must parse
         * them and handle null or non-numeric text before using them as numbers.
         */
        private String lat;

        private String lng;

        private String slug;

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getLat() {
            return lat;
        }

        public String getLevel() {
            return level;
        }

        public String getLng() {
            return lng;
        }

        public String getSlug() {
            return slug;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setSlug(String slug) {
            this.slug = slug;
        }

}
