package Class;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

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
}
