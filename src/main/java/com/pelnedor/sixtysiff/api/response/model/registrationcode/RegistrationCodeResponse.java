/*
 * Holds the reply that carries a registration code. Gson fills sv_meta with the status and
 * sv_result with a single object holding sv_code. Callers read getSv_result().getSv_code() after
 * checking the meta block.
 */
package com.pelnedor.sixtysiff.api.response.model.registrationcode;

import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;

public class RegistrationCodeResponse extends ServerResponse implements Serializable {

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
        @SerializedName("sv_code")
        private String sv_code;

        public String getSv_code() {
            return sv_code;
        }

        public void setSv_code(String sv_code) {
            this.sv_code = sv_code;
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
