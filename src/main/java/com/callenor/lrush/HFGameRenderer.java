/*
 * Runs one game screen as an OpenGL ES 1.x renderer. Each frame it sleeps out the rest of the
 * frame budget, then does one of three things: plays a round (player, enemies, score), runs the
 * end sequence once the counter in zivoty drops below zero, or shows an instruction background
 * with the best score. Most game state lives in static fields here and in HFEngine, and the frame
 * methods change speeds, spawn rates and counters in place, so resetall must run before a new
 * round. Enemies share one array split into four consecutive type ranges. The score is split into
 * digits in cislice, and each digit is drawn by shifting the texture matrix to its cell on the
 * digit sheet.
 */
package com.callenor.lrush;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView calls onSurfaceCreated, then onSurfaceChanged, then onDrawFrame repeatedly, all on
 * its rendering thread.
 */
public class HFGameRenderer implements GLSurfaceView.Renderer {

	private HFTextures textureLoader;

	/**
	 * Starts at 2. Each blaser or laser hit lowers it by one, and touching a kanka raises it again
	 * up to 2. A negative value switches onDrawFrame to the end sequence, and 0 to 2 pick the
	 * player sprite cell.
	 */
	public static int zivoty = 2;
	/**
	 * Starts at 1 and rises by 10 once, when the score first passes 2500.
	 */
	public static int multiplier =1;
	/**
	 * 0 means no freeze. A flake touch sets it to 1, onDrawFrame then adds one per frame, and it
	 * returns to 0 at 250.
	 */
	public static int freezeThem;
	public static int navracenirychlosti;
	/**
	 * Rises by one at each of the three score thresholds in skoreBuff, so it runs from 0 to 3 and
	 * picks the badge cell in writeDigits.
	 */
	public static int level = 0;
	public static boolean jednou = true;
	/**
	 * Frame counter. skoreBuff adds a point whenever it is a multiple of 10.
	 */
	public static int gametimer = 0;
	/**
	 * Frames spent in the end sequence; at 100 the best score is stored and the activity is
	 * closed.
	 */
	public static int zdrzkonec = 0;
	/**
	 * 0 means hits are counted. A hit sets it to 1, it then climbs by one per frame and is cleared
	 * after passing 200, so the player ignores further hits for about 200 frames.
	 */
	public static int protekce = 0;
	/**
	 * One-shot flags for the score thresholds: true means that threshold has not fired yet. Only
	 * indexes 0 to 2 are read here.
	 */
	public static boolean multis[] = new boolean[10];
	/**
	 * Decimal digits of the number being drawn, ones digit first, filled by getDigits.
	 */
	public static int cislice[]= new int [5];

	private HFBackground background = new HFBackground();
	private HFBackground background2 = new HFBackground();
	private HFBackground background3 = new HFBackground();
	private HFGoodGuy player1 = new HFGoodGuy();
	/**
	 * One array for every enemy, in this order: kankas, then blasers, then lasers, then flakes;
	 * the initialize methods fill each range.
	 */
	public HFEnemy enemies[] = new HFEnemy[HFEngine.TOTAL_KANKAS
			+ HFEngine.TOTAL_BLASERS + HFEngine.TOTAL_LASERS
			+ HFEngine.TOTAL_FLAKES];

	/**
	 * One sprite per digit position; index 0 is the ones digit, drawn rightmost.
	 */
	private HFSkore skorepole[] = new HFSkore[HFEngine.TOTAL_DIGITS];

	/**
	 * Vertical texture offset for the star background; it grows by HFEngine.SCROLL_BACKGROUND_1
	 * each drawn frame.
	 */
	private float bgScroll1;
	private float bgScroll2;

	/**
	 * Holds the array returned by the last loadTexture call, and is passed to every sprite draw.
	 */
	private int[] spriteSheets = new int[2];

	// Timer variables
	private long loopStart = 0;
	private long loopEnd = 0;
	/**
	 * Milliseconds the previous frame's work took, from the end of its sleep to its end;
	 * onDrawFrame sleeps for the rest of the budget.
	 */
	private long loopRunTime = 0;

	private int screen_width = 1;
	private int screen_height = 1;
	/**
	 * Width divided by height. Sprites scale y by 0.25 times this value so they stay square under
	 * the 0..1 projection. For example, at 1080 by 1920 the ratio is 0.5625, so y is scaled by
	 * 0.140625, and 0.140625 times 1920 equals 0.25 times 1080, which is 270 pixels each way.
	 */
	private float screen_ratio = 1.0f;

	private Activity activity;

	/**
	 * Each sound id stays -1 unless its load succeeds; every play call checks for -1 first.
	 */
	int crunchstartId = -1;
	int crunchstopId = -1;
	int laserId = -1;
	int laserhitId = -1;
	int minihitId = -1;
	/**
	 * Allows up to 20 sounds at once on the music stream; laser streams loop until stopped.
	 */
	public SoundPool soundPool;

	/**
	 * Re-arms the score thresholds and loads the five sound effects from assets; each descriptor
	 * is closed right after its load call.
	 */
	public HFGameRenderer(HFGame context) {

		for(int x=0;x<10;x++)
		{
			multis[x]=true;
		}
		
		soundPool = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);

