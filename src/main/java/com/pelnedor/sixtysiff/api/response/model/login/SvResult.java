/*
 * User record returned on login: id, email, first and last name, an access token and an admin
 * marker, all read from JSON as strings.
 */
package com.pelnedor.sixtysiff.api.response.model.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SvResult implements Serializable
{

    @SerializedName("sv_user_id")
    @Expose
    private String svUserId;
    @SerializedName("sv_email")
    @Expose
    private String svEmail;
    @SerializedName("sv_first_name")
    @Expose
    private String svFirstName;
    @SerializedName("sv_last_name")
    @Expose
    private String svLastName;
    @SerializedName("sv_access_token")
    @Expose
    private String svAccessToken;
    @SerializedName("sv_is_admin")
    @Expose
    private String sv_is_admin;

    public String getSv_is_admin() {
        return sv_is_admin;
    }

    public void setSv_is_admin(String sv_is_admin) {
        this.sv_is_admin = sv_is_admin;
    }

    public String getSvUserId() {
        return svUserId;
    }

    public void setSvUserId(String svUserId) {
        this.svUserId = svUserId;
    }

    public String getSvEmail() {
        return svEmail;
    }

    public void setSvEmail(String svEmail) {
        this.svEmail = svEmail;
    }

    public String getSvFirstName() {
        return svFirstName;
    }

    public void setSvFirstName(String svFirstName) {
        this.svFirstName = svFirstName;
    }

    public String getSvLastName() {
        return svLastName;
    }

    public void setSvLastName(String svLastName) {
        this.svLastName = svLastName;
    }

    public String getSvAccessToken() {
        return svAccessToken;
    }

    public void setSvAccessToken(String svAccessToken) {
        this.svAccessToken = svAccessToken;
    }

}
