/*
 * Plays the video at intent_key_video_path from the passed position and, on back, returns the
 * current position in milliseconds as its result.
 */
package com.ixdelin.mobile.module.common.activities;

import android.content.Intent;
import android.os.Bundle;

/** 全屏视频，返回时带回播放进度 */
public class VideoPlayFullScreenActivity extends VideoPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the base class has started playback; the long position is narrowed to int for
        // seekTo.
        videoView.seekTo((int) getIntent().getLongExtra("intent_key_video_current", 0));
    }

    @Override
    protected String getVideoUrl() {
        return getIntent().getStringExtra("intent_key_video_path");
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed finishes the activity, so the caller receives it.
        setResult(RESULT_OK, new Intent().putExtra("intent_key_video_current", (long) videoView.getCurrentPosition()));
        super.onBackPressed();
    }
}
