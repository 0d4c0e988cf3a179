/*
 * onCreate registers the login callback and starts the email permission request right away, so the
 * screen has no content of its own. The SDK's login outcome reaches that callback only because
 * onActivityResult forwards it to the same callbackManager. On success, an asynchronous Graph "me"
 * request fetches name and email, and its callback sets the result and finishes.
 */
package com.pelnedor.sixtysiff.activity;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.pelnedor.sixtysiff.base.SixtysiffActivity;
import com.pelnedor.sixtysiff.utility.AppBundles;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * Signs in with Facebook asking for the email, then finishes RESULT_OK with the EMAIL, FB_TOKEN
 * and NAME extras that LandingActivity reads. A cancel or an error finishes without RESULT_OK.
 */
public class FBLoginActivity extends SixtysiffActivity {

    private String ACTIVITY_TITLE = "Facebook";
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, this, ACTIVITY_TITLE);
        // super.onCreate has already built the custom header with the title, and it is hidden
        // again here.
        getSupportActionBar().hide();
        // The app id comes from the manifest's com.facebook.sdk.ApplicationId (@string/facebook_app_id).
        FacebookSdk.sdkInitialize(getApplicationContext());
        // callbackManager must exist before registerCallback and before any onActivityResult
        // reaches it.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                requestUser(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError(FacebookException error) {
                finish();
            }
        });
        // Only the email read permission is asked for. The login screen's answer comes back
        // through onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
    }

    /** Reads the user's name and email, then hands them back with the token. */
    private void requestUser(final AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // When the request yields no user object, no result is set, so finish alone leaves
                // the caller with RESULT_CANCELED.
                if (object != null) {
                    Intent data = new Intent();
                    // optString returns its default instead of null when the user withheld email
                    // or the field is absent.
                    data.putExtra(AppBundles.EMAIL.getKey(), object.optString("email"));
                    data.putExtra(AppBundles.FB_TOKEN.getKey(), accessToken.getToken());
                    data.putExtra(AppBundles.NAME.getKey(), object.optString("name"));
                    setResult(RESULT_OK, data);
                }
                finish();
            }
        });
        Bundle parameters = new Bundle();
        // The me request returns email only when the fields parameter names it.
        parameters.putString("fields", "name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding none of the three callbacks registered in onCreate would ever
        // fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
