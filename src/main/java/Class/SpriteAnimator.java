/*
 * Paints one of four single-image sprites at an actor's vertex and removes that actor from the
 * level once the helicopter is more than 400 pixels to its right. The sprites are static, so every
 * instance shares the images loaded last.
 */
package Class;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Actor;
import unnamed.Vector2;

public final class SpriteAnimator {
	private static Image frameImage;
	private static Sprite frames[];
	static {
		frames = new Sprite[4];
	}
	private int frameCount = 0;
	
	
	private String framePaths[];
	{
		framePaths = new String[] {
				"/res/game/animi1.png",
				"/res/game/animi2.png", 
				"/res/game/animi3.png", 
				"/res/game/animi4.png"
		};
	}
	
	private int frameIndex = 0;
	
	public SpriteAnimator(int numberOfFrames) {
		this.frameCount = 3;
		try {
			for (int i = 0; i < framePaths.length; i++) {
				frameImage = Image.createImage(framePaths[i]);
				// A sprite built from a whole image has exactly one frame.
				frames[i] = new Sprite(frameImage);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public final void draw(Graphics g, Actor actor, int animationIndex) {
               
                Vector2[] points = actor.getVertices();
		int x = points[2].getX();
		int y = points[2].getY();
		
		// Callers pass 1 to 4, which maps to array slots 0 to 3.
		animationIndex = animationIndex - 1;
		
		if(this.frameCount > 1) {
                	// frameIndex alternates 0 and 1; with one raw frame, 1 fails the check and
                	// frame 0 is set, so frame 0 shows either way.
                	if(this.frameIndex < frames[animationIndex].getRawFrameCount()) {
                    	frames[animationIndex].setFrame(this.frameIndex);
                	} else {
                    	frames[animationIndex].setFrame(0);
                	}
                	
                	this.frameIndex++;                
                	
                	if(this.frameIndex == 2) {
                    	this.frameIndex = 0;
                	}
		} else {
			frames[animationIndex].setFrame(0);
		}
		
		frames[animationIndex].setRefPixelPosition(x, y - 5);
		frames[animationIndex].paint(g);
                
                // heliX is written by Helicopter.draw; with heliX 520, an actor at x 100 is
                // removed and LevelLoader.updateObjects is called after the removal.
                if((Helicopter.heliX > x + 400)) {
                	LevelLoader.world.removeActor(actor);
                	LevelLoader.updateObjects();
                }
	}
}
