/*
 * Holds the parsed reply of an occupation lookup: Gson maps the JSON keys sv_meta and sv_result
 * onto the fields by their @SerializedName values. Callers read the status from Sv_meta and the
 * entries from the Sv_result list. Every nested type implements Serializable, so a whole instance
 * can pass through Java serialization.
 */
package com.pelnedor.sixtysiff.api.response.model.occupation;

import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;
import java.util.List;

public class OccupationResponse extends ServerResponse implements Serializable {

    @SerializedName("sv_meta")
    private Sv_meta sv_meta;
    @SerializedName("sv_result")
    private List<Sv_result> sv_result;

    public Sv_meta getSv_meta() {
        return sv_meta;
    }

    public void setSv_meta(Sv_meta sv_meta) {
        this.sv_meta = sv_meta;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<Sv_result> getSv_result() {
        return sv_result;
    }

    public void setSv_result(List<Sv_result> sv_result) {
        this.sv_result = sv_result;
    }

    public static class Sv_result implements Serializable {
        @SerializedName("sv_profession_id")
        private String sv_profession_id;
        @SerializedName("sv_profession_name")
        private String sv_profession_name;

        public String getSv_profession_id() {
            return sv_profession_id;
        }

        public void setSv_profession_id(String sv_profession_id) {
            this.sv_profession_id = sv_profession_id;
        }

        public String getSv_profession_name() {
            return sv_profession_name;
        }

        public void setSv_profession_name(String sv_profession_name) {
            this.sv_profession_name = sv_profession_name;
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
