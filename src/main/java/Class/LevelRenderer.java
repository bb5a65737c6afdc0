/*
 * Physics world that draws every actor on each frame and picks the drawing by the actor's shape
 * index. Outside a game it draws menu buttons, with backgrounds and icons taken from GameCanvas2.
 * In a game it passes actors to the helicopter, enemy, coin and power-up drawers. After an enemy
 * collision it counts frames and then switches GameCanvas to the game-over state. All actor data
 * comes from the static fields of LevelLoader.
 */
package Class;

import javax.microedition.lcdui.Graphics;

import unnamed.ContactPool;

public final class LevelRenderer extends ContactPool {

    private Helicopter helicopter = new Helicopter();
    private SpriteAnimator enemies = new SpriteAnimator(3);
    private PowerSprites powerUps = new PowerSprites();
    private CoinAnimation coins = new CoinAnimation();
    /**
     * Square root of the squared radius of the last menu actor drawn. It is recomputed for every
     * actor on each menu frame.
     */
    public static int buttonRadius;
    /**
     * Id of an actor whose shape index is 8. If several match, the last one wins.
     */
    public static int cameraTarget;
    /**
     * Frames drawn since an enemy collision was flagged. It goes back to zero at five.
     */
    private int frameCount;

    public LevelRenderer(ContactPool source) {
        // When this runs, LevelLoader still holds the actors of the previously loaded world,
        // because loadLevel refreshes them only after construction. On the first load objectCount
        // is 0, so nothing is scanned.
        super(source);
        int i = 0;
        while (i < LevelLoader.objectCount) {
            if (LevelLoader.objects[i].getShape().getIndex() == 8) {
                cameraTarget = LevelLoader.objects[i].getId();
            }
            i++;
        }
    }

    public final void drawLevel(Graphics g) {
        if (!GameFlow.isInGame()) {
            int count = LevelLoader.objectCount;
            if (!GameFlow.isInGame()) {
                for (int i = 0; i < count; i++) {
                    // Squared radius 400 gives 20. Squared radius 399 gives 19.97, which truncates
                    // to 19.
                    buttonRadius = LevelLoader.objects[i].getShape().getRadiusSquared();
                    buttonRadius = (int) Math.sqrt(buttonRadius);
                    // The actor whose index equals menuIndex gets the selected background. Any
                    // other index below 6 gets the unselected one, and indices 6 and up get no
                    // background.
                    if (LevelLoader.objects[i].getShape().getIndex() == (GameCanvas2.menuIndex)) {
                        g.drawImage(GameCanvas2.selectImage, LevelLoader.objects[i].getPosition().getX(), LevelLoader.objects[i].getPosition().getY(), Graphics.HCENTER | Graphics.VCENTER);
                    } else if (LevelLoader.objects[i].getShape().getIndex() < 6) {
                        g.setColor(0x00000000);
                        g.drawImage(GameCanvas2.unselectImage, LevelLoader.objects[i].getPosition().getX(), LevelLoader.objects[i].getPosition().getY(), Graphics.HCENTER | Graphics.VCENTER);
                    }
                    // Indices 0 to 3 use menuImages 0 to 3, and index 5 uses image 4. Index 4 is
                    // the sound toggle: image 6 when sound is on, image 5 when it is off.
                    if (LevelLoader.objects[i].getShape().getIndex() == 0) {
                        g.drawImage(GameCanvas2.menuImages[0], LevelLoader.objects[i].getPosition().getX(), LevelLoader.objects[i].getPosition().getY(), Graphics.HCENTER | Graphics.VCENTER);
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 1) {
                        g.drawImage(GameCanvas2.menuImages[1], LevelLoader.objects[i].getPosition().getX(), LevelLoader.objects[i].getPosition().getY(), Graphics.HCENTER | Graphics.VCENTER);
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 2) {
                        g.drawImage(GameCanvas2.menuImages[2], LevelLoader.objects[i].getPosition().getX(), LevelLoader.objects[i].getPosition().getY(), Graphics.HCENTER | Graphics.VCENTER);
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 3) {
                        g.drawImage(GameCanvas2.menuImages[3], LevelLoader.objects[i].getPosition().getX(), LevelLoader.objects[i].getPosition().getY(), Graphics.HCENTER | Graphics.VCENTER);
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 5) {
                        g.drawImage(GameCanvas2.menuImages[4], LevelLoader.objects[i].getPosition().getX(), LevelLoader.objects[i].getPosition().getY(), Graphics.HCENTER | Graphics.VCENTER);
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 4) {
                        if (GameCanvas2.soundOn) {
                            g.drawImage(GameCanvas2.menuImages[6], LevelLoader.objects[i].getPosition().getX(), LevelLoader.objects[i].getPosition().getY(), Graphics.HCENTER | Graphics.VCENTER);
                        }
                        if (!GameCanvas2.soundOn) {
                            g.drawImage(GameCanvas2.menuImages[5], LevelLoader.objects[i].getPosition().getX(), LevelLoader.objects[i].getPosition().getY(), Graphics.HCENTER | Graphics.VCENTER);
                        }
                    }
                }
            }
            // The menu branch ends the frame here, so the game branch and the collision counter
            // never run while the menu is shown.
            return;
        }
        if (GameFlow.isInGame()) {

            int count = LevelLoader.objectCount;

            // Null slots are skipped. Index 0 goes to the helicopter, 1 to 4 go to the enemy
            // animator with the index as the kind, 5 to coins, 6 to 9 to the four power-up
            // drawings, and 10 to the shield animation. Any other index draws nothing.
            for (int i = 0; i < count; i++) {
                if (LevelLoader.objects[i] != null) {
                    if (LevelLoader.objects[i].getShape().getIndex() == 0) {
                        // The draws for indices 0 to 5 are each caught and logged, so one failing
                        // actor does not stop the rest of the frame. Power-up draws have no catch
                        // and can end the frame.
                        try {
                            helicopter.draw(g, LevelLoader.objects[i]);
                        } catch (Exception e) {

                            System.out.println("Exception in draw player " + e);
                        }
                    } else if (LevelLoader.objects[i].getShape().getIndex() > 0
                            && LevelLoader.objects[i].getShape().getIndex() <= 4) {
                        try {
                            enemies.draw(g, LevelLoader.objects[i], LevelLoader.objects[i].getShape().getIndex());
                        } catch (Exception e) {
                            System.out.println("Exception in draw enemy " + e);
                        }
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 5) {
                        try {
                            coins.draw(g, LevelLoader.objects[i]);
                        } catch (Exception e) {

                            System.out.println("Exception in draw player " + e);
                        }
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 6) {
                        powerUps.draw(g, LevelLoader.objects[i]);
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 7) {
                        powerUps.draw2(g, LevelLoader.objects[i]);
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 8) {
                        powerUps.draw3(g, LevelLoader.objects[i]);
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 9) {
                        powerUps.draw4(g, LevelLoader.objects[i]);
                    } else if (LevelLoader.objects[i].getShape().getIndex() == 10) {
                        powerUps.shieldAnimations(g, LevelLoader.objects[i]);
                    }
                }
            }
            // While the flag is set, the scene keeps drawing for five frames. On the fifth, the
            // state becomes game over, scores are sorted on the menu canvas, and the counter and
            // flag are cleared so the switch happens only once.
            if (GameCanvas.enemyCollided) {
                frameCount++;
                if (frameCount == 5) {
                    GameCanvas.gameState = GameCanvas.gameOverState;
                    GameMidlet.menuCanvas.sortScores();
                    frameCount = 0;
                    GameCanvas.enemyCollided = false;
                }
            }
        }
    }
}
