/*
 * Fixed string keys for values passed between screens, one per enum constant and read with
 * getKey(). Lookups match on that string rather than on the constant name, so changing a string
 * breaks any reader expecting the old one, and two constants sharing a string would collide.
 */
package com.pelnedor.sixtysiff.utility;

public enum AppBundles {

    EMAIL("email"),
    GENDER("gender"),
    ATTENDEES("attendees"),
    SESSION_LIST("session_list"),
    DATE("date"),
    CROPPER_IMAGE("cropper_image"),
    FB_OBJECT("fb_object"),
    FB_TOKEN("fb_token"),
    USER("user"),
    URL("url"),
    FROM_PUSH("FROM_PUSH"),
    UNIT("unit"),
    COST("cost"),
    PUSH_NOTIFICATION("push_notification"),
    DOLLAR_RATE("dollar_rate"),
    DEVICE_DATA("device_data"),
    POSITION("position"),
    UPDATE("update"),
    FROM_REGISTER("from_register"),
    DEVICE_MODEL("device_model"),
    SHOW_MENU("show_menu"),
    HOME("home"),
    NOTIFICATION("notification"),
    MESSAGE("message"),
    NAME("name"),
    IS_EDIT("is_edit"),
    IS_MANUALLY("is_manually"),
    SSID("ssid"),
    ID("id"),
    STRENGTH("strength"),
    PASSWORD("passowrd"),
    ENC("enc"),
    SSID_DATA("ssid_data");

    /**
     * Starts empty and is overwritten by the constructor for every constant.
     */
    private String key = "";

    AppBundles(String key) {
        this.key = key;
    }

    public String getKey() {
        return this.key;
    }
}
