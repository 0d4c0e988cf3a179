package com.pelnedor.sixtysiff.parse;

import android.content.Context;

import com.pelnedor.sixtysiff.AppConfigurations.AppKeys;
import com.parse.Parse;
import com.parse.ParseInstallation;

/**
 * Parse App to get Push Notifications.
 */

public class ParseInstallations {


    /**
     * Initialize Parse for Push implementation, first for APP token and key.
     *
     * @param context current Context
     */
    public static void initParse(Context context) {

        // Must precede getCurrentInstallation, which requires initialised Parse.
        Parse.initialize(context, AppKeys.parseAppId, AppKeys.parseClientKey);

        // Saved in background; this method returns before completion and ignores errors.
        ParseInstallation.getCurrentInstallation().saveInBackground();
    }

}
