/*
 * Plays one video in a full-window VideoView with media controls and takes its address from
 * getVideoUrl, so a subclass can read another extra.
 */
package com.ixdelin.mobile.module.common.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** 视频播放 */
public class VideoPlayerActivity extends Activity {

    protected VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        setContentView(videoView);
        // getVideoUrl runs inside onCreate, so an override must not rely on subclass fields set
        // later.
        videoView.setVideoURI(Uri.parse(getVideoUrl()));
        videoView.start();
    }

    protected String getVideoUrl() {
        return getIntent().getStringExtra("video_url");
    }
}
