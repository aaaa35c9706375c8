/*
 * Holds one version record as text fields (description, version name and number, force_version,
 * release date and URL) plus a force flag, all with plain accessors and no logic.
 */
package com.obtalor.baseutils.bean;

public class VersionBean {

    private String description;
    /**
     * Defaults to false, so a record whose flag was never set reads as false.
     */
    private boolean force;
    private String force_version;
    private String release_date;
    private String url;
    private String version_name;
    /**
     * version_no and force_version are Strings, and no method compares them. Callers needing an
     * ordering must parse them first, since plain text comparison puts "10" before "9".
     */
    private String version_no;

    public String getDescription() {
        return description;
    }

    public String getForce_version() {
        return force_version;
    }

    public String getRelease_date() {
        return release_date;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getVersion_no() {
        return version_no;
    }

    public boolean isForce() {
        return force;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setForce_version(String force_version) {
        this.force_version = force_version;
    }

    public void setRelease_date(String release_date) {
        this.release_date = release_date;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public void setVersion_no(String version_no) {
        this.version_no = version_no;
    }
}
