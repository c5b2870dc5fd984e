/*
 * Plays the video at the intent's KEY_VIDEOURL in a MediaPlayer, drawing its picture on the
 * SurfaceView while that surface exists. onCreate starts an asynchronous prepare. onPrepared sizes
 * the SeekBar to the duration in milliseconds, starts playback and begins a handler tick that
 * copies the position to the bar once a second. Dragging the bar seeks the player. onDestroy stops
 * the tick and releases the player, and the null player then turns later surface, seek and tick
 * callbacks into no-ops.
 */
package com.pelnolin.android.newsapp.ui;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.SeekBar;

import com.pelnolin.android.newsapp.R;
import com.pelnolin.android.newsapp.tool._Key;
import com.pelnolin.android.newsapp.ui.base.BaseFragmentActivity;

import java.io.IOException;

/**
 * Plays the video URL of the KEY_VIDEOURL extra. The picture goes to the SurfaceView once it
 * exists; the SeekBar follows the playback every second and seeks it when the user drags it.
 */
public class VideoplayerActivity extends BaseFragmentActivity implements
		SurfaceHolder.Callback, SeekBar.OnSeekBarChangeListener,
		MediaPlayer.OnPreparedListener {
	/**
	 * The message `what` of the progress tick. It is also the key that onDestroy uses to cancel
	 * the tick.
	 */
	private static final int progress = 1;
	private MediaPlayer player;
	private SeekBar skbProgress;

	@Override
	public void handlerMessage(Message msg) {
		super.handlerMessage(msg);
		if (msg.what == progress && player != null) {
			skbProgress.setProgress(player.getCurrentPosition());
			// The tick re-posts itself, so it runs until onDestroy removes it or the player is
			// gone.
			handler.sendEmptyMessageDelayed(progress, 1000);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(this);
		((SurfaceView) findViewById(R.id.surfaceView1)).getHolder().addCallback(this);
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		try {
			player.setDataSource(getIntent().getStringExtra(_Key.KEY_VIDEOURL));
			// On an IOException only the stack trace is printed. onPrepared never runs, so
			// playback never starts and the bar stays at 0.
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The max is in milliseconds, the same unit as getCurrentPosition and seekTo, so bar
		// positions pass to the player unconverted.
		skbProgress.setMax(mp.getDuration());
		mp.start();
		handler.sendEmptyMessage(progress);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending ticks are removed before release, so none reads a released player.
		handler.removeMessages(progress);
		player.release();
		player = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (player != null) {
			player.setDisplay(null);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
		// The tick's setProgress also lands here with fromUser false. Without the check, every
		// tick would seek to where playback already is.
		if (fromUser && player != null) {
			player.seekTo(position);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
