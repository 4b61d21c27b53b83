package com.callenor.lrush;

import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Class with all the arrays and variables 
 *
 */
public class HFEngine {

	//Google Play Services
	public final static String ITEM_SKU = "remove_ads";
	/**
	 * Static shared state: every activity and the renderer read and write these fields directly.
	 */
	public static GoogleApiClient mClient;
	public static Thread musicThread;
	public static Context context;
	
	//Highscore
	public static int bestScoreCache;
		
	//Score
	public static int skore = 0;
	/**
	 * Score and game state live in these statics, so they persist across activity restarts until
	 * reset.
	 */
	public static boolean ukazskore = false;
	
	//Timer
	public static int timermainr = 0;
	
	//Scroll background
	public static float SCROLL_BACKGROUND_1 = 0.006f;
	
	//Hranenilbyly
	public static boolean hraneni = true;
	public static int removeads = 0;
	public static boolean chcebezreklam = false;
	public static boolean nakuppoprve= true;
	public static boolean uzjenastaveno = false;

	//Scroll background
	public static float SCROLL_BACKGROUND_2 = 0.0f;	
	
	//Pocether
	public static int pocether = 0;

	//Ukazana
	public static boolean ukazana = false;
	
	//Ad was
	public static boolean adwas = true;
	
	//bylo tutorial?
	public static boolean tuton = false;

	// Sprite sheets for digits and character in the corner
	public static int DIGITS_SHEET = R.drawable.digits_sprite;
	public static int CHARACTER_SHEET = R.drawable.character_sprite;

	// The following constants are used for represented different types of enemies. 
	public final static int TYPE_KANKA = 1;
	public final static int TYPE_BLASER = 2;
	public final static int TYPE_LASER = 3;
	public final static int TYPE_FLAKE = 4;
	
	// Constants related to kankas
	public static int TOTAL_DIGITS = 5; 
	public static int TOTAL_KANKAS = 1;
	public static int DURATION_KANKA = 115;
	/**
	 * Promile values feed HFEnemy.aktivace, so they are activation chances per call out of 2001.
	 */
	public static int PROMILE_KANKA = 5;
	
	// Constants related to blasers, lasers and flakes
	public static int PROMILE_BLASER = 12;
	public static int PROMILE_LASER = 12;
	public static int TOTAL_BLASERS = 3;
	public static int TOTAL_LASERS = 3;
	public static int TOTAL_FLAKES = 1;
	public static int PROMILE_FLAKE = 1;
	
	// Bank position 
	public static int playerFlightAction = 0;
	public static float playerBankPosX = -2.5f;
	public static float playerBankPosY = -2.5f; 
	public static float BLASER_SPEED = 0.025f;
	public static float LASER_SPEED = 0.025f;
	/**
	 * Computed once when the class loads; later changes to SCROLL_BACKGROUND_1 do not change it.
	 */
	public static float FLAKE_SPEED = SCROLL_BACKGROUND_1 * 5;
	
	// Constants for various attack states
	public final static int ATTACK_RANDOM = 0;
	public final static int ATTACK_RIGHT = 1;
	public final static int ATTACK_LEFT = 2;
	public final static int ATTACK_MIDDLE = 3;
	
	// Two constants that simple flag a player action in the game (bank or move)
	public final static int PLAYER_RELEASE = 3;
	/**
	 * Stored in playerFlightAction by HFGame.onTouchEvent on press/move and on release.
	 */
	public final static int PLAYER_TOUCHED = 5;
	
	// Frames per second control on the gaming thread
    public final static int GAME_THREAD_FPS_SLEEP = 1000/60;
    
    // Game thread delay in milliseconds
    public final static int GAME_THREAD_DELAY = 2000;
    
    // Menu music
    public final static int SPLASH_SCREEN_MUSIC = R.raw.crunchend;
    // Setup background layers according to resource files
    public final static int BACKGROUND_LAYER_ONE = R.drawable.backgroundstars;
    public final static int BACKGROUND_LAYER_ONE_MAINMENU = R.drawable.menurend;
    public final static int BACKGROUND_LAYER_TWO = R.drawable.howtoplay;
    public final static int BACKGROUND_LAYER_THREE = R.drawable.howtoplayw;		
    // Leaderboard
    public static int LEADERBOARD_ID = R.string.leaderboard_highscores;
	// Display
    public static Display display;
    
    // Alpha of the menu buttons
    public final static int MENU_BUTTON_ALPHA = 0x00;

    
    // Music and haptic (vibration) feedback settings
    public final static boolean LOOP_BACKGROUND_MUSIC = true;
    public final static boolean HAPTIC_BUTTON_FEEDBACK = true;
    public final static float L_VOLUME = 0.5f;
    public final static float R_VOLUME = 0.5f;
	
	/**
	 * Requires context and musicThread to be set. Any exception, such as a null field, is
	 * swallowed and yields false.
	 */
	public boolean onExit(View v) {
		
		boolean result = false;
		try{
			Intent bgmusic = new Intent(context, HFMusic.class);
			context.stopService(bgmusic);
	        musicThread.interrupt();
	        result = true;
		}
		catch(Exception e) {
			
		}
		
		
		return result;
	}
	
}
