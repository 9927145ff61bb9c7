/*
 * Plays the video whose address comes in the extra "imgsId" in a VideoView with a MediaController,
 * and shows a spinner until the video is prepared or fails. A missing or blank address shows a
 * toast and returns before any player is set up. The playback position is taken in onPause, used
 * again in onResume and onPrepared, and kept across a re-creation under "position".
 */
package zs.weather.com.my_app.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import zs.weather.com.my_app.R;
import zs.weather.com.my_app.util.ToastUtils;

/**
 * 天气影像视频播放：extra "imgsId" 为视频地址
 */
public class product_weatherprogram_videoplayer extends AppCompatActivity {

    private VideoView mVideoView;
    private ProgressBar mProgress;
    /**
     * Playback position kept across onPause/onResume.
     */
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ((TextView) findViewById(R.id.title_text)).setText("天气影像");
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mVideoView = findViewById(R.id.video_view);
        mProgress = findViewById(R.id.video_progress);

        String videoUrl = getIntent().getStringExtra("imgsId");
        // Trimmed, so an address of only spaces counts as empty. The early return leaves no URI
        // set and mPosition at 0, so onPause and onResume then do nothing.
        if (videoUrl == null || videoUrl.trim().equals("")) {
            ToastUtils.showToast(this, "视频地址为空");
            mProgress.setVisibility(View.GONE);
            return;
        }
        if (savedInstanceState != null) {
            // Restored before the video is prepared, so onPrepared seeks there. Example: 42000
            // saved on rotation resumes playback 42 s in.
            mPosition = savedInstanceState.getInt("position");
        }

        MediaController controller = new MediaController(this);
        // Anchored to the video so the controller bar appears over it.
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mProgress.setVisibility(View.GONE);
                if (mPosition > 0) {
                    mVideoView.seekTo(mPosition);
                }
                mVideoView.start();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mProgress.setVisibility(View.GONE);
                ToastUtils.showToast(product_weatherprogram_videoplayer.this, "视频播放失败");
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                return true;
            }
        });
        // The same trimmed address that was checked above.
        mVideoView.setVideoURI(Uri.parse(videoUrl.trim()));
        mVideoView.requestFocus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is recorded only while playing; a video already paused keeps its earlier
        // mPosition.
        if (mVideoView.isPlaying()) {
            mPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate; with a restored position it seeks here as well
        // as in onPrepared.
        if (mPosition > 0) {
            mVideoView.seekTo(mPosition);
            mVideoView.start();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A re-created activity reads this back in onCreate.
        outState.putInt("position", mPosition);
    }

    @Override
    protected void onDestroy() {
        // Releases the player before the activity is torn down.
        mVideoView.stopPlayback();
        super.onDestroy();
    }
}
