/*
 * Holds the reply that describes an event and its sessions. Gson maps sv_meta to the status and
 * sv_result to one Sv_result object with title, messages, link, date and venue. Sv_result nests a
 * list of SessionsList groups, and each group nests a list of Sessions items. The key "sessions"
 * appears at both levels, so for a reply such as
 * {"sv_result":{"sessions":[{"sv_title":"A","sessions":[{"sv_id":"1","sv_name":"X"}]}]}},
 * getSv_result().getSessions().get(0).getSessions().get(0).getSv_name() returns "X". Every
 * Sessions item also carries a local checked flag.
 */
package com.pelnedor.sixtysiff.api.response.model.sessionlist;

import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;
import java.util.List;

public class SessionListResponse extends ServerResponse implements Serializable {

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
        @SerializedName("sv_title")
        private String sv_title;
        @SerializedName("sv_welcome_message")
        private String sv_welcome_message;
        @SerializedName("sv_message")
        private String sv_message;
        @SerializedName("sv_link_title")
        private String sv_link_title;
        @SerializedName("sv_link_url")
        private String sv_link_url;
        @SerializedName("sv_date")
        private String sv_date;
        @SerializedName("sv_venue")
        private String sv_venue;
        @SerializedName("sessions")
        private List<SessionsList> sessions;
        @SerializedName("sv_thankyou_message")
        private String sv_thankyou_message;

        public String getSv_title() {
            return sv_title;
        }

        public void setSv_title(String sv_title) {
            this.sv_title = sv_title;
        }

        public String getSv_welcome_message() {
            return sv_welcome_message;
        }

        public void setSv_welcome_message(String sv_welcome_message) {
            this.sv_welcome_message = sv_welcome_message;
        }

        public String getSv_link_title() {
            return sv_link_title;
        }

        public void setSv_link_title(String sv_link_title) {
            this.sv_link_title = sv_link_title;
        }

        public String getSv_link_url() {
            return sv_link_url;
        }

        public void setSv_link_url(String sv_link_url) {
            this.sv_link_url = sv_link_url;
        }

        public String getSv_message() {
            return sv_message;
        }

        public void setSv_message(String sv_message) {
            this.sv_message = sv_message;
        }

        public String getSv_date() {
            return sv_date;
        }

        public void setSv_date(String sv_date) {
            this.sv_date = sv_date;
        }

        public String getSv_venue() {
            return sv_venue;
        }

        public void setSv_venue(String sv_venue) {
            this.sv_venue = sv_venue;
        }

        public String getSv_thankyou_message() {
            return sv_thankyou_message;
        }

        public void setSv_thankyou_message(String sv_thankyou_message) {
            this.sv_thankyou_message = sv_thankyou_message;
        }

        public List<SessionsList> getSessions() {
            return sessions;
        }

        public void setSessions(List<SessionsList> sessions) {
            this.sessions = sessions;
        }
    }

    /**
     * One titled group of sessions. Its inner list is null when the group's JSON has no "sessions"
     * key.
     */
    public static class SessionsList implements Serializable {
        @SerializedName("sv_title")
        private String sv_title;
        @SerializedName("sv_sub_title")
        private String sv_sub_title;
        @SerializedName("sessions")
        private List<Sessions> sessions;

        public String getSv_title() {
            return sv_title;
        }

        public void setSv_title(String sv_title) {
            this.sv_title = sv_title;
        }

        public String getSv_sub_title() {
            return sv_sub_title;
        }

        public void setSv_sub_title(String sv_sub_title) {
            this.sv_sub_title = sv_sub_title;
        }

        public List<Sessions> getSessions() {
            return sessions;
        }

        public void setSessions(List<Sessions> sessions) {
            this.sessions = sessions;
        }
    }

    /**
     * One selectable session. Only sv_id and sv_name come from the server's documented keys;
     * isChecked starts false.
     */
    public static class Sessions implements Serializable {

        @SerializedName("sv_id")
        private String sv_id;
        @SerializedName("sv_name")
        private String sv_name;
        private boolean isChecked = false;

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

        /**
         * The getter is named isChecked() while the setter is setChecked(), following the boolean
         * naming pattern rather than the field name.
         */
        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    public static class Sv_meta implements Serializable {
        /**
         * Unlike SvMeta's Integer, this int cannot be null and falls back to 0 when absent.
         */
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
