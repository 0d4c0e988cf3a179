/*
 * Holds a reply whose sv_meta is typed as SvMeta while sv_result is left untyped.
 */
package com.pelnedor.sixtysiff.api.response.model.requestresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;

public class RequestResponse extends ServerResponse implements Serializable
{
    @SerializedName("sv_meta")
    @Expose
    private SvMeta svMeta;
    @SerializedName("sv_result")
    @Expose
    private Object svResult;

    public SvMeta getSvMeta() {
        return svMeta;
    }

    public void setSvMeta(SvMeta svMeta) {
        this.svMeta = svMeta;
    }

    public Object getSvResult() {
        return svResult;
    }

    public void setSvResult(Object svResult) {
        this.svResult = svResult;
    }
}