		// The loads run in sequence, so if opening one asset throws, it and every later id stay -1
		// and those sounds are skipped during play.
		try {
			AssetManager assetManager = context.getAssets();

			AssetFileDescriptor aFD;
			aFD = assetManager.openFd("crunchstart.ogg");
			crunchstartId = soundPool.load(aFD, 1);
			aFD.close();

			aFD = assetManager.openFd("crunchend.ogg");
			crunchstopId = soundPool.load(aFD, 1);
			aFD.close();
			
			aFD = assetManager.openFd("minihit.ogg");
			minihitId = soundPool.load(aFD, 1);
			aFD.close();

			aFD = assetManager.openFd("laser.ogg");
			laserId = soundPool.load(aFD, 1);
			aFD.close();

			aFD = assetManager.openFd("laserhit.ogg");
			laserhitId = soundPool.load(aFD, 1);
			aFD.close();

		} catch (IOException e) {
			e.getMessage();
		}

		// Kept so a frame can close the screen when the game ends or HFEngine.chcebezreklam is
		// set.
		this.activity = context;
	}

	/**
	 * Restores every static value a round changes: counters, player position, enemy speeds and
	 * spawn rates, the enemy and digit objects, the threshold flags and the digit buffer.
	 */
	public void resetall() {
		zivoty = 2;
		HFEngine.skore = 0;
		multiplier=1;
		protekce = 0;
		level = 0;
		gametimer = 0;
		freezeThem = 0;
		
		HFEngine.playerBankPosX = 2.5f;
		HFEngine.playerBankPosY = 2.5f;
		HFEngine.adwas = false;
		HFEngine.chcebezreklam = false;
		// A zero step keeps the instruction background still when scrollBackground2 draws it.
		HFEngine.SCROLL_BACKGROUND_2 = 0.0f;
		
		// The thresholds in skoreBuff and the freeze in onDrawFrame multiply these speeds
		// permanently, so they must be set back here.
		HFEngine.BLASER_SPEED = 0.025f;
		HFEngine.LASER_SPEED = 0.025f;
		HFEngine.FLAKE_SPEED = 0.030f;
		HFEngine.PROMILE_LASER = 12;
		HFEngine.PROMILE_BLASER = 12;
		// Builds fresh enemies, which drops every position, timer and removal flag left from the
		// last round.
		initializeKankas();
		initializeBlasers();
		initializeLasers();
		initializeFlakes();
		initializeDigits();
		
		for(int x=0; x<10; x++)
		{
			multis[x]=true;
		}
		
		// Clearing matters because getDigits writes only as many slots as the score has digits, so
		// old high digits would otherwise stay visible.
		for(int x=0; x<5; x++)
		{
			cislice[x]=0;
		}
		zdrzkonec = 0;
	}

	// Initialize enemies
	private void initializeKankas() {
		for (int x = 0; x < HFEngine.TOTAL_KANKAS; x++) {
			enemies[x] = new HFEnemy(HFEngine.TYPE_KANKA, HFEngine.ATTACK_RANDOM);
		}
	}

	private void initializeBlasers() {
		for (int x = 0; x < HFEngine.TOTAL_BLASERS; x++) {
			// Blasers take the slots just after the kankas. For example, with two of each type,
			// kankas use 0 and 1 and blasers use 2 and 3.
			enemies[x + HFEngine.TOTAL_KANKAS] = new HFEnemy(
					HFEngine.TYPE_BLASER, HFEngine.ATTACK_RIGHT);
		}
	}

	private void initializeLasers() {
		for (int x = 0; x < HFEngine.TOTAL_LASERS; x++) {
			// Lasers follow the blasers; this range is also the last one that hits and the end
			// sequence go through.
			enemies[x + HFEngine.TOTAL_KANKAS + HFEngine.TOTAL_BLASERS] = new HFEnemy(
					HFEngine.TYPE_LASER, HFEngine.ATTACK_LEFT);
		}
	}

	private void initializeFlakes() {
		for (int x = 0; x < HFEngine.TOTAL_FLAKES; x++) {
			// Flakes take the final slots of the array.
			enemies[x + HFEngine.TOTAL_KANKAS + HFEngine.TOTAL_BLASERS
					+ HFEngine.TOTAL_LASERS] = new HFEnemy(HFEngine.TYPE_FLAKE,
					HFEngine.ATTACK_MIDDLE);
		}
	}

	private void initializeDigits() {
		for (int x = 0; x < HFEngine.TOTAL_DIGITS; x++) {
			skorepole[x] = new HFSkore();
		}
	}

	/**
	 * Keeps the quad still and shifts the texture matrix by bgScroll1, so the image slides a
	 * little further every frame.
	 */
	private void scrollBackground1(GL10 gl) {
		if (bgScroll1 == Float.MAX_VALUE) {
			bgScroll1 = 0.0f;
		}

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glScalef(1.0f, 1.0f, 1.0f);
		gl.glTranslatef(0.0f, 0.0f, 0.0f);
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f, bgScroll1, 0.0f);
		background.draw(gl);
		gl.glPopMatrix();
		bgScroll1 += HFEngine.SCROLL_BACKGROUND_1;
		// The texture matrix is still current here; resetting it stops the scroll offset from
		// shifting whatever is drawn next.
		gl.glLoadIdentity();
	}

	/**
	 * Works like scrollBackground1 but uses bgScroll2 and HFEngine.SCROLL_BACKGROUND_2 for the
	 * instruction image.
	 */
	private void scrollBackground2(GL10 gl) {
		if (bgScroll2 == Float.MAX_VALUE) {
			bgScroll2 = 0.0f;
		}
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glScalef(1.0f, 1.0f, 1.0f);
		gl.glTranslatef(0.0f, 0.0f, 0.0f);
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f, bgScroll2, 0.0f);
		background2.draw(gl);
		gl.glPopMatrix();
		bgScroll2 += HFEngine.SCROLL_BACKGROUND_2;
		gl.glLoadIdentity();
	}

	/**
	 * Draws the other instruction image with no texture offset, so it never scrolls.
	 */
	private void scrollBackground3(GL10 gl) {
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glScalef(1.0f, 1.0f, 1.0f);
		gl.glTranslatef(0.0f, 0.0f, 0.0f);
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		gl.glTranslatef(0.0f, 0f, 0.0f);
		background3.draw(gl);
		gl.glPopMatrix();
		gl.glLoadIdentity();
	}
	
	/**
	 * Takes off the lowest decimal digit until nothing is left. For example, 407 gives
	 * cislice[0]=7, cislice[1]=0 and cislice[2]=4, and higher slots keep whatever they held. An
	 * input of 0 or less writes no slot at all.
	 */
	public void getDigits( int skorecka)
	{
		int countd = 0;
			while(skorecka > 0)  
			{  
			cislice[countd] = skorecka % 10;  
			skorecka = skorecka/10;  
			countd ++;
		}
	}
	
	/**
	 * Checks three score thresholds, each of which fires once per round because its multis flag is
	 * cleared. Each one raises level, multiplies both enemy speeds by 1.1 and adds 2 to both spawn
	 * rates. From the reset values, the blaser speed goes 0.025, 0.0275, 0.03025, 0.033275 and the
	 * rates go 12, 14, 16, 18.
	 */
	public void skoreBuff()
	{
		if(HFEngine.skore>150 && multis[0])
		{
			multis[0] = false;
			level++;
			HFEngine.BLASER_SPEED *= 1.1f;
			HFEngine.LASER_SPEED *= 1.1f;
			HFEngine.PROMILE_LASER += 2;
			HFEngine.PROMILE_BLASER += 2;
		}
		
		if(HFEngine.skore>500 && multis[1])
		{
			multis[1] = false;
			level++;
			HFEngine.BLASER_SPEED *= 1.1f;
			HFEngine.LASER_SPEED *= 1.1f;
			HFEngine.PROMILE_LASER += 2;
			HFEngine.PROMILE_BLASER += 2;
		}
		
		// Only the third threshold also raises multiplier.
		if(HFEngine.skore>2500 && multis[2])
		{
			multiplier+=10;
			multis[2] = false;
			level++;
			HFEngine.BLASER_SPEED *= 1.1f;
			HFEngine.LASER_SPEED *= 1.1f;
			HFEngine.PROMILE_LASER += 2;
			HFEngine.PROMILE_BLASER += 2;
		}
		
		// Runs before onDrawFrame increments gametimer, so the point lands on frames 0, 10, 20 and
		// so on: one point per ten frames.
		if(gametimer % 10 == 0){
		HFEngine.skore++;
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Frame pacing. With a 33 ms budget and 12 ms of work last frame, this sleeps 21 ms; if
		// the work took the whole budget or more, there is no sleep.
		try {
			if (loopRunTime < HFEngine.GAME_THREAD_FPS_SLEEP) {
				Thread.sleep(HFEngine.GAME_THREAD_FPS_SLEEP - loopRunTime);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		loopStart = System.currentTimeMillis();
if(HFEngine.chcebezreklam == true)
{
	activity.finish();
}
		// Clears colour and depth each frame because every branch below redraws the whole scene.
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		// Advances the protection count after a hit; it is cleared on the frame it reaches 201.
		if(protekce>0){protekce ++;}
		if(protekce>200){protekce = 0;}
		// End sequence. It stops the looping sounds of kankas, blasers and lasers, scrolls the
		// star background, moves the score digits, and after 100 frames stores the best score and
		// closes the activity.
		if(zivoty<0)
		{
			for (int x = 0; x < (HFEngine.TOTAL_KANKAS
					+ HFEngine.TOTAL_BLASERS + HFEngine.TOTAL_LASERS); x++) {
				soundPool.stop(enemies[x].streamID);
			}
			scrollBackground1(gl); // Draw background first.
			zdrzkonec++;
			writeDigits(gl);
			HFEngine.hraneni = true;
					// The == test fires on exactly one frame, so the counters and the best score
					// are updated once.
					if(zdrzkonec == 100){
						HFEngine.pocether++;
						HFEngine.bestScoreCache = Math.max(HFEngine.bestScoreCache, HFEngine.skore);
						activity.finish();
					}
		}
		else if(HFEngine.tuton == false){
		// Normal play: the player is drawn before the enemies, the score after them, and the score
		// thresholds are checked last.
		movePlayer1(gl);
		moveEnemy(gl); // Moves all enemies.
		writeDigits(gl);
		skoreBuff();
		}
		else
		{
			// HFEngine.removeads picks which of the two instruction images is shown, with the best
			// score over it.
			if(HFEngine.removeads == 0)
			{scrollBackground2(gl);}
			else
			{scrollBackground3(gl);}
			writeDigitsbest(gl);	
		}

		// Counts the frames of a freeze started by a flake touch in moveEnemy.
		if (freezeThem > 0) {
			freezeThem++;
		}

		// During freeze frames 2 to 49, speed is multiplied by 0.95 each frame. During frames 202
		// to 249 it is divided by 0.95 each frame, so the enemies slow down and then recover.
		if (freezeThem > 0 && freezeThem < 50) {
			// Forty-eight steps at 0.95 leave about 8.5 percent of the speed, so 0.025 drops to
			// about 0.0021. The 48 matching divisions bring it back to about the value it had.
			HFEngine.BLASER_SPEED = 0.95f * HFEngine.BLASER_SPEED;
			HFEngine.LASER_SPEED = 0.95f * HFEngine.LASER_SPEED;
		}
		if (freezeThem > 201 && freezeThem < 250) {
			HFEngine.BLASER_SPEED = HFEngine.BLASER_SPEED / 0.95f;
			HFEngine.LASER_SPEED = HFEngine.LASER_SPEED / 0.95f;
		}
		// Clearing the counter lets flakes, which only run while freezeThem is 0, appear again.
		if (freezeThem == 250) {
			freezeThem = 0;
		}

		// Alpha blending is turned on at the end of the frame and stays on for the frames that
		// follow.
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gametimer++;
		// The time measured here sets the next frame's sleep.
		loopEnd = System.currentTimeMillis();
		loopRunTime = loopEnd - loopStart;
	}

	/**
	 * Maps the whole viewport to 0..1 on both axes and stores the aspect ratio used by every
	 * sprite scale.
	 */
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		screen_width = width;
		screen_height = height;
		screen_ratio = (float) screen_width / screen_height;

		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(0, 1, 0, 1, -1.0f, 1.0f);
	}

	/**
	 * Creates the enemy and digit objects, loads both sprite sheets and the three background
	 * images, and turns on texturing and depth testing. The enemy array is empty until this runs.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		initializeKankas();
		initializeBlasers();
		initializeLasers();
		initializeFlakes();
		initializeDigits();
		textureLoader = new HFTextures(gl);

		spriteSheets = textureLoader.loadTexture(gl,
				HFEngine.CHARACTER_SHEET, HFEngine.context, 1); // Load all
																// character
																// drawables.
		spriteSheets = textureLoader.loadTexture(gl, HFEngine.DIGITS_SHEET,
				HFEngine.context, 2); // Load digit drawables.

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glClearDepthf(1.0f);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// With GL_LEQUAL, a quad at the same depth as one already drawn still passes, so later
		// draws cover earlier ones.
		gl.glDepthFunc(GL10.GL_LEQUAL);
		background.loadTexture(gl, R.drawable.backgroundstars, HFEngine.context); // Load
																						// background
																						// image.
		background2.loadTexture(gl, R.drawable.howtoplay, HFEngine.context); // Load
																						// background
																						// image.
		background3.loadTexture(gl, R.drawable.howtoplayw, HFEngine.context); // Load
																						// background
																						// image.
	}

	/**
	 * Draws the score one position at a time, from the highest position down to the ones digit.
	 * Each sprite sits at posX 3.3 - 0.13x in quarter-screen units, so the ones digit is at screen
	 * x 0.825 and each higher digit is 0.0325 of the width further left.
	 */
	private void writeDigits(GL10 gl) {
		for(int x = HFEngine.TOTAL_DIGITS-1; x >= 0; x--)
		{
		getDigits(HFEngine.skore);
		
		if(zivoty>=0){
		skorepole[x].posY = -0.3f;
		skorepole[x].posX = 3.3f - (x*0.13f);
		}
		else
		{
			// After the game ends, the digits leave their play position and move by six times the
			// star scroll step per frame.
			skorepole[x].posY = skorepole [x].posY + 6*HFEngine.SCROLL_BACKGROUND_1;
			skorepole[x].posX = 3.3f - (x*0.13f);
		}
		// At position 1, three extra sprites are drawn with the same quad: one left of the digits,
		// a fixed cell at x 0.1, and a badge at x 1.0 whose cell depends on level.
		if(x==1)
		{
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, 0.25f * screen_ratio, 1.0f);
			gl.glTranslatef(skorepole[x].posX-(HFEngine.TOTAL_DIGITS*0.18f), skorepole[x].posY, 0.0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glTranslatef(0.0f, 0.0f, 0.0f);
			skorepole[x].draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, 0.25f * screen_ratio, 1.0f);
			gl.glTranslatef(0.1f, skorepole[x].posY, 0.0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			gl.glTranslatef(0.25f, 0.0f, 0.0f);
			skorepole[x].draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();
			
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, 0.25f * screen_ratio, 1.0f);
			gl.glTranslatef(1.0f, skorepole[x].posY, 0.0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			
			// Levels 0 to 3 each pick a cell; any other level leaves the texture matrix at
			// identity, which gives the top-left cell.
			if(level == 0)
			{
				gl.glTranslatef(0.5f, 0.0f, 0.0f);
			}
			else if(level == 1)
			{
				gl.glTranslatef(0.75f, 0.0f, 0.0f);
			}
			
			else if(level == 2)
			{
				gl.glTranslatef(0.75f, 0.25f, 0.0f);
			}
			else if(level == 3)
			{
				gl.glTranslatef(0.0f, 0.5f, 0.0f);
			}
			skorepole[x].draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();
		}
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glScalef(0.25f, 0.25f * screen_ratio, 1.0f);
		gl.glTranslatef(skorepole[x].posX, skorepole[x].posY, 0.0f);
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		// Digit to sheet offset. For example, 3 maps to (0.5, 0.75), and 0 maps to the same (0.5,
		// 0.25) offset that flakes use.
		if(cislice[x]==0){
			gl.glTranslatef(0.5f, 0.25f, 0.0f);
			}
			else if(cislice[x]==1){
			gl.glTranslatef(0.0f, 0.75f, 0.0f);
			}
			else if(cislice[x]==2){
			gl.glTranslatef(0.25f, 0.75f, 0.0f);
			}
			else if(cislice[x]==3){
			gl.glTranslatef(0.5f, 0.75f, 0.0f);
			}
			else if(cislice[x]==4){
			gl.glTranslatef(0.75f, 0.75f, 0.0f);
			}
			else if(cislice[x]==5){
			gl.glTranslatef(0.25f, 0.5f, 0.0f);
			}
			else if(cislice[x]==6){
			gl.glTranslatef(0.5f, 0.5f, 0.0f);
			}
			else if(cislice[x]==7){
			gl.glTranslatef(0.75f, 0.5f, 0.0f);
			}
			else if(cislice[x]==8){
			gl.glTranslatef(0.0f, 0.25f, 0.0f);
			}
			else if(cislice[x]==9){
			gl.glTranslatef(0.25f, 0.25f, 0.0f);
			}
		skorepole[x].draw(gl, spriteSheets);
		skorepole[x].draw(gl, spriteSheets);
		gl.glPopMatrix();
		gl.glLoadIdentity();
		}
	}
	
	/**
	 * Works like writeDigits but uses HFEngine.bestScoreCache and draws no extra sprites. It
	 * writes into the same cislice array as the live score.
	 */
	private void writeDigitsbest(GL10 gl) {
		for(int x = HFEngine.TOTAL_DIGITS-1; x >= 0; x--)
		{
		getDigits(HFEngine.bestScoreCache);

		if(zivoty>=0){
		skorepole[x].posY = -0.3f;
		skorepole[x].posX = 3.3f - (x*0.13f);
		}
		else
		{
			skorepole[x].posY = skorepole [x].posY + 6*HFEngine.SCROLL_BACKGROUND_1;
			skorepole[x].posX = 3.3f - (x*0.13f);
		}

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glPushMatrix();
		gl.glScalef(0.25f, 0.25f * screen_ratio, 1.0f);
		gl.glTranslatef(skorepole[x].posX, skorepole[x].posY, 0.0f);
		gl.glMatrixMode(GL10.GL_TEXTURE);
		gl.glLoadIdentity();
		if(cislice[x]==0){
			gl.glTranslatef(0.5f, 0.25f, 0.0f);
			}
			else if(cislice[x]==1){
			gl.glTranslatef(0.0f, 0.75f, 0.0f);
			}
			else if(cislice[x]==2){
			gl.glTranslatef(0.25f, 0.75f, 0.0f);
			}
			else if(cislice[x]==3){
			gl.glTranslatef(0.5f, 0.75f, 0.0f);
			}
			else if(cislice[x]==4){
			gl.glTranslatef(0.75f, 0.75f, 0.0f);
			}
			else if(cislice[x]==5){
			gl.glTranslatef(0.25f, 0.5f, 0.0f);
			}
			else if(cislice[x]==6){
			gl.glTranslatef(0.5f, 0.5f, 0.0f);
			}
			else if(cislice[x]==7){
			gl.glTranslatef(0.75f, 0.5f, 0.0f);
			}
			else if(cislice[x]==8){
			gl.glTranslatef(0.0f, 0.25f, 0.0f);
			}
			else if(cislice[x]==9){
			gl.glTranslatef(0.25f, 0.25f, 0.0f);
			}
		skorepole[x].draw(gl, spriteSheets);
		skorepole[x].draw(gl, spriteSheets);
		gl.glPopMatrix();
		gl.glLoadIdentity();
		}
	}
	

	/**
	 * Updates and draws every enemy by type. An enemy acts on a frame only when its aktivace call
	 * with the type's PROMILE value returns true.
	 */
	private void moveEnemy(GL10 gl) {
		for (int x = 0; x < (HFEngine.TOTAL_KANKAS + HFEngine.TOTAL_BLASERS
				+ HFEngine.TOTAL_LASERS + HFEngine.TOTAL_FLAKES); x++) {

			Random randomPos = new Random();

			switch (enemies[x].enemyType) {
			case HFEngine.TYPE_KANKA:
				if (enemies[x].aktivace(HFEngine.PROMILE_KANKA)) {
					// Kankas parked at or below y 0 get a new random spot in x 0..3 and y 0..4. If
					// that spot falls inside the player's box, the kanka is parked again and
					// flagged, so it never appears on top of the player.
					if (enemies[x].posY <= 0) {
						enemies[x].posY = randomPos.nextFloat() * 4.0f;
						enemies[x].posX = randomPos.nextFloat() * 3.0f;

						// The box holds when posX is between playerX-0.46 and playerX+0.34 and
						// posY is between playerY-0.4 and playerY+0.35. With the player at 2.5,
						// 2.5, that is x from 2.04 to 2.84 and y from 2.1 to 2.85.
						if (enemies[x].posX - 0.54 < HFEngine.playerBankPosX - 0.2f
								&& enemies[x].posX - 0.54 > HFEngine.playerBankPosX - 1
								&& enemies[x].posY - 0.55 < HFEngine.playerBankPosY - 0.2f
								&& enemies[x].posY - 0.55 > HFEngine.playerBankPosY - 0.95f) {

							enemies[x].posY = -2;
							enemies[x].hnedznicit = true;
						}
					}

					enemies[x].timer++;

					// A kanka ends when its timer passes HFEngine.DURATION_KANKA or it was
					// flagged. It is parked at y -2 so that the respawn test above fires when it
					// next activates.
					if (enemies[x].timer > HFEngine.DURATION_KANKA
							|| enemies[x].hnedznicit == true) {
						enemies[x].deactivate();
						enemies[x].hnedznicit = false;
						enemies[x].timer = 0;
						enemies[x].posY = -2;
					}
					// The closing sound plays ten frames before the end, and the opening sound
					// plays on the first frame.
					if (crunchstopId != -1
							&& enemies[x].timer == (HFEngine.DURATION_KANKA - 10)) {
						soundPool.play(crunchstopId, 1, 1, 0, 0, 1.0f);
					}

					if (crunchstartId != -1 && enemies[x].timer == 1) {
						soundPool.play(crunchstartId, 1, 1, 0, 0, 1.0f);
					}

					gl.glMatrixMode(GL10.GL_MODELVIEW);
					gl.glLoadIdentity();
					gl.glPushMatrix();
					gl.glScalef(0.25f, 0.25f * screen_ratio, 1.0f);
					gl.glTranslatef(enemies[x].posX, enemies[x].posY, 0.0f);
					gl.glMatrixMode(GL10.GL_TEXTURE);
					gl.glLoadIdentity();
					
					// Touching a kanka flags it for removal next frame, plays a sound, and raises
					// zivoty by one, but never above 2.
					if (enemies[x].posX - 0.54 < HFEngine.playerBankPosX - 0.2f
							&& enemies[x].posX - 0.54 > HFEngine.playerBankPosX - 1
							&& enemies[x].posY - 0.55 < HFEngine.playerBankPosY - 0.2f
							&& enemies[x].posY - 0.55 > HFEngine.playerBankPosY - 0.95f) {

						enemies[x].hnedznicit = true;
						
						if (minihitId != -1) {
							soundPool.play(minihitId, 1, 1, 0, 0, 1.0f);
						}
						
						if(zivoty<2){zivoty++;}
					}
					
					// Animation: the cell advances every two frames through eight cells, holds on
					// the last one, then steps back through them during the final 16 frames.
					if (enemies[x].timer < 2) {
						gl.glTranslatef(0.0f, 0.5f, 0.0f);
					} else if (enemies[x].timer < 4) {
						gl.glTranslatef(0.25f, 0.5f, 0.0f);
					} else if (enemies[x].timer < 6) {
						gl.glTranslatef(0.5f, 0.5f, 0.0f);
					} else if (enemies[x].timer < 8) {
						gl.glTranslatef(0.75f, 0.5f, 0.0f);
					} else if (enemies[x].timer < 10) {
						gl.glTranslatef(0.0f, 0.75f, 0.0f);
					} else if (enemies[x].timer < 12) {
						gl.glTranslatef(0.25f, 0.75f, 0.0f);
					} else if (enemies[x].timer < 14) {
						gl.glTranslatef(0.5f, 0.75f, 0.0f);
					} else if (enemies[x].timer < HFEngine.DURATION_KANKA - 16) {
						gl.glTranslatef(0.75f, 0.75f, 0.0f);
					} else if (enemies[x].timer < HFEngine.DURATION_KANKA - 14) {
						gl.glTranslatef(0.75f, 0.75f, 0.0f);
					} else if (enemies[x].timer < HFEngine.DURATION_KANKA - 12) {
						gl.glTranslatef(0.5f, 0.75f, 0.0f);
					} else if (enemies[x].timer < HFEngine.DURATION_KANKA - 10) {
						gl.glTranslatef(0.25f, 0.75f, 0.0f);
					} else if (enemies[x].timer < HFEngine.DURATION_KANKA - 8) {
						gl.glTranslatef(0.0f, 0.75f, 0.0f);
					} else if (enemies[x].timer < HFEngine.DURATION_KANKA - 6) {
						gl.glTranslatef(0.75f, 0.5f, 0.0f);
					} else if (enemies[x].timer < HFEngine.DURATION_KANKA - 4) {
						gl.glTranslatef(0.5f, 0.5f, 0.0f);
					} else if (enemies[x].timer < HFEngine.DURATION_KANKA - 2) {
						gl.glTranslatef(0.25f, 0.5f, 0.0f);
					} else if (enemies[x].timer < HFEngine.DURATION_KANKA + 1) {
						gl.glTranslatef(0.0f, 0.5f, 0.0f);
					}
					enemies[x].draw(gl, spriteSheets);
					enemies[x].draw(gl, spriteSheets);
					
				}
				break;

			case HFEngine.TYPE_BLASER:
				if (enemies[x].aktivace(HFEngine.PROMILE_BLASER)) {
					// A blaser that has left the range -0.71 to 3.71, or was flagged, respawns on
					// a random side. updown 1 starts it at the left edge moving right, and 0
					// starts it at the right edge moving left. Its looping sound is stopped.
					if (enemies[x].posX >= 3.71f || enemies[x].posX < -0.71f
							|| enemies[x].hnedznicit == true) {
						enemies[x].updown = randomPos.nextInt(2);

						if (enemies[x].updown == 1) {
							enemies[x].posX = -0.7f;
						} else {
							enemies[x].posX = 3.7f;
						}
						enemies[x].deactivate();
						enemies[x].timer = 0;
						enemies[x].posY = 0.0f;
						enemies[x].hnedznicit = false;
						soundPool.stop(enemies[x].streamID);
					}

					// On the tenth frame the laser sound starts looping (-1), and its stream id is
					// kept so respawn or the end sequence can stop it.
					if (laserId != -1 && enemies[x].timer == 10) {
						enemies[x].streamID = soundPool.play(laserId, 1, 1, 0, -1,
								1.0f);
					}
					enemies[x].timer = enemies[x].timer + 1;

					gl.glMatrixMode(GL10.GL_MODELVIEW);
					gl.glLoadIdentity();
					gl.glPushMatrix();
					// Only x is tested, matching this sprite's y scale of 1.0. A hit costs one
					// point of zivoty, starts protection, and flags every kanka, blaser and laser
					// for removal, which clears the screen; flakes are left alone.
					if (enemies[x].posX - 0.54 < HFEngine.playerBankPosX - 0.2f
							&& enemies[x].posX - 0.54 > HFEngine.playerBankPosX - 1 && protekce == 0) {
						zivoty--;
						protekce = 1;
							if (laserhitId != -1) {
								soundPool.play(laserhitId, 1, 1, 0, 0, 1.0f);
							}
							for (int i = 0; i < (HFEngine.TOTAL_KANKAS
									+ HFEngine.TOTAL_BLASERS + HFEngine.TOTAL_LASERS); i++) {
								enemies[i].hnedznicit = true;
							}
							enemies[x].hnedznicit = true;
					}
					
					gl.glScalef(0.25f, 1.0f, 1.0f);

					if (enemies[x].updown == 1) {
						enemies[x].posX = enemies[x].posX + HFEngine.BLASER_SPEED;
					} else {
						enemies[x].posX = enemies[x].posX - HFEngine.BLASER_SPEED;
					}
					gl.glTranslatef(enemies[x].posX, enemies[x].posY, 0.0f);
					gl.glMatrixMode(GL10.GL_TEXTURE);
					gl.glLoadIdentity();
					gl.glTranslatef(0.5f, 0.0f, 0.0f);
					enemies[x].draw(gl, spriteSheets);
					enemies[x].draw(gl, spriteSheets);
					gl.glPopMatrix();
					gl.glLoadIdentity();
				}
				break;
			case HFEngine.TYPE_LASER:
				if (enemies[x].aktivace(HFEngine.PROMILE_LASER)) {
					// A laser outside -0.71 to 5.21, or flagged, respawns. updown 1 puts it at the
					// top, 5.2, moving down; updown 0 puts it at the bottom, -0.7, moving up.
					if (enemies[x].posY < -0.71f || enemies[x].posY > 5.21f
							|| enemies[x].hnedznicit == true) {
						enemies[x].deactivate();
						enemies[x].timer = 0;
						enemies[x].updown = randomPos.nextInt(2);
						if (enemies[x].updown == 1) {
							enemies[x].posY = 5.2f;
						} else {
							enemies[x].posY = -0.7f;
						}
						enemies[x].posX = 0.0f;
						soundPool.stop(enemies[x].streamID);
						enemies[x].hnedznicit = false;
					}

					if (laserId != -1 && enemies[x].timer == 1) {
						enemies[x].streamID = soundPool.play(laserId, 1, 1, 0, -1,
								1.0f);
					}
					enemies[x].timer = enemies[x].timer + 1;

					// Only y is tested, matching this sprite's x scale of 1.0. A hit has the same
					// effects as a blaser hit.
					if (enemies[x].posY - 0.55 < HFEngine.playerBankPosY - 0.2f
							&& enemies[x].posY - 0.55 > HFEngine.playerBankPosY - 0.95f && protekce == 0) {
							if (laserhitId != -1) {
								soundPool.play(laserhitId, 1, 1, 0, 0, 1.0f);
							}
						zivoty--;
						protekce = 1;

						for (int i = 0; i < (HFEngine.TOTAL_KANKAS
								+ HFEngine.TOTAL_BLASERS + HFEngine.TOTAL_LASERS); i++) {
							enemies[i].hnedznicit = true;
						}
					}

					gl.glMatrixMode(GL10.GL_MODELVIEW);
					gl.glLoadIdentity();
					gl.glPushMatrix();
					gl.glScalef(1.0f, 0.25f * screen_ratio, 1.0f);
					if (enemies[x].updown == 1) {
						enemies[x].posY = enemies[x].posY - HFEngine.LASER_SPEED;
					} else {
						enemies[x].posY = enemies[x].posY + HFEngine.LASER_SPEED;
					}
					gl.glTranslatef(enemies[x].posX, enemies[x].posY, 0.0f);
					gl.glMatrixMode(GL10.GL_TEXTURE);
					gl.glLoadIdentity();
					gl.glTranslatef(0.25f, 0.0f, 0.0f);
					enemies[x].draw(gl, spriteSheets);
					enemies[x].draw(gl, spriteSheets);
					gl.glPopMatrix();
					gl.glLoadIdentity();

				}
				break;
			case HFEngine.TYPE_FLAKE:
				// Flakes run only while no freeze is active, and only from level 1 on.
				if (enemies[x].aktivace(HFEngine.PROMILE_FLAKE)
						&& freezeThem == 0) {

					if(level>0)
					{
						
				// A flake that drops below -0.71, or was flagged, restarts at x 2.5, y 5.6. At the
				// reset speed of 0.030, the fall takes about 211 frames.
				if (enemies[x].posY < -0.71f ||
				enemies[x].hnedznicit ) {
					enemies[x].deactivate();
					enemies[x].timer = 0;
					enemies[x].posY = 5.6f;
					enemies[x].posX = 2.5f;
					soundPool.stop(enemies[x].streamID);
					enemies[x].hnedznicit = false;
				}

				enemies[x].timer = enemies[x].timer + 1;

				
				gl.glMatrixMode(GL10.GL_MODELVIEW);
				
				// The flake box holds when posX is between playerX-0.62 and playerX+0.5 and posY
				// is between playerY-0.75 and playerY+0.6. A touch starts the freeze and removes
				// the flake.
				if (enemies[x].posX < HFEngine.playerBankPosX + 0.5f
						&& enemies[x].posX + 1 > HFEngine.playerBankPosX + 0.38f
						&& enemies[x].posY - 0.8 < HFEngine.playerBankPosY - 0.2f
						&& enemies[x].posY - 0.2 > HFEngine.playerBankPosY - 0.95f) {

					freezeThem = 1;
					enemies[x].hnedznicit = true;
				}

				gl.glLoadIdentity();
				gl.glPushMatrix();
				gl.glScalef(0.25f, 0.25f * screen_ratio, 1.0f);
				
				enemies[x].posY = enemies[x].posY - HFEngine.FLAKE_SPEED; 
				
				// Sideways zigzag: the flake moves 0.02 per frame left or right in turns, pausing
				// three frames between turns. The first leg, timer 1 to 49, moves it 0.98 left;
				// after timer 650 it only falls.
				if (enemies[x].timer < 50) {
					enemies[x].posX = enemies[x].posX - 0.02f;
				}
				else if (enemies[x].timer < 53) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 100) {
					enemies[x].posX = enemies[x].posX + 0.02f;
				}
				else if (enemies[x].timer < 103) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 150) {
					enemies[x].posX = enemies[x].posX - 0.02f;
				}
				else if (enemies[x].timer < 153) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 200) {
					enemies[x].posX = enemies[x].posX + 0.02f;
				}
				else if (enemies[x].timer < 203) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 250) {
					enemies[x].posX = enemies[x].posX - 0.02f;
				}
				else if (enemies[x].timer < 253) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 300) {
					enemies[x].posX = enemies[x].posX + 0.02f;
				}
				else if (enemies[x].timer < 303) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 350) {
					enemies[x].posX = enemies[x].posX - 0.02f;
				}
				else if (enemies[x].timer < 353) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 400) {
					enemies[x].posX = enemies[x].posX + 0.02f;
				}
				else if (enemies[x].timer < 403) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 450) {
					enemies[x].posX = enemies[x].posX - 0.02f;
				}
				else if (enemies[x].timer < 453) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 500) {
					enemies[x].posX = enemies[x].posX + 0.02f;
				}
				else if (enemies[x].timer < 503) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 550) {
					enemies[x].posX = enemies[x].posX - 0.02f;
				}
				else if (enemies[x].timer < 553) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 600) {
					enemies[x].posX = enemies[x].posX + 0.02f;
				}
				else if (enemies[x].timer < 603) {
					enemies[x].posX = enemies[x].posX;
				}
				else if (enemies[x].timer < 650) {
					enemies[x].posX = enemies[x].posX - 0.02f;
				}
				
				gl.glTranslatef(enemies[x].posX, enemies[x].posY, 0.0f);
				gl.glMatrixMode(GL10.GL_TEXTURE);
				gl.glLoadIdentity();
				gl.glTranslatef(0.5f, 0.25f, 0.0f);
				enemies[x].draw(gl, spriteSheets);
				enemies[x].draw(gl, spriteSheets);
				gl.glPopMatrix();
				gl.glLoadIdentity();
					}
			}
				break;
			}
		}
	}

	/**
	 * Draws the player at the HFEngine bank position for release or touch, and at a fixed 2.0, 2.5
	 * for any other action.
	 */
	private void movePlayer1(GL10 gl) {

		switch (HFEngine.playerFlightAction) {

		case HFEngine.PLAYER_RELEASE:
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, 0.25f * screen_ratio, 1.0f);
			gl.glTranslatef(HFEngine.playerBankPosX, HFEngine.playerBankPosY, 0.0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			// Because protekce rises each frame, its parity changes every frame, so while
			// protected the sprite alternates with the (0.75, 0.25) cell and flickers. A negative
			// zivoty picks no cell, leaving the identity texture matrix.
			if(protekce%2==0)
			{
				if(zivoty>=2)
				{
					gl.glTranslatef(0.25f, 0.25f, 0.0f);
				}
				else if(zivoty==1)
				{
					gl.glTranslatef(0.0f, 0.25f, 0.0f);
				}
				else if(zivoty==0)
				{
					gl.glTranslatef(0.0f, 0.0f, 0.0f);
				}
			}
			else
			{
				gl.glTranslatef(0.75f, 0.25f, 0.0f);
			}
			
			player1.draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();
			break;

		case HFEngine.PLAYER_TOUCHED:
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, 0.25f * screen_ratio, 0.0f);
			gl.glTranslatef(HFEngine.playerBankPosX, HFEngine.playerBankPosY, 0.0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			if(protekce%2==0)
			{
				if(zivoty>=2)
				{
					gl.glTranslatef(0.25f, 0.25f, 0.0f);
				}
				else if(zivoty==1)
				{
					gl.glTranslatef(0.0f, 0.25f, 0.0f);
				}
				else if(zivoty==0)
				{
					gl.glTranslatef(0.0f, 0.0f, 0.0f);
				}
			}
			else
			{
				gl.glTranslatef(0.75f, 0.25f, 0.0f);
			}
			
			player1.draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();
			break;

		default:
			gl.glMatrixMode(GL10.GL_MODELVIEW);
			gl.glLoadIdentity();
			gl.glPushMatrix();
			gl.glScalef(0.25f, 0.25f * screen_ratio, 1.0f);
			gl.glTranslatef(2.0f, 2.5f, 0.0f);
			gl.glMatrixMode(GL10.GL_TEXTURE);
			gl.glLoadIdentity();
			if(protekce%2 == 0)
			{
				if(zivoty>=2)
				{
					gl.glTranslatef(0.25f, 0.25f, 0.0f);
				}
				else if(zivoty==1)
				{
					gl.glTranslatef(0.0f, 0.25f, 0.0f);
				}
				else if(zivoty==0)
				{
					gl.glTranslatef(0.0f, 0.0f, 0.0f);
				}
			}
			else
			{
				gl.glTranslatef(0.75f, 0.25f, 0.0f);
			}
			player1.draw(gl, spriteSheets);
			gl.glPopMatrix();
			gl.glLoadIdentity();
			break;
		}
	}
}
