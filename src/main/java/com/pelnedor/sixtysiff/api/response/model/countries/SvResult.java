/*
 * One entry in the countries list, holding the id and display name that Gson reads from
 * sv_country_id and sv_country_name.
 */
package com.pelnedor.sixtysiff.api.response.model.countries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SvResult implements Serializable
{

    @SerializedName("sv_country_id")
    @Expose
    private String svCountryId;
    @SerializedName("sv_country_name")
    @Expose
    private String svCountryName;

    public String getSvCountryId() {
        return svCountryId;
    }

    public void setSvCountryId(String svCountryId) {
        this.svCountryId = svCountryId;
    }

    public String getSvCountryName() {
        return svCountryName;
    }

    public void setSvCountryName(String svCountryName) {
        this.svCountryName = svCountryName;
    }

}
