/*
 * Draws a looping coin animation from an eight-frame horizontal strip, placed over a round actor
 * on each draw call and advancing one frame per call.
 */
package Class;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Actor;

public final class CoinAnimation {
        private int radius;
	private Sprite coinSprite;
	private Image coinImage;
	private int frame = 0;

	public CoinAnimation() {
		try {
			coinImage = Image.createImage("/res/game/coins.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		coinSprite = new Sprite(coinImage, coinImage.getWidth() / 8,coinImage.getHeight());
	}

	public final void draw(Graphics g, Actor actor) {

                radius = actor.getShape().getRadiusSquared();
	        radius = (int)Math.sqrt(radius);
		// The default reference pixel is the frame's top-left, so subtracting the radius puts it
		// at the circle's bounding corner: radius squared 100 and center (50,60) give (40,50).
		coinSprite.setRefPixelPosition(actor.getPosition().getX() - radius, actor.getPosition().getY() - radius);

		// Resetting before setFrame keeps the shown frames cycling 0 to 7.
		if(frame == 8)
		frame=0;
		
		coinSprite.setFrame(frame);
		coinSprite.paint(g);
		frame++;
	}
}
