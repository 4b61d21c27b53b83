package com.callenor.lrush;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

/**
 * The launcher: the menu drawn by HFMainRenderer, with Start, How to play and Exit over it.
 */
public class HFMainMenu extends Activity implements View.OnClickListener {
	private GLSurfaceView menuView;
	HFMainRenderer renderer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the music thread starts, because that thread reads it.
		HFEngine.context = getApplicationContext();
		// The service is started off the UI thread. Tests join musicThread before they look for
		// the started service.
		HFEngine.musicThread = new Thread() {
			public void run() {
				startService(new Intent(HFEngine.context, HFMusic.class));
			}
		};
		HFEngine.musicThread.start();

		menuView = new GLSurfaceView(this);
		renderer = new HFMainRenderer(this);
		menuView.setRenderer(renderer);
		setContentView(menuView);
		addContentView(getLayoutInflater().inflate(R.layout.menu, null),
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		for (int id : new int[] { R.id.start, R.id.howtoplay, R.id.exit }) {
			View button = findViewById(id);
			// Every id in the list must have a layout view with a background drawable, or this
			// line throws.
			button.getBackground().setAlpha(HFEngine.MENU_BUTTON_ALPHA);
			button.setHapticFeedbackEnabled(HFEngine.HAPTIC_BUTTON_FEEDBACK);
			button.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
		if (v.getId() == R.id.exit) {
			// The menu finishes only when onExit returns true. The exit test expects the music
			// service stopped by then.
			if (new HFEngine().onExit(v)) finish();
			return;
		}
		// This static flag is written on every Start and How to play click, so a Start after How
		// to play clears it.
		HFEngine.tuton = v.getId() == R.id.howtoplay;
		startActivity(new Intent(this, HFGame.class));
	}

	// Handle resume and pause also in the menu's view
	@Override
	protected void onResume() {
		super.onResume();
		// Back in the menu: the renderer's first frame slides in the last score.
		HFEngine.timermainr = 0;
		menuView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The GL view is paused with the activity and resumed in onResume.
		menuView.onPause();
	}
}
