// Stand-in for the YouTube Android Player API (video player): takes and shows the video id it is asked to play.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
	SUCCESS, INTERNAL_ERROR
}
