/*
 * Gson fills the three fields from the sv_ JSON keys, and only getters are offered. Serializable
 * lets an instance be placed in a Bundle or in ACache.
 */
package com.pelnedor.sixtysiff.api.response.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One featured video of a page.
 */
public class SvVideo implements Serializable {

    @SerializedName("sv_title")
    @Expose
    private String svTitle;
    @SerializedName("sv_image_url")
    @Expose
    private String svImageUrl;
    @SerializedName("sv_url")
    @Expose
    private String svUrl;

    public String getSvTitle() {
        return svTitle;
    }

    public String getSvImageUrl() {
        return svImageUrl;
    }

    public String getSvUrl() {
        return svUrl;
    }

}
