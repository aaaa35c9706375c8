/*
 * Carries one image of a listing being released: a file URL, an HTTP URL and a status string, all
 * plain fields with no checks, in a class that implements Serializable.
 */
package com.obtalor.baseutils.bean;

import java.io.Serializable;

public class ReleaseImagesBean implements Serializable {

    private String fileUrl;
    private String httpUrl;
    private String status;

    public String getFileUrl() {
        return fileUrl;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
