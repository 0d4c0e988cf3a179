/*
 * Models the JSON reply that Gson builds for a conversation: sv_meta gives the error code and
 * message, and sv_result wraps a list of message entries. Each entry pairs one message's text and
 * creation time with the sender's user id, name and profile image. A caller can render a thread by
 * walking the list in the order the JSON array gives it.
 */
package com.pelnedor.sixtysiff.api.response.model.conversation;

import com.google.gson.annotations.SerializedName;
import com.pelnedor.sixtysiff.api.response.model.ServerResponse;

import java.io.Serializable;
import java.util.List;

public class ConversationResponse extends ServerResponse implements Serializable {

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

        @SerializedName("sv_messages")
        private List<Sv_messages> sv_messages;

        public List<Sv_messages> getSv_messages() {
            return sv_messages;
        }

        public void setSv_messages(List<Sv_messages> sv_messages) {
            this.sv_messages = sv_messages;
        }
    }

    /**
     * The sv_message field here holds one message's text, while the field of the same name in
     * Sv_meta holds the status message; the two are unrelated.
     */
    public static class Sv_messages implements Serializable {

        @SerializedName("sv_message")
        private String sv_message;
        @SerializedName("sv_created_time")
        private String sv_created_time;
        @SerializedName("sv_name")
        private String sv_name;
        @SerializedName("sv_user_id")
        private String sv_user_id;
        @SerializedName("sv_profile_image")
        private String sv_profile_image;

        public String getSv_message() {
            return sv_message;
        }

        public void setSv_message(String sv_message) {
            this.sv_message = sv_message;
        }

        public String getSv_created_time() {
            return sv_created_time;
        }

        public void setSv_created_time(String sv_created_time) {
            this.sv_created_time = sv_created_time;
        }

        public String getSv_name() {
            return sv_name;
        }

        public void setSv_name(String sv_name) {
            this.sv_name = sv_name;
        }

        public String getSv_user_id() {
            return sv_user_id;
        }

        public void setSv_user_id(String sv_user_id) {
            this.sv_user_id = sv_user_id;
        }

        public String getSv_profile_image() {
            return sv_profile_image;
        }

        public void setSv_profile_image(String sv_profile_image) {
            this.sv_profile_image = sv_profile_image;
        }
    }
}
