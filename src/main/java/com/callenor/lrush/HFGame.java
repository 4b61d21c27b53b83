/*
 * Activity that shows the GL game view and passes resume and pause on to it. onStart resets the
 * renderer, onStop halts enemy sound streams, and touches are turned into player positions stored
 * in shared static fields.
 */
package com.callenor.lrush;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

public class HFGame extends Activity {
    private HFGameView gameView; // the class that handles the game and screen drawing

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameView = new HFGameView(this);
        setContentView(gameView);
    }

    // Handle resume and pause also in the gameView
    @Override
    protected void onResume() {
    	super.onResume();
        gameView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        gameView.onPause();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// The counter rises only while tuton is false.
    	if(!HFEngine.tuton)HFEngine.pocether++;
    	gameView.renderer.resetall();
    	HFEngine.ukazana=false;
    }
    
    @Override
    public void onStop() {
    	super.onStop();
    	// Stop all ongoing enemy sounds
    	
    	for(int p = 0; p < HFEngine.TOTAL_KANKAS + HFEngine.TOTAL_BLASERS + HFEngine.TOTAL_LASERS ; p++){
    		
    		// The index range covers the kanka, blaser and laser counts; with the defaults 1+3+3,
    		// that is entries 0 to 6.
    		gameView.renderer.soundPool.stop(gameView.renderer.enemies[p].streamID);
    		
    	}
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	float x = event.getX();
	    float y = event.getY();
	    float width = gameView.getWidth();
	    float height = gameView.getHeight();
    	switch (event.getAction()) {
    	case MotionEvent.ACTION_DOWN:
    		if(HFEngine.tuton){
    		HFEngine.SCROLL_BACKGROUND_2 = 0.01f;
    		    //timer
    		    Handler handler = new Handler(); // android.os.Handler
    		    // Each press posts its own task, which sets the flag one second later.
    		    handler.postDelayed(new Runnable() {
    		        public void run() {
    		        	HFEngine.chcebezreklam = true;

    		        }
    		    }, 1000);
      	
    		}
    		// fall through: a press also moves the player
    	case MotionEvent.ACTION_MOVE:
    		HFEngine.playerFlightAction = HFEngine.PLAYER_TOUCHED;
	    	// Maps 0 to width onto -0.5 to 3.5; a touch in the middle gives 1.5.
	    	HFEngine.playerBankPosX = x * 4 /width -0.5f;
	    	// Flips y so that the bottom is 0 and the top is 4*height/width; a 1920x1080 screen
	    	// gives about 7.11 at the top.
	    	HFEngine.playerBankPosY =(height/width)*4* (1.0f-y/height);
	    break;
    	case MotionEvent.ACTION_UP:
    		HFEngine.playerFlightAction = HFEngine.PLAYER_RELEASE;
	    	break;
    	}
    	
    	return false;
   }
}
