/*
 * Status block for RequestResponse, read from the sv_error_code and sv_message keys.
 */
package com.pelnedor.sixtysiff.api.response.model.requestresponse;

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
