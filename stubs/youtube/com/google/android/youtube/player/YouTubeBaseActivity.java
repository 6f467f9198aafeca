/*
 * Stand-in for the YouTube Android Player API's YouTubeBaseActivity, which no registry serves.
 * The screens that hold a YouTubePlayerView extend it; the stand-in is a plain Activity.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
