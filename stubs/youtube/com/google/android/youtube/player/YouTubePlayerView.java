/*
 * Stand-in for the YouTube Android Player API's YouTubePlayerView, which no registry serves.
 * No video is played: initialize() hands over a player at once, and the view shows the id of the
 * video that the player was last told to load, so the screen tells which video plays.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class YouTubePlayerView extends TextView implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new Player(), false);
    }

    private class Player implements YouTubePlayer {
        private String videoId;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            setText(videoId);
            if (stateListener != null) {
                stateListener.onLoaded(videoId);
            }
        }

        @Override
        public void play() {
            if (videoId != null && playbackListener != null) {
                playbackListener.onPlaying();
            }
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
