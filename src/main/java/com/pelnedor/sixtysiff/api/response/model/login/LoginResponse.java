/*
 * Models the login reply: sv_meta holds the status, and sv_result holds the signed-in user's
 * details as this package's SvResult.
 */
package com.pelnedor.sixtysiff.api.response.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;

public class LoginResponse extends ServerResponse implements Serializable
{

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

    public SvResult getSvResult() {
        return svResult;
    }

    public void setSvResult(SvResult svResult) {
        this.svResult = svResult;
    }

}
