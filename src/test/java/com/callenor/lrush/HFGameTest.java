/*
 * Drives HFGame under Robolectric as a player would: each test opens it from the menu's Start
 * button, feeds its renderer frames through a RecordingGL, and checks the static state in HFEngine
 * and HFGameRenderer that those frames change. Setup zeroes the four PROMILE chances, so only
 * enemies that a test places with place or placeOnPlayer come into play. Because score, lives and
 * level are static, tests set them directly before frames and read them after.
 */
package com.callenor.lrush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import gl.RecordingGL;

@RunWith(RobolectricTestRunner.class)
public class HFGameTest {
	ActivityController<HFGame> game;
	HFGameRenderer renderer;
	/**
	 * Each test gets a fresh recorder, so texture names start at 1 and calls holds only this
	 * test's GL calls.
	 */
	RecordingGL gl = new RecordingGL();

	/** Opens the game from the menu's Start, as a player does, and sets up its GL surface. */
	@Before
	public void startGame() {
		game = startFromMenu(Robolectric.setupActivity(HFMainMenu.class), R.id.start);
		renderer = renderer(game.get());
		// The test, not a GL thread, calls the surface callbacks, at a 320 by 470 surface, before
		// any frame is drawn.
		renderer.onSurfaceCreated(gl.gl, null);
		renderer.onSurfaceChanged(gl.gl, 320, 470);
		// Only the enemies that a test places come; the others stay away.
		HFEngine.PROMILE_BLASER = HFEngine.PROMILE_LASER = HFEngine.PROMILE_KANKA = HFEngine.PROMILE_FLAKE = 0;
	}

	@After
	public void restoreChances() {
		// PROMILE_KANKA and PROMILE_FLAKE go back to 5 and 1, since setup's zeroes are static and
		// would outlive the test.
		HFEngine.PROMILE_KANKA = 5;
		HFEngine.PROMILE_FLAKE = 1;
	}

	static ActivityController<HFGame> startFromMenu(HFMainMenu menu, int button) {
		menu.findViewById(button).performClick();
		// The click leaves its Intent with the shadow; the assert fails unless it targets HFGame,
		// and setup then runs the game through create, start and resume.
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(HFGame.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HFGame.class, intent).setup();
	}

	static HFGameRenderer renderer(HFGame game) {
		// The cast holds only while HFGameView is the content view's first child.
		return ((HFGameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0)).renderer;
	}

