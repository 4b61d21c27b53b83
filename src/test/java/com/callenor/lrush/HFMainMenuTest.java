/*
 * Runs the menu and its music service under Robolectric: a full session from launch through a
 * played-out game back to the menu, Exit stopping the music, the player's lifecycle in HFMusic,
 * and How to play after a finished game. It borrows HFGameTest's startFromMenu, renderer and touch
 * helpers and drives both renderers by hand with a RecordingGL. The menu and game share state
 * through static fields of HFEngine and HFGameRenderer, which tests set before and read after.
 */
package com.callenor.lrush;

import static com.callenor.lrush.HFGameTest.renderer;
import static com.callenor.lrush.HFGameTest.startFromMenu;
import static com.callenor.lrush.HFGameTest.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import gl.RecordingGL;

@RunWith(RobolectricTestRunner.class)
public class HFMainMenuTest {
	Application app = RuntimeEnvironment.getApplication();
	RecordingGL gl = new RecordingGL();

	/**
	 * The app's run, step by step: the menu starts the music, Start opens a game that is played
	 * with presses until it is over, and the menu slides in its score.
	 */
	@Test
	public void launchPlayAGameAndComeBackToTheMenu() throws Exception {
		// Cleared first, so the final assert shows that coming back to the menu set ukazskore.
		HFEngine.ukazskore = false;
		ActivityController<HFMainMenu> menu = Robolectric.buildActivity(HFMainMenu.class).setup();
		// onCreate starts the service on HFEngine.musicThread, so the test joins it before asking
		// which service started.
		HFEngine.musicThread.join();
		assertEquals(HFMusic.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		HFMainRenderer menuRenderer = menu.get().renderer;
		menuRenderer.onSurfaceCreated(gl.gl, null);
		menuRenderer.onSurfaceChanged(gl.gl, 320, 470);
		menuRenderer.onDrawFrame(gl.gl);
		System.out.println("menu shows, music started; pressing Start");

		// The menu is paused and stopped first, as when the game covers it.
		ActivityController<HFGame> game = startFromMenu(menu.pause().stop().get(), R.id.start);
		HFGameRenderer renderer = renderer(game.get());
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 320, 470);
		// The 5000 cap makes a game that never ends fail the assert below instead of looping;
		// every hundredth frame presses and releases at x equal to frame mod 320, so frame 400
		// presses at x 80.
		for (int frame = 1; !game.get().isFinishing() && frame < 5000; frame++) {
			if (frame % 100 == 0) {
				touch(game.get(), MotionEvent.ACTION_DOWN, frame % 320, 200);
				touch(game.get(), MotionEvent.ACTION_UP, frame % 320, 200);
				System.out.printf("game frame %d: score %d, lives %d, level %d%n", frame, HFEngine.skore,
						HFGameRenderer.zivoty, HFGameRenderer.level);
			}
			renderer.onDrawFrame(gl.gl);
		}
		assertTrue(game.get().isFinishing());
		System.out.println("game over with score " + HFEngine.skore + "; back to the menu");
		game.pause().stop().destroy();

		// onResume zeroes HFEngine.timermainr before this menu frame is drawn.
		menu.restart().resume();
		menuRenderer.onDrawFrame(gl.gl);
		assertTrue("the score slides in", HFEngine.ukazskore);
		System.out.println("menu shows the score " + HFEngine.skore);
	}

	@Test
	public void exitStopsTheMusicAndClosesTheMenu() {
		HFMainMenu menu = Robolectric.setupActivity(HFMainMenu.class);
		menu.findViewById(R.id.exit).performClick();
		// onClick finishes the menu only if HFEngine.onExit returns true, and here it must also
		// have stopped HFMusic.
		assertEquals(HFMusic.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void musicPlaysLoopedUntilDestroyed() {
		// The shadow player needs media info for its source: 1000 ms long, ready after 0 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		ServiceController<HFMusic> music = Robolectric.buildService(HFMusic.class).create().startCommand(0, 1);
		MediaPlayer player = music.get().player;
		assertTrue(player.isPlaying() && player.isLooping());
		music.destroy();
		// onDestroy stops and then releases the player, which leaves the shadow in State.END.
		assertEquals(State.END, shadowOf(player).getState());
	}

	/**
	 * After a finished game, How to play shows the best score, scrolls on a press and closes; a
	 * game started after it plays on.
	 */
	@Test
	public void howToPlayShowsTheBestScoreScrollsOnAPressAndClosesASecondLater() {
		HFMainMenu menu = Robolectric.setupActivity(HFMainMenu.class);
		HFGameRenderer renderer = renderer(startFromMenu(menu, R.id.start).get());
		renderer.onSurfaceCreated(gl.gl, null);
		// With the best score zeroed, the finished game's 407 is what How to play later shows as
		// 7, 0, 4, 0, 0, ones digit first.
		HFEngine.bestScoreCache = 0;
		HFEngine.skore = 407;
		// Below zero lives, the hundredth frame ends the game.
		HFGameRenderer.zivoty = -1;
		for (int frame = 0; frame < 100; frame++) {
			renderer.onDrawFrame(gl.gl);
		}

		HFGame howto = startFromMenu(menu, R.id.howtoplay).get();
		renderer = renderer(howto);
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onDrawFrame(gl.gl);
		assertArrayEquals(new int[] { 7, 0, 4, 0, 0 }, HFGameRenderer.cislice);
		touch(howto, MotionEvent.ACTION_DOWN, 100, 100);
		gl.calls.clear();
		renderer.onDrawFrame(gl.gl);
		renderer.onDrawFrame(gl.gl);
		// A press makes a frame translate by 0.01 in y; the screen closes only after the main
		// looper runs a second further.
		assertTrue(gl.calls.contains("glTranslatef[0.0, 0.01, 0.0]"));
		assertFalse(howto.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		renderer.onDrawFrame(gl.gl);
		assertTrue(howto.isFinishing());

		// onClick clears HFEngine.tuton for Start, so this game does not close on its first frame.
		HFGame game = startFromMenu(menu, R.id.start).get();
		renderer(game).onDrawFrame(gl.gl);
		assertFalse(game.isFinishing());
	}
}
