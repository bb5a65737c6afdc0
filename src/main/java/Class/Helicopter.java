/*
 * Controls and draws the player's helicopter through static state shared by every instance. The
 * constructor picks the physics actor to steer from LevelLoader's objects, so the level must be
 * loaded first, and scales a three-frame sprite sheet to the screen. The fly methods push that
 * actor with a force over one world timestep and choose the sprite frame, which draw then paints
 * at a vertex of the actor it is given. Draw also publishes heliX and raises
 * GameCanvas.enemyCollided when the helicopter leaves the screen.
 */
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
			if (GameCanvas.screenWidth < GameCanvas.screenHeight) {
				// Portrait frames are a third of the screen wide and landscape frames a quarter;
				// on a 240 by 320 screen each frame is 79 by 22 and the sheet is 237 wide.
				int imageWidth = GameCanvas.screenWidth * 33 / 100;
				int imageHeight = GameCanvas.screenHeight * 7 / 100;

				heliImage = Utils.scaleImage(heliImage, imageWidth * 3,
						imageHeight);

			} else {
				int imageWidth = GameCanvas.screenWidth * 25 / 100;
				int imageHeight = GameCanvas.screenHeight * 7 / 100;

				heliImage = Utils.scaleImage(heliImage, imageWidth * 3,
						imageHeight);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		heliSprite = new Sprite(heliImage, heliImage.getWidth() / 3,
				heliImage.getHeight());

	}

	private static void selectTarget() {
		for (int i = 0; i < LevelLoader.objectCount; i++) {
			if (LevelLoader.objects[i].getShape().getIndex() == 1) {
				continue;
			}

			if (LevelLoader.objects[i].getShape().getIndex() == 0
					&& LevelLoader.objects[i].getShape().getIndex() == 0) {

				target = LevelLoader.objects[i];
			}

		}
	}

	public final void draw(Graphics g, Actor actor) {
                
                Vector2[] points = actor.getVertices();
		int x = points[2].getX();
		int y = points[2].getY();

		heliX = x;
		heliSprite.setFrame(frame);
		heliSprite.setRefPixelPosition(x, y);
		// More than 20 pixels past the top or bottom edge counts as a collision.
		if (y > (GameCanvas.screenHeight + 20) || y < -20 ) {
			GameCanvas.enemyCollided = true;
		}
		heliSprite.paint(g);

	}

	public static void flyUp() {
		target.applyForce(Vector2.create(0, -400), LevelLoader.world.getTimestep());
		// Frame 0 while climbing, 2 while descending and 1 when moving right; flyLeft keeps
		// whatever frame is current.
		frame = 0;
	}

	public static void flyDown() {
		target.applyForce(Vector2.create(0, +200), LevelLoader.world.getTimestep());
		frame = 2;
	}

	public static void flyLeft() {
		target.applyForce(Vector2.create(-200, 0), LevelLoader.world.getTimestep());
	}

	public static void flyRight() {
		target.applyForce(Vector2.create(+200, 0), LevelLoader.world.getTimestep());
		frame = 1;
	}

}
