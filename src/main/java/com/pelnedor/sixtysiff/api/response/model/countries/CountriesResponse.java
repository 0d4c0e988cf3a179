/*
 * Models a countries reply: sv_meta is this package's SvMeta status object, and sv_result is a
 * JSON array of SvResult country entries.
 */
package com.pelnedor.sixtysiff.api.response.model.countries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CountriesResponse extends ServerResponse implements Serializable
{

    @SerializedName("sv_meta")
    @Expose
    private SvMeta svMeta;
    @SerializedName("sv_result")
    @Expose
    private List<SvResult> svResult = new ArrayList<SvResult>();

    public SvMeta getSvMeta() {
        return svMeta;
    }

    public void setSvMeta(SvMeta svMeta) {
        this.svMeta = svMeta;
    }

    public List<SvResult> getSvResult() {
        return svResult;
    }

    public void setSvResult(List<SvResult> svResult) {
        this.svResult = svResult;
    }

}
