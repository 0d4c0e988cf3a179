/*
 * Top-level Gson model for a video list reply: sv_meta maps to SvMeta and sv_result to SvResult,
 * so callers reach the videos through getSvResult().getSvVideos().
 */
package com.pelnedor.sixtysiff.api.response.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;

public class VideosResponse extends ServerResponse implements Serializable {

    @SerializedName("sv_meta")
    @Expose
    private SvMeta svMeta;
    @SerializedName("sv_result")
    @Expose
    private SvResult svResult;

    public SvMeta getSvMeta() {
        return svMeta;
    }

    public void setSvMeta(SvMeta svMeta) {
        this.svMeta = svMeta;
    }

    /**
     * Null when the reply has no sv_result key, so check it before reading the videos.
     */
    public SvResult getSvResult() {
        return svResult;
    }

    public void setSvResult(SvResult svResult) {
        this.svResult = svResult;
    }
}
