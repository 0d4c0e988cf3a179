/*
 * onCreate reads the video id, places a new YouTubePlayerSupportFragment into fl_player and starts
 * its initialization. The player arrives later, in onInitializationSuccess, which loads the stored
 * id. A failed initialization only shows a toast and leaves the activity open.
 */
package com.pelnedor.sixtysiff.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.pelnedor.sixtysiff.R;
import com.pelnedor.sixtysiff.utility.AppBundles;

/**
 * Plays the YouTube video whose id comes in the AppBundles.URL extra (WatchVideosActivity.playVideo).
 */
public class YouTubePlayerFragmentActivity extends FragmentActivity implements YouTubePlayer.OnInitializedListener {

    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    private String mVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        // Stored now and only read once the player is ready, which is why it is a field.
        mVideoId = getIntent().getStringExtra(AppBundles.URL.getKey());
        YouTubePlayerSupportFragment playerFragment = YouTubePlayerSupportFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_player, playerFragment).commit();
        // Initialization is asynchronous; one of the two listener methods below is called with the
        // outcome.
        playerFragment.initialize(YOUTUBE_API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // loadVideo starts playback at once. It relies on mVideoId, which onCreate sets before
        // calling initialize.
        player.loadVideo(mVideoId);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(this, "Unable to play the video", Toast.LENGTH_SHORT).show();
    }
}
