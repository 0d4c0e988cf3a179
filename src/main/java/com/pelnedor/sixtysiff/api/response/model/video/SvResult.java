/*
 * Carries one page of video results: the videos, the token to send when asking for the next page,
 * and whether this page is the last.
 */
package com.pelnedor.sixtysiff.api.response.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SvResult implements Serializable {

    @SerializedName("sv_next_page_token")
    @Expose
    private Integer svNextPageToken;
    /**
     * Starts as an empty list, so a reply without sv_videos still yields a non-null list; a JSON
     * null or setSvVideos(null) replaces it with null.
     */
    @SerializedName("sv_videos")
    @Expose
    private List<SvVideo> svVideos = new ArrayList<SvVideo>();
    /**
     * Null when the reply omits the key.
     */
    @SerializedName("sv_is_last_page")
    @Expose
    private Boolean svIsLastPage;

    public Integer getSvNextPageToken() {
        return svNextPageToken;
    }

    public void setSvNextPageToken(Integer svNextPageToken) {
        this.svNextPageToken = svNextPageToken;
    }

    public List<SvVideo> getSvVideos() {
        return svVideos;
    }

    public void setSvVideos(List<SvVideo> svVideos) {
        this.svVideos = svVideos;
    }

    public Boolean getSvIsLastPage() {
        return svIsLastPage;
    }

    public void setSvIsLastPage(Boolean svIsLastPage) {
        this.svIsLastPage = svIsLastPage;
    }

}
