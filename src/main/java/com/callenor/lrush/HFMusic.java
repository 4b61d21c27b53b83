package com.callenor.lrush;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Background music: plays the menu music from the service's start until it is stopped.
 */
public class HFMusic extends Service {
	MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound; it runs only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		player = MediaPlayer.create(this, HFEngine.SPLASH_SCREEN_MUSIC);
		player.setLooping(HFEngine.LOOP_BACKGROUND_MUSIC);
		player.setVolume(HFEngine.L_VOLUME, HFEngine.R_VOLUME);
		player.start();
	}

	@Override
	public void onDestroy() {
		// Stop comes before release. After destroy the player is in the END state.
		player.stop();
		player.release();
		super.onDestroy();
	}
}
