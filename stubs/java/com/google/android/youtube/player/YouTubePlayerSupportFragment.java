// Stand-in for the YouTube Android Player API (video player): takes and shows the video id it is asked to play.
// Its view is a text view showing the id of the video it plays.
package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

	private TextView videoView;
	private String videoId;

	public static YouTubePlayerSupportFragment newInstance() {
		return new YouTubePlayerSupportFragment();
	}

	@Override
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {
			@Override
			public void loadVideo(String id) {
				show(id);
			}
		}, false);
	}

	private void show(String id) {
		videoId = id;
		if (videoView != null) {
			videoView.setText(id);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		videoView = new TextView(getActivity());
		videoView.setText(videoId);
		return videoView;
	}
}
