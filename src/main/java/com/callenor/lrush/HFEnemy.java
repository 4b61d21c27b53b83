/*
 * Holds the position, timer and state flags of one enemy, with its starting spot picked in the
 * constructor from the enemy type and attack direction. The constructor also builds direct,
 * native-order buffers for a unit quad textured with one cell of a sprite sheet. aktivace switches
 * the enemy on at random, deactivate switches it off, and draw renders the quad with back-face
 * culling.
 */
package com.callenor.lrush;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * A single enemy sprite.
 */
public class HFEnemy {

	// Random
	Random RandBoost = new Random();
	
	// Position and timer
	public float posY = 0.0f;
	public float posX = 0.0f;
	public float posT = 0.0f;
	public int timer = 0;
	public boolean hnedznicit = false;
	
	public int streamID = 0;
	/**
	 * Random offset drawn once per enemy, in the range 0 to just under 0.05.
	 */
	public float boost = RandBoost.nextFloat() * 0.05f;
	public int updown = 1;
	
	public float incrementXToTarget = 0.0f;
	public float incrementYToTarget = 0.0f;

	//Target
	public int attackDirection = HFEngine.ATTACK_RANDOM;
	public boolean isDestroyed = false;
	public int enemyType = 0;
	public boolean isLockedOn = false;
	public float lockOnPosX = 0.0f;
	public float lockOnPosY = 0.0f;
	
	
	// Random position generator
	private Random randomPos = new Random();
	
	/**
	 * Unit square in the x-y plane, listed counter-clockwise from the origin so that its front
	 * face matches the GL_CCW setting in draw and culling keeps it.
	 */
	private float[] vertices = {
			0.0f, 0.0f, 0.0f,
			1.0f, 0.0f, 0.0f,
			1.0f, 1.0f, 0.0f,
			0.0f, 1.0f, 0.0f
	};
	/**
	 * Maps the quad onto the first 0.25 by 0.25 cell of the sprite sheet.
	 */
	private float[] texture = {
			0.0f,0.0f,
			0.25f,0.0f,
			0.25f,0.25f,
			0.0f,0.25f
	};
	/**
	 * Two triangles, 0-1-2 and 0-2-3, make up the quad.
	 */
	private byte[] indices = {0,1,2,0,2,3};
	private boolean aktiv = false;
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private ByteBuffer indexBuffer;
	
	public HFEnemy(int enemy, int attack) {
		enemyType = enemy; // 1 == kanka, 2 == blaser, 3 == laser, 4 == flake
		attackDirection = attack;
		
		// Set vertical position by enemy type (random for kanka)
		switch(enemyType) {
		case HFEngine.TYPE_KANKA:			
			// A kanka starts at a random height from 0 up to just under 4; any type not listed
			// keeps posY at 0.
			posY = randomPos.nextFloat() * 4.0f;
			break;
		case HFEngine.TYPE_BLASER:
			posY = 0.0f;
			break;
		case HFEngine.TYPE_LASER:
			posY = 5.0f;
			break;
		case HFEngine.TYPE_FLAKE:
			posY = 5.5f;
		}

		// Set horizontal position by attack direction
		switch(attackDirection) {
		// Random column from 0 up to just under 3; an unknown attack value leaves posX at 0.
		case HFEngine.ATTACK_RANDOM:
			posX = randomPos.nextFloat() * 3;
			break;
		case HFEngine.ATTACK_RIGHT:
			posX = 3.7f;
			break;
		case HFEngine.ATTACK_LEFT:
			posX = 0.0f;
			break;
		case HFEngine.ATTACK_MIDDLE:
			posX = 1.5f;
			break;
		}
		// Initiate vertices
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		// Each float takes 4 bytes, and native order lets GL read the floats as written.
		byteBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuf.asFloatBuffer();
		// put leaves the position at the end, so the buffer is rewound before GL reads it.
		vertexBuffer.put(vertices);
		((Buffer) vertexBuffer).position(0);
		// Initiate texture-stuff
		byteBuf = ByteBuffer.allocateDirect(texture.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		textureBuffer = byteBuf.asFloatBuffer();
		textureBuffer.put(texture);
		((Buffer) textureBuffer).position(0);
		// Initiate indices
		indexBuffer = ByteBuffer.allocateDirect(indices.length);
		indexBuffer.put(indices);
		((Buffer) indexBuffer).position(0);
	}
	
	/**
	 * Randomly activates the enemy if it is not active yet.
	 *
	 * @param promile Activation chance out of 2001 (valid range 1 to 2000)
	 * @return Whether the enemy is active
	 */
	public boolean aktivace(int promile) {
		// An out-of-range chance or an enemy that is already active skips the roll and just
		// returns the current state.
		if(promile < 2001 && promile > 0 && (! aktiv)) {
			Random r = new Random();
			// nextInt(2001) yields 0 to 2000, so the chance is promile/2001; for example, 12 gives
			// about 0.6% per call.
			if(r.nextInt(2001) < promile) aktiv = true;
		}
		return aktiv;
	}
	
	public void deactivate() {
		aktiv = false;
	}
	
	/**
	 * Draws at the current GL transform, because the position fields are not applied here.
	 */
	public void draw(GL10 gl, int[] spriteSheet) {
		// Bind Texture
		gl.glBindTexture(GL10.GL_TEXTURE_2D, spriteSheet[0]);
		// Enabling culling
		gl.glFrontFace(GL10.GL_CCW);
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glCullFace(GL10.GL_BACK);
		
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, indices.length, GL10.GL_UNSIGNED_BYTE, indexBuffer);
		// Client states are switched off after drawing so that later draws do not inherit them.
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		
		// Disabling culling
		gl.glDisable(GL10.GL_CULL_FACE);
	}
}
