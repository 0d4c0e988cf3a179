/*
 * Status part of the login reply, with the same shape as the countries SvMeta but a separate type
 * in its own package.
 */
package com.pelnedor.sixtysiff.api.response.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SvMeta implements Serializable
{

    @SerializedName("sv_error_code")
    @Expose
    private Integer svErrorCode;
    @SerializedName("sv_message")
    @Expose
    private String svMessage;

    public Integer getSvErrorCode() {
        return svErrorCode;
    }

    public void setSvErrorCode(Integer svErrorCode) {
        this.svErrorCode = svErrorCode;
    }

    public String getSvMessage() {
        return svMessage;
    }

    public void setSvMessage(String svMessage) {
        this.svMessage = svMessage;
    }

}