	static void touch(HFGame game, int action, float x, float y) {
		game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void frames(int count) {
		for (int i = 0; i < count; i++) {
			renderer.onDrawFrame(gl.gl);
		}
	}

	/** Activates the enemy and puts it where its hit box meets the player's. */
	static HFEnemy place(HFEnemy enemy, float x, float y) {
		// Calls aktivace(2000) until it returns true; once true it stays true until deactivate, as
		// the aktivace test checks.
		while (!enemy.aktivace(2000)) {
		}
		enemy.posX = x;
		enemy.posY = y;
		enemy.hnedznicit = false;
		return enemy;
	}

	HFEnemy placeOnPlayer(int index) {
		return place(renderer.enemies[index], HFEngine.playerBankPosX + 0.04f, HFEngine.playerBankPosY + 0.05f);
	}

	@Test
	public void pressMovesThePlayerAndFramesScoreThroughPauseAndResume() {
		View view = game.get().findViewById(android.R.id.content);
		// For a press at x 240 and a quarter of the height, the game must put the player at bank x
		// 2.5 and bank y three times height over width.
		touch(game.get(), MotionEvent.ACTION_DOWN, 240, view.getHeight() / 4f);
		assertEquals(HFEngine.PLAYER_TOUCHED, HFEngine.playerFlightAction);
		assertEquals(2.5f, HFEngine.playerBankPosX, 1e-4);
		assertEquals(3f * view.getHeight() / view.getWidth(), HFEngine.playerBankPosY, 1e-4);
		touch(game.get(), MotionEvent.ACTION_UP, 240, 0);
		assertEquals(HFEngine.PLAYER_RELEASE, HFEngine.playerFlightAction);

		// 21 frames give a score of 3; 10 more, across a pause and resume, give 4, so the pause
		// must not reset the count.
		frames(21);
		assertEquals(3, HFEngine.skore);
		game.pause().resume();
		frames(10);
		assertEquals(4, HFEngine.skore);
		game.pause().stop();
	}

	@Test
	public void hitsCostOneLifeUnderProtectionAndKankasRestoreUpToTwo() {
		// Index TOTAL_KANKAS is a blaser; one hit takes zivoty to 1, and a second right after
		// leaves it at 1 until 200 frames bring protekce to 0.
		placeOnPlayer(HFEngine.TOTAL_KANKAS);
		frames(1);
		assertEquals(1, HFGameRenderer.zivoty);
		assertTrue(renderer.enemies[0].hnedznicit);
		frames(1);
		placeOnPlayer(HFEngine.TOTAL_KANKAS);
		frames(1);
		assertEquals("protected", 1, HFGameRenderer.zivoty);
		frames(200);
		assertEquals(0, HFGameRenderer.protekce);

		placeOnPlayer(HFEngine.TOTAL_KANKAS + HFEngine.TOTAL_BLASERS);
		frames(1);
		assertEquals(0, HFGameRenderer.zivoty);
		// After zivoty reaches 0, three touches of enemy 0 give 1, 2 and 2, so it stops at 2.
		for (int expected : new int[] { 1, 2, 2 }) {
			frames(2);
			placeOnPlayer(0);
			frames(1);
			assertEquals(expected, HFGameRenderer.zivoty);
		}
	}

	@Test
	public void flakeFromLevelOneSlowsTheEnemies() {
		// Score 151 is past the 150 threshold, so the flake in the last enemy slot meets level
		// one; both speeds must end below the blaser speed read after that first frame.
		HFEngine.skore = 151;
		frames(1);
		float speed = HFEngine.BLASER_SPEED;
		place(renderer.enemies[renderer.enemies.length - 1], HFEngine.playerBankPosX, HFEngine.playerBankPosY);
		frames(10);
		assertTrue(HFGameRenderer.freezeThem > 0);
		assertTrue(HFEngine.BLASER_SPEED < speed && HFEngine.LASER_SPEED < speed);
	}

	@Test
	public void scoreRaisesTheLevelOnceAtEachThreshold() {
		int level = 0;
		// Level goes 0, 1, 2, 3: a score equal to 150, 500 or 2500 leaves it unchanged, and one
		// point more raises it within two frames.
		for (int threshold : new int[] { 150, 500, 2500 }) {
			HFEngine.skore = threshold;
			frames(1);
			assertEquals(level, HFGameRenderer.level);
			HFEngine.skore = threshold + 1;
			frames(2);
			assertEquals(++level, HFGameRenderer.level);
		}
	}

	@Test
	public void gameClosesOnTheHundredthFrameBelowZeroLives() {
		int starts = HFEngine.pocether;
		HFGameRenderer.zivoty = -1;
		// With zivoty at -1 the 99th frame leaves the game open and the 100th finishes it and adds
		// one to pocether.
		frames(99);
		assertFalse(game.get().isFinishing());
		frames(1);
		assertTrue(game.get().isFinishing());
		assertEquals(starts + 1, HFEngine.pocether);
	}

	@Test
	public void soundsLoadFromTheAssets() {
		for (int id : new int[] { renderer.crunchstartId, renderer.crunchstopId, renderer.minihitId, renderer.laserId,
				renderer.laserhitId }) {
			assertNotEquals(-1, id);
		}
	}

	@Test
	public void sheetsAndBackgroundsHaveTheirOwnTexturesAndFramesBindThem() {
		List<String> created = bound(gl.calls);
		// Surface creation binds five distinct textures; the first two are the character and
		// digits sheets.
		assertEquals(5, created.size());
		assertEquals(5, created.stream().distinct().count());
		String characters = created.get(0);
		String digits = created.get(1);

		gl.calls.clear();
		placeOnPlayer(HFEngine.TOTAL_KANKAS).posX = 0;
		frames(1);
		List<String> frame = bound(gl.calls);
		// the player, the blaser twice, then the score
		assertEquals(Arrays.asList(characters, characters, characters), frame.subList(0, 3));
		// Every bind after the first three is the digits texture, since HFSkore swaps in
		// spriteSheet[1] for each digit.
		assertEquals(Arrays.asList(digits), frame.subList(3, frame.size()).stream().distinct().toList());
	}

	static List<String> bound(List<String> calls) {
		List<String> textures = new ArrayList<String>();
		for (String call : calls) {
			if (call.startsWith("glBindTexture")) {
				textures.add(call);
			}
		}
		return textures;
	}

	@Test
	public void aktivaceStaysInItsBoundsAndHoldsUntilDeactivate() {
		HFEnemy enemy = new HFEnemy(HFEngine.TYPE_BLASER, HFEngine.ATTACK_RIGHT);
		for (int i = 0; i < 20000; i++) {
			// Twenty thousand rounds of 0, 2001 and -5 must all give false on a fresh enemy.
			assertFalse(enemy.aktivace(0) || enemy.aktivace(2001) || enemy.aktivace(-5));
		}
		place(enemy, 0, 0);
		// Once activated, even 0 gives true until deactivate.
		assertTrue(enemy.aktivace(0));
		enemy.deactivate();
		assertFalse(enemy.aktivace(0));
	}

	@Test
	public void getDigitsSplitsLeastSignificantFirst() {
		// Ones digit first: 40723 gives 3, 2, 7, 0, 4, so cislice[i] holds the digit for ten to
		// the i.
		renderer.getDigits(40723);
		assertArrayEquals(new int[] { 3, 2, 7, 0, 4 }, HFGameRenderer.cislice);
	}
}
