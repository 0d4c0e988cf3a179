// Stand-in for the YouTube player API's initialization result: the type that
// OnInitializedListener.onInitializationFailure receives; the app only names it.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
