/*
 * Holds one page of attendees that Gson builds from JSON, with each @SerializedName binding a
 * field to its JSON key. The reply is split into a status part (sv_meta, an error code and
 * message) and a payload part (sv_result). The payload carries a paging token, a last-page flag
 * and the list of attendee records. Callers read the meta to judge the outcome, then walk the
 * result's list.
 */
package com.pelnedor.sixtysiff.api.response.model.attendes;

import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Both nested parts are non-transient fields, so Java serialization of this object also writes
 * them out; this is why each nested class implements Serializable too.
 */
public class AttendeesResponse extends ServerResponse implements Serializable {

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

    public static class Sv_result implements Serializable {

        @SerializedName("sv_next_page_token")
        private int sv_next_page_token;
        @SerializedName("sv_is_last_page")
        private boolean sv_is_last_page;
        @SerializedName("sv_attendees")
        private List<Sv_attendees> sv_attendees;

        public int getSv_next_page_token() {
            return sv_next_page_token;
        }

        public void setSv_next_page_token(int sv_next_page_token) {
            this.sv_next_page_token = sv_next_page_token;
        }

        public List<Sv_attendees> getSv_attendees() {
            return sv_attendees;
        }

        public void setSv_attendees(List<Sv_attendees> sv_attendees) {
            this.sv_attendees = sv_attendees;
        }

        public boolean getSv_is_last_page() {
            return sv_is_last_page;
        }

        public void setSv_is_last_page(boolean sv_is_last_page) {
            this.sv_is_last_page = sv_is_last_page;
        }
    }

    /**
     * One attendee record in which every field is a String, so a numeric JSON value such as an id
     * arrives as its text. The sv_thread_id key has the same name as the one in ConnectResponse's
     * result.
     */
    public static class Sv_attendees implements Serializable {

        @SerializedName("sv_id")
        private String sv_id;
        @SerializedName("sv_name")
        private String sv_name;
        @SerializedName("sv_occupation")
        private String sv_occupation;
        @SerializedName("sv_organization")
        private String sv_organization;
        @SerializedName("sv_email")
        private String sv_email;
        @SerializedName("sv_thread_id")
        private String sv_thread_id;
        @SerializedName("sv_profile_image")
        private String sv_profile_image;

        public String getSv_id() {
            return sv_id;
        }

        public void setSv_id(String sv_id) {
            this.sv_id = sv_id;
        }

        public String getSv_name() {
            return sv_name;
        }

        public void setSv_name(String sv_name) {
            this.sv_name = sv_name;
        }

        public String getSv_organization() {
            return sv_organization;
        }

        public void setSv_organization(String sv_organization) {
            this.sv_organization = sv_organization;
        }



        public String getSv_email() {
            return sv_email;
        }

        public void setSv_email(String sv_email) {
            this.sv_email = sv_email;
        }

        public String getSv_profile_image() {
            return sv_profile_image;
        }

        public void setSv_profile_image(String sv_profile_image) {
            this.sv_profile_image = sv_profile_image;
        }

        public String getSv_occupation() {
            return sv_occupation;
        }

        public void setSv_occupation(String sv_occupation) {
            this.sv_occupation = sv_occupation;
        }

        public String getSv_thread_id() {
            return sv_thread_id;
        }

        public void setSv_thread_id(String sv_thread_id) {
            this.sv_thread_id = sv_thread_id;
        }
    }
}
