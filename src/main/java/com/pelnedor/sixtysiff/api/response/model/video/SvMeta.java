/*
 * Holds the sv_meta block of a video list reply, with the error code and message that Gson reads
 * from the JSON keys named in the annotations.
 */
package com.pelnedor.sixtysiff.api.response.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SvMeta implements Serializable {

    /**
     * Boxed Integer, so a missing sv_error_code stays null rather than 0, and unboxing it into an
     * int would then throw.
     */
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
