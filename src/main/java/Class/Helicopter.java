package Class;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Actor;
import unnamed.Vector2;

public final class Helicopter {
	public static Actor target;
	private static Image heliImage;
	private static Sprite heliSprite;
	public static int heliX;
	private static int frame = 1;

	public Helicopter() {

		selectTarget();

		try {

			heliImage = Image.createImage("/res/game/Heli-Sprite.png");
			if (LevelState.screenWidth < LevelState.screenHeight) {
				int imageWidth = LevelState.screenWidth * 33 / 100;
				int imageHeight = LevelState.screenHeight * 7 / 100;

				heliImage = ImageScaler.scale(heliImage, imageWidth * 3,
						imageHeight);

			} else {
				int imageWidth = LevelState.screenWidth * 25 / 100;
				int imageHeight = LevelState.screenHeight * 7 / 100;

				heliImage = ImageScaler.scale(heliImage, imageWidth * 3,
						imageHeight);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		heliSprite = new Sprite(heliImage, heliImage.getWidth() / 3,
				heliImage.getHeight());

	}

	private static void selectTarget() {
		for (int i = 0; i < GameData.actorCount; i++) {
			if (GameData.actors[i].getShape().getType() == 1) {
				continue;
			}

			if (GameData.actors[i].getShape().getType() == 0
					&& GameData.actors[i].getShape().getType() == 0) {

				target = GameData.actors[i];
			}

		}
	}

	public final void draw(Graphics g, Actor actor) {
                
                Vector2[] points = actor.getPoints();
		int x = points[2].getIntX();
		int y = points[2].getIntY();

		heliX = x;
		heliSprite.setFrame(frame);
		heliSprite.setRefPixelPosition(x, y);
		if (y > (LevelState.screenHeight + 20) || y < -20 ) {
			LevelState.heliOffScreen = true;
		}
		heliSprite.paint(g);

	}

	public static void flyUp() {
		target.applyForce(Vector2.create(0, -400), GameData.world.getTimestep());
		frame = 0;
	}

	public static void flyDown() {
		target.applyForce(Vector2.create(0, +200), GameData.world.getTimestep());
		frame = 2;
	}

	public static void flyLeft() {
		target.applyForce(Vector2.create(-200, 0), GameData.world.getTimestep());
	}

	public static void flyRight() {
		target.applyForce(Vector2.create(+200, 0), GameData.world.getTimestep());
		frame = 1;
	}

}
