/*
 * A GLSurfaceView renderer that scrolls a background texture, moves enemy sprites and draws a
 * score read from HFEngine's static state. onSurfaceCreated fills the enemy and digit arrays and
 * loads textures, onSurfaceChanged sets a 0..1 orthographic projection and the aspect ratio, and
 * onDrawFrame runs the per-frame loop. Each frame is throttled, enemies are drawn by moveEnemy,
 * the background is scrolled and, while HFEngine.pocether is positive, the score digits are drawn.
 * When a nonzero score is present on the first counted frame, skoreprepare switches moveEnemy to a
 * mode that slides four enemies to fixed spots.
 */
package com.callenor.lrush;

import android.app.Activity;
import android.opengl.GLSurfaceView;

import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HFMainRenderer implements GLSurfaceView.Renderer {

	private HFBackground background = new HFBackground();
	private HFBackground background2 = new HFBackground();
	private float bgScroll2;
	private float bgScroll1;
	private HFTextures textureLoader;
	private HFGoodGuy player1 = new HFGoodGuy();
	/**
	 * Laid out in consecutive blocks: kankas first, then blasers, lasers and flakes, each block
	 * starting where the previous block's total count ends; onSurfaceCreated fills it, so every
	 * slot is null until the surface exists.
	 */
	public HFEnemy[] enemies = new HFEnemy[HFEngine.TOTAL_KANKAS + HFEngine.TOTAL_BLASERS + HFEngine.TOTAL_LASERS + HFEngine.TOTAL_FLAKES];
	private HFSkore[] skorepole = new HFSkore[HFEngine.TOTAL_DIGITS];
	private Activity activity;
	private int[] spriteSheets = new int[2];

	/**
	 * All ten entries are set to true by the constructor.
	 */
	public static boolean[] multis = new boolean[10];
	private long loopStart = 0;
	private long loopEnd = 0;
	private long loopRunTime = 0;

	/**
	 * Holds the score's decimal digits with the least significant digit first; for example, 472
	 * gives 2, 7 and 4 in entries 0 to 2.
	 */
	public static int[] cislice = new int[5];

	/**
	 * Width, height and ratio start at 1 so that scaling by screen_ratio is neutral until
	 * onSurfaceChanged supplies real values.
	 */
	private int screen_width = 1;
	private int screen_height = 1;
	private float screen_ratio = 1f;

	/**
	 * Writes only as many entries as the number has digits, so entries past that keep their
	 * earlier values; a value of 0 or a negative value writes nothing, and 100000 or more would
	 * index past the five-entry array and throw.
	 */
	public void getDigits(int digits) {
		int countd = 0;
		while (digits > 0) {
			cislice[countd] = digits % 10;
			digits = digits / 10;
			countd++;
		}
	}

	private void initializeKankas() {
		for (int x = 0; x < HFEngine.TOTAL_KANKAS; x++) {
			enemies[x] = new HFEnemy(HFEngine.TYPE_KANKA, HFEngine.ATTACK_RANDOM);
		}
	}

	private void initializeBlasers() {
		for (int x = 0; x < HFEngine.TOTAL_BLASERS; x++) {
			enemies[HFEngine.TOTAL_KANKAS + x] = new HFEnemy(
					HFEngine.TYPE_BLASER, HFEngine.ATTACK_RIGHT);
		}
	}

	private void initializeLasers() {
		for (int x = 0; x < HFEngine.TOTAL_LASERS; x++) {
			enemies[HFEngine.TOTAL_KANKAS + x + HFEngine.TOTAL_BLASERS] = new HFEnemy(
					HFEngine.TYPE_LASER, HFEngine.ATTACK_LEFT);
		}
	}

	private void initializeFlakes() {
		for (int x = 0; x < HFEngine.TOTAL_FLAKES; x++) {
			enemies[HFEngine.TOTAL_KANKAS + x + HFEngine.TOTAL_BLASERS + HFEngine.TOTAL_LASERS] =
					new HFEnemy(HFEngine.TYPE_FLAKE, HFEngine.ATTACK_MIDDLE);
		}
	}

	private void initializeDigits() {
		for (int x = 0; x < HFEngine.TOTAL_DIGITS; x++) {
			skorepole[x] = new HFSkore();
		}
	}

	public HFMainRenderer(HFMainMenu context) {

		for (int x = 0; x < 10; x++) {
			multis[x] = true;
		}
		activity = context;

	}

	/**
	 * The modelview matrix is left at identity, and only the texture matrix is shifted by the
	 * accumulated offset in y, so the image slides across a fixed quad; the offset grows by
	 * SCROLL_BACKGROUND_1 on each call.
	 */
	private void scrollBackground1(GL10 gl) {
		if (bgScroll1 == Float.MAX_VALUE) {
			bgScroll1 = 0;
		}

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glScalef(1, 1, 1);
		gl.glTranslatef(0, 0, 0);

		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glTranslatef(0, bgScroll1, 0);

		background.draw(gl);
		gl.glPopMatrix();
		bgScroll1 += HFEngine.SCROLL_BACKGROUND_1;
		gl.glLoadIdentity();
	}

	private void scrollBackground2(GL10 gl) {
		if (bgScroll2 == Float.MAX_VALUE) {
			bgScroll2 = 0;
		}

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glScalef(1, 1, 1);
		gl.glTranslatef(0, 0, 0);

		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glTranslatef(0, bgScroll2, 0);

		background2.draw(gl);
		gl.glPopMatrix();
		bgScroll2 += HFEngine.SCROLL_BACKGROUND_2;
		gl.glLoadIdentity();
	}

	@Override
	public void onDrawFrame(GL10 gl) {

		try {
			// Sleeps away whatever part of the frame budget the previous frame did not use; for
			// example, a budget of 30 ms after a 12 ms frame sleeps for 18 ms. loopRunTime is
			// measured after the sleep, so it counts only drawing work.
			if (loopRunTime < HFEngine.GAME_THREAD_FPS_SLEEP) {// aby nebezel rychleji
				Thread.sleep(HFEngine.GAME_THREAD_FPS_SLEEP - loopRunTime);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		loopStart = System.currentTimeMillis();
		HFEngine.timermainr++;

		// The counter rises every frame, so this branch runs only on the frame where it reaches 1;
		// it sets up the score display and clears the digit buffer so that getDigits starts from
		// zeros.
		if (HFEngine.timermainr == 1 && HFEngine.skore != 0) {
			skoreprepare();
			for (int x = 0; x != 5; x++) {
				cislice[x] = 0;
			}
		}

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		moveEnemy(gl);
		scrollBackground1(gl);
		if (HFEngine.pocether > 0) {
			writeDigits(gl);
		}
		HFEngine.hraneni = true;

		// GL keeps this state across frames, so blending applies to the draw calls of later
		// frames.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

		loopEnd = System.currentTimeMillis();
		loopRunTime = loopEnd - loopStart;

	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		screen_width = width;
		screen_height = height;
		// Used later as a y-scale factor to offset the stretch of the 0..1 projection; for
		// example, 1080x1920 gives 0.5625.
		screen_ratio = (float) screen_width / screen_height;
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Maps 0..1 on both axes to the whole viewport whatever its shape, which is why sprites
		// multiply their y scale by screen_ratio.
		gl.glOrthof(0f, 1f, 0f, 1f, -1f, 1f);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Runs on the GL thread before any onDrawFrame call, so moveEnemy and writeDigits can rely
		// on populated arrays; it runs again if the surface is recreated, which replaces every
		// enemy.
		initializeKankas();
		initializeBlasers();
		initializeLasers();
		initializeFlakes();
		initializeDigits();
		textureLoader = new HFTextures(gl);
		spriteSheets = textureLoader.loadTexture(gl, HFEngine.CHARACTER_SHEET, HFEngine.context, 1);
		spriteSheets = textureLoader.loadTexture(gl, HFEngine.DIGITS_SHEET, HFEngine.context, 2);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);

		background.loadTexture(gl, R.drawable.menurend, HFEngine.context);
		background2.loadTexture(gl, R.drawable.howtoplay, HFEngine.context);

	}

	/**
	 * Needs TOTAL_DIGITS to be at most 5, the length of cislice. Digit x is placed at posX 0.75 -
	 * 0.13x before the 0.5 scale, so the ones digit sits rightmost at 0.75 and the tens digit at
	 * 0.62.
	 */
	private void writeDigits(GL10 gl) {

		for (int x = HFEngine.TOTAL_DIGITS - 1; x >= 0; x--) {
			getDigits(HFEngine.skore); // naplni cislice[] jednotlivymi cislicemi skore
			skorepole[x].posY = 0.70f;
			skorepole[x].posX = 0.75f - (x) * 0.13f;
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.5f, screen_ratio * 0.5f, 1f);
			gl.glTranslatef(skorepole[x].posX, skorepole[x].posY, 0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			// Each digit value picks a texture offset in quarter steps, selecting one cell of the
			// digits sheet.
			if (cislice[x] == 0) {
				gl.glTranslatef(0.5f, 0.25f, 0f);
			} else if (cislice[x] == 1) {
				gl.glTranslatef(0f, 0.75f, 0f);
			} else if (cislice[x] == 2) {
				gl.glTranslatef(0.25f, 0.75f, 0f);
			} else if (cislice[x] == 3) {
				gl.glTranslatef(0.5f, 0.75f, 0f);
			} else if (cislice[x] == 4) {
				gl.glTranslatef(0.75f, 0.75f, 0f);
			} else if (cislice[x] == 5) {
				gl.glTranslatef(0.25f, 0.5f, 0f);
			} else if (cislice[x] == 6) {
				gl.glTranslatef(0.5f, 0.5f, 0f);
			} else if (cislice[x] == 7) {
				gl.glTranslatef(0.75f, 0.5f, 0f);
			} else if (cislice[x] == 8) {
				gl.glTranslatef(0f, 0.25f, 0f);
			} else if (cislice[x] == 9) {
				gl.glTranslatef(0.25f, 0.25f, 0f);
			}
			skorepole[x].draw(gl, spriteSheets);
			skorepole[x].draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();

			// Above the third digit, one extra sprite is drawn 0.20 higher with a zero texture
			// offset, which takes the sheet's origin cell.
			if (x == 2) {
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				gl.glLoadIdentity();
				gl.glPushMatrix();
				gl.glScalef(0.5f, screen_ratio * 0.5f, 1f);
				gl.glTranslatef(skorepole[x].posX, skorepole[x].posY + 0.20f, 0f);
				gl.glMatrixMode(GL10.GL_TEXTURE);
				gl.glLoadIdentity();
				gl.glTranslatef(0f, 0f, 0f);
				skorepole[x].draw(gl, spriteSheets);
				gl.glPopMatrix();
				gl.glLoadIdentity();
			}

		}
	}

	private void moveEnemy(GL10 gl) {
		if (HFEngine.ukazskore == false) {
			for (int x = 0; x < HFEngine.TOTAL_BLASERS + HFEngine.TOTAL_LASERS; x++) {
				Random randomPos = new Random();

				// The switch picks the behaviour by the enemy's type; slots of any other type
				// reached by this index range fall to the default case and are skipped.
				switch (enemies[x].enemyType) {

				case HFEngine.TYPE_BLASER:

					if (enemies[x].aktivace(HFEngine.PROMILE_BLASER)) {
						// The bounds lie 0.01 beyond the spawn points of -0.7 and 3.7, so a
						// freshly respawned blaser is not caught by this test again; the
						// coordinates are in units scaled by 0.25 in x.
						if (enemies[x].posX >= (3.71f) || enemies[x].posX < (-0.71f) || enemies[x].hnedznicit) {

							// A random value picks the side: 1 spawns on the left moving right,
							// and 0 spawns on the right moving left.
							enemies[x].updown = randomPos.nextInt(2);

							if (enemies[x].updown == 1) {
								enemies[x].posX = (-0.7f);
							} else {
								enemies[x].posX = (3.7f);
							}
							enemies[x].deactivate();
							enemies[x].timer = 0;
							enemies[x].posY = 0f;
							enemies[x].hnedznicit = false;

						}

						enemies[x].timer++;
						gl.glMatrixMode(GL10.GL_MODELVIEW);
						gl.glLoadIdentity();
						gl.glPushMatrix();
						gl.glScalef(0.25f, 1f, 1f);
						// pohyb
						if (enemies[x].updown == 1) {
							enemies[x].posX += HFEngine.BLASER_SPEED;
						} else {
							enemies[x].posX -= HFEngine.BLASER_SPEED;
						}
						gl.glTranslatef(enemies[x].posX, enemies[x].posY, 0f);

						gl.glMatrixMode(GL10.GL_TEXTURE);
						gl.glLoadIdentity();
						gl.glTranslatef(0.5f, 0f, 0f);

						enemies[x].draw(gl, spriteSheets);
						gl.glPopMatrix();
						gl.glLoadIdentity();

					}
					break;

				case HFEngine.TYPE_LASER:

					if (enemies[x].aktivace(HFEngine.PROMILE_LASER)) {
						// This is the vertical analogue of the blaser logic: 1 spawns at the top
						// at 5.2 moving down, and 0 spawns at the bottom at -0.7 moving up, each
						// 0.01 inside its bound.
						if (enemies[x].posY < (-0.71f) || enemies[x].posY > (5.21f) || enemies[x].hnedznicit) {
							enemies[x].deactivate();
							enemies[x].timer = 0;
							enemies[x].updown = randomPos.nextInt(2);

							// nastavi spawn mimo obrazovku
							if (enemies[x].updown == 1) { // spawn nahore
								enemies[x].posY = (5.2f);
							} else { // spawn dole
								enemies[x].posY = (-0.7f);
							}
							enemies[x].posX = 0f;
							enemies[x].hnedznicit = false;
						}

						enemies[x].timer++;
						gl.glMatrixMode(GL10.GL_MODELVIEW);
						gl.glLoadIdentity();
						gl.glPushMatrix();
						gl.glScalef(1f, screen_ratio * 0.25f, 1f);
						// pohyb
						if (enemies[x].updown == 1) {
							enemies[x].posY -= HFEngine.LASER_SPEED;
						} else {
							enemies[x].posY += HFEngine.LASER_SPEED;
						}
						gl.glTranslatef(enemies[x].posX, enemies[x].posY, 0f);

						gl.glMatrixMode(GL10.GL_TEXTURE);
						gl.glLoadIdentity();
						gl.glTranslatef(0.25f, 0f, 0f);

						enemies[x].draw(gl, spriteSheets);
						gl.glPopMatrix();
						gl.glLoadIdentity();
					}
					break;

				default:
					break;
				}
			}

		}
		else if (HFEngine.ukazskore) {
			// Score mode draws enemies 1 and 2 with the blaser scale and texture offset and
			// enemies 4 and 5 with the laser ones, starting from the positions set by
			// skoreprepare.
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, 1f, 1f);
			gl.glTranslatef(enemies[1].posX, enemies[1].posY, 0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glTranslatef(0.5f, 0f, 0f);
			enemies[1].draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();

			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, 1f, 1f);
			gl.glTranslatef(enemies[2].posX, enemies[2].posY, 0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glTranslatef(0.5f, 0f, 0f);
			enemies[2].draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();

			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(1f, screen_ratio * 0.25f, 1f);
			gl.glTranslatef(enemies[4].posX, enemies[4].posY, 0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glTranslatef(0.25f, 0f, 0f);
			enemies[4].draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();

			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(1f, screen_ratio * 0.25f, 1f);
			gl.glTranslatef(enemies[5].posX, enemies[5].posY, 0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glTranslatef(0.25f, 0f, 0f);
			enemies[5].draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();

			// Each of the four enemies moves at triple speed until it passes its threshold and
			// then stops, so it may overshoot by one step; for example, enemy 1 goes from -1 to
			// just past 2.5.
			if (enemies[1].posX < 2.5) {
				enemies[1].posX += HFEngine.BLASER_SPEED * 3.0f;
			}

			if (enemies[2].posX > 0.5) {
				enemies[2].posX -= HFEngine.BLASER_SPEED * 3.0f;
			}

			if (enemies[4].posY < 2.5) {
				enemies[4].posY += HFEngine.LASER_SPEED * 3.0f;
			}

			if (enemies[5].posY > 1.5) {
				enemies[5].posY -= HFEngine.LASER_SPEED * 3.0f;
			}
		}
	}

	/**
	 * Sets the starting positions that the score branch of moveEnemy animates from; it must run
	 * before that branch reads them.
	 */
	public void skoreprepare() {
		// zobrazeni skore
		HFEngine.ukazskore = true;
		enemies[1].posX = -1;
		enemies[2].posX = 4;
		enemies[4].posY = 0;
		enemies[5].posY = 5;
	}

	/**
	 * Both the release and touched states draw at HFEngine's player position, while any other
	 * state draws at the fixed point (2.0, 2.5) in the scaled units.
	 */
	private void movePlayer1(GL10 gl) {
		switch (HFEngine.playerFlightAction) {
		case HFEngine.PLAYER_RELEASE:
			// player 1
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, screen_ratio * 0.25f, 1f);
			gl.glTranslatef(HFEngine.playerBankPosX, HFEngine.playerBankPosY, 0f);

			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glTranslatef(0.75f, 0.25f, 0f);

			player1.draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();
			break;
		case HFEngine.PLAYER_TOUCHED:
			// player 1
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, screen_ratio * 0.25f, 0f);
			gl.glTranslatef(HFEngine.playerBankPosX, HFEngine.playerBankPosY, 0f);

			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glTranslatef(0.75f, 0.25f, 0f);

			player1.draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();
			break;
		default:

			// player 1
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, screen_ratio * 0.25f, 1f);
			gl.glTranslatef(2.0f, 2.5f, 0f);

			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glTranslatef(0.75f, 0.25f, 0f);

			player1.draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();
			break;
		}

	}

}
