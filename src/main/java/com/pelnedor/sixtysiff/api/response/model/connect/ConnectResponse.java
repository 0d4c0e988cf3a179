/*
 * Models the JSON reply that Gson builds for a connect request: sv_meta carries the error code and
 * message, and sv_result carries only a thread id. The nested Sv_meta and Sv_result are separate
 * types from the same-named classes in the other response models, so they cannot be passed in
 * place of each other.
 */
package com.pelnedor.sixtysiff.api.response.model.connect;

import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;

public class ConnectResponse  extends ServerResponse implements Serializable{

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


    public static class Sv_meta  implements Serializable{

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

    public static class Sv_result implements Serializable{

        @SerializedName("sv_thread_id")
        private String sv_thread_id;

        public String getSv_thread_id() {
            return sv_thread_id;
        }

        public void setSv_thread_id(String sv_thread_id) {
            this.sv_thread_id = sv_thread_id;
        }
    }
}
