/*
 * Holds the reply to a registration form submission. Gson binds the status into Sv_meta and a
 * single Sv_result object carrying sv_uuid. Both nested types implement Serializable so the whole
 * reply can be serialized together.
 */
package com.pelnedor.sixtysiff.api.response.model.registrationform;

import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;

public class RegistrationFormResponse extends ServerResponse implements Serializable {

    @SerializedName("sv_meta")
    private Sv_meta sv_meta;

    @SerializedName("sv_result")
    private Sv_result sv_result;

    public Sv_meta getSv_meta() {
        return sv_meta;
    }

    public void setSv_meta(Sv_meta sv_meta) {
        this.sv_meta = sv_meta;
    }

    public Sv_result getSv_result() {
        return sv_result;
    }

    public void setSv_result(Sv_result sv_result) {
        this.sv_result = sv_result;
    }

    public static class Sv_result implements Serializable {
        @SerializedName("sv_uuid")
        private String sv_uuid;

        public String getSv_uuid() {
            return sv_uuid;
        }

        public void setSv_uuid(String sv_uuid) {
            this.sv_uuid = sv_uuid;
        }
    }

    public static class Sv_meta implements Serializable {

        @SerializedName("sv_error_code")
        private int sv_error_code;
        @SerializedName("sv_message")
        private String sv_message;

        public int getSv_error_code() {
            return sv_error_code;
        }

        public void setSv_error_code(int sv_error_code) {
            this.sv_error_code = sv_error_code;
        }

        public String getSv_message() {
            return sv_message;
        }

        public void setSv_message(String sv_message) {
            this.sv_message = sv_message;
        }
    }
}
