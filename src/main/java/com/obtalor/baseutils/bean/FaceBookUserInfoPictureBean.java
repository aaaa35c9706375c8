/*
 * Wraps a single picture data object under the key data, matching the nested sample; getData
 * returns null when it was never set.
 */
package com.obtalor.baseutils.bean;

public class FaceBookUserInfoPictureBean {

    /**
     * data : {"height":87,"is_silhouette":false,"url":"img_url","width":90}
     */

    private FaceBookUserInfoPictureDataBean data;

    public FaceBookUserInfoPictureDataBean getData() {
        return data;
    }

    public void setData(FaceBookUserInfoPictureDataBean data) {
        this.data = data;
    }
}
