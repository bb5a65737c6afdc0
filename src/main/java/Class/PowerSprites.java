/*
 * Draws power-up and shield pickups over round actors. The four power-up kinds share one
 * eight-frame strip, each owning a pair of frames, and a single powerLevel toggle shared by every
 * draw method picks which frame of the pair shows; the shield cycles through its own three-frame
 * strip.
 */
package Class;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Actor;

public final class PowerSprites {

	private Image powerImage;
	private Image shieldImage;
        public Sprite shieldSprite;
	public Sprite powerSprite;
        int powerLevel;
        int powerIndex = 0;
        int indexTwo = 2;
        int indexFour = 4;
        int indexSix = 6;

	public PowerSprites() {
		try {
			shieldImage = Image.createImage("/res/game/shild-power.png");
                        powerImage = Image.createImage("/res/game/Power_sprit.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		powerSprite = new Sprite(powerImage, powerImage.getWidth() / 8, powerImage.getHeight());
                shieldSprite = new Sprite(shieldImage, shieldImage.getWidth() / 3, shieldImage.getHeight());
	}

	public final void draw(Graphics g, Actor actor) {
		// Pair offsets are 0, 2, 4 and 6 for draw through draw4.
		drawFrame(g, actor, powerSprite, powerIndex + powerLevel);
	}

	public final void draw2(Graphics g, Actor actor) {
		drawFrame(g, actor, powerSprite, indexTwo + powerLevel);
	}

	public final void draw3(Graphics g, Actor actor) {
		drawFrame(g, actor, powerSprite, indexFour + powerLevel);
	}

	public final void draw4(Graphics g, Actor actor) {
		drawFrame(g, actor, powerSprite, indexSix + powerLevel);
	}

	public final void shieldAnimations(Graphics g, Actor actor) {
		// nextFrame wraps from the last frame to 0, so the shield loops 0, 1, 2.
		shieldSprite.nextFrame();
		drawFrame(g, actor, shieldSprite, shieldSprite.getFrame());
	}

	// draws one frame at the actor's place, as CoinAnimation does; the power-up frames alternate
	private void drawFrame(Graphics g, Actor actor, Sprite sprite, int frame) {
		int radius = (int) Math.sqrt(actor.getShape().getRadiusSquared());
		sprite.setRefPixelPosition(actor.getPosition().getX() - radius, actor.getPosition().getY() - radius);
		sprite.setFrame(frame);
		sprite.paint(g);
		// The toggle flips on every call, shield included, so draw then draw2 in one pass shows
		// frames 0 and 3; an even number of calls per pass repeats the same frames every pass.
		powerLevel = 1 - powerLevel;
	}
}
