/*
 * Plays a one-shot blast animation at a fixed point: each render call paints the next of six
 * frames from a horizontal strip, and the public active flag turns false once all six are shown,
 * after which render paints nothing.
 */
package Class;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Explosion {

	private Sprite blastSprite;

	private int frame = 0;

	private int frameCount = 6;

	private int blastX = 0;

	private int blastY = 0;

	public boolean active = true;

	public Explosion(final int x, final int y) {
		try {
			blastX = x;
			blastY = y;
			Image blast = Image.createImage("/res/game/blast.png");

			blastSprite = new Sprite(blast, blast.getWidth() / 6, blast
					.getHeight());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void render(final Graphics g) {

		if (active) {
			System.out.println("show blast animation x " + blastX + " y " + blastY);

			blastSprite.setRefPixelPosition(blastX, blastY);
			blastSprite.setFrame(frame);
			blastSprite.paint(g);

			frame++;

			// Six calls paint frames 0 to 5; the sixth leaves frame at 6 and clears active.
			if (frame == frameCount) {
				active = false;
			}
		}
	}
}
