/*
 * Drives the in-game screen: a canvas whose background thread steps the physics world, repaints
 * and spawns items at fixed tick intervals, while paint() reacts to contacts, scrolls the level
 * around the helicopter and draws the HUD for the current gameState. State lives mostly in static
 * fields shared with GameFlow, GameCanvas2, Helicopter and LevelLoader, so both threads and the
 * other screens read and write the same score, state and input flags. Key presses, soft keys and
 * screen taps all go through keyPressed/keyReleased, which start, pause, resume or reload levels
 * and return to the menu. The loading state shows the ad overlay and calls levelFinished() once it
 * has no more to draw.
 */
package Class;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;

import smapps.AdCallback;
import smapps.AdSettings;
import unnamed.Actor;
import unnamed.Contact;

public final class GameCanvas extends Canvas implements Runnable, CommandListener, AdCallback {

    private LevelRenderer scene;
    /**
     * Target length of one game-loop iteration in milliseconds; run() sleeps away whatever part of
     * it the step and repaint did not use.
     */
    private static int frameDelay = 80;
    private GameSprite spawner;
    private Thread gameThread;
    public static int screenHeight;
    public static int screenWidth;
    private static int score = 0;
    private static AdSettings overlay;
    /**
     * Screen state read by paint() and the input handlers: 0 is the help screen with the scrolling
     * text and OK button, and the other values match statePlaying, loadingState, gameOverState,
     * levelCompleteState and congratsState below.
     */
    public static int gameState = 0;
    public static int level = 1;
    private static Image backgroundImage;
    private static Image gameOverImage;
    private static Image levelCompleteImage;
    private static Image congratsImage;
    private static Image pauseImage;
    private static Image tryAgainImage;
    private static Image submitScoreImage;
    private static Image nextLevelImage;
    private static Image playImage;
    private static Image okImage;
    private static Image upImage, downImage, leftImage, rightImage;
    private static byte statePlaying = 1;
    public static boolean running = false;
    private TextScroller textScroller;
    /**
     * The state values 1 to 5 must stay distinct, because paint() and keyPressed() pick a branch
     * by comparing gameState to each of them.
     */
    private static int levelCompleteState = 4;
    public static int gameOverState = 3;
    private static int congratsState = 5;
    private static int loadingState = 2;
    private static int timeLeft = 2000;
    private static int blinkCounter = 0;
    /**
     * Set while a left or right key or touch zone is held, so paint() keeps calling flyLeft or
     * flyRight every frame until keyReleased clears the flag.
     */
    private static boolean leftHeld = false, rightHeld = false;
    public static boolean enemyCollided = false;
    private MusicPlayer soundPlayer;
    private AdList itemSpawner;
    private Explosion hitEffect;
    public static GameCanvas instance;
    private NumberText textRenderer;
    private FloatingText scorePopups;
    /**
     * Raised in paint() as the score grows and used by isLightSpawnAllowed() as the most light
     * items allowed ahead of the helicopter.
     */
    public static int multiplier = 1;
    private static int maxHeavyCount = 1;
    private static int maxMediumCount = 10;
    private Command backCommand;
    /**
     * Ten slots for rising bubble decorations; a null slot is free and is refilled by the spawn
     * code in paint().
     */
    private OscillatingImage[] bubbles;
    private Image bubblesImage;
    public static int finalScore = 0;
    /**
     * Counts painted play frames; a new bubble is placed each time it reaches a multiple of 40.
     */
    private int spawnTimer;
    private int tick = 0;
    /**
     * Y of the last pointer press; pointerDragged compares against it to choose the scroll
     * direction, so a drag is measured from where the touch began.
     */
    private int lastPointerY = 0;
    private int dragCount = 0;

    /**
     * Full-screen mode is set first so getHeight and getWidth return the whole display before they
     * are stored for layout.
     */
    public GameCanvas() {
        setFullScreenMode(true);
        screenHeight = getHeight();
        screenWidth = getWidth();

        overlay = AdSettings.create(GameCanvas2.midlet, screenWidth, screenHeight, this, this, GameMidlet.isRFWP);
        overlay.setEnabled(false);

        bubbles = new OscillatingImage[10];
        scorePopups = new FloatingText();
        spawner = new GameSprite();
        textRenderer = new NumberText();

        soundPlayer = new MusicPlayer();
        soundPlayer.loadSound("/sound/1up.mid");
        try {
            backgroundImage = Image.createImage("/res/game/bg.png");
            // Stretched to the exact screen size so one draw covers the background, and so the
            // tiling loop in paint() can step by screenWidth without gaps.
            backgroundImage = Utils.scaleImage(backgroundImage, screenWidth, getHeight());
            gameOverImage = Image.createImage("/res/game/Game-Over.png");
            congratsImage = Image.createImage("/res/game/Congrats.png");
            levelCompleteImage = Image.createImage("/res/game/level-comp.png");
            pauseImage = Image.createImage("/res/menu/pause.png");
            nextLevelImage = Image.createImage("/res/game/nextLevel.png");
            // The next-level, play, try-again and submit buttons are scaled to the pause image
            // size so they all fill the same bottom-corner footprint that the pointer tests
            // assume.
            nextLevelImage = Utils.scaleImage(nextLevelImage, pauseImage.getWidth(), pauseImage.getHeight());
            playImage = Image.createImage("/res/game/paly.png");
            playImage = Utils.scaleImage(playImage, pauseImage.getWidth(), pauseImage.getHeight());
            tryAgainImage = Image.createImage("/res/game/tryAgain.png");
            tryAgainImage = Utils.scaleImage(tryAgainImage, pauseImage.getWidth(), pauseImage.getHeight());
            submitScoreImage = Image.createImage("/res/game/submitScore.png");
            submitScoreImage = Utils.scaleImage(submitScoreImage, pauseImage.getWidth(), pauseImage.getHeight());
            okImage = Image.createImage("/res/game/ok.png");
            upImage = Image.createImage("/res/game/UP.png");
            downImage = Image.createImage("/res/game/Down.png");
            leftImage = Image.createImage("/res/game/left.png");
            rightImage = Image.createImage("/res/game/right.png");
            bubblesImage = Image.createImage("/res/game/bubbles.png");
            bubblesImage = Utils.scaleImage(bubblesImage, Utils.scale(screenWidth, 31),
                    Utils.scale(screenHeight, 18));
            // Created inside the try block, so an IOException from any earlier image leaves
            // textScroller null along with the images that were not yet loaded.
            textScroller = new TextScroller();
            textScroller.setSize(Utils.scale(screenWidth, 70), screenWidth - 50);

            textScroller.setText("WACKY BALLS - WACKY BALLS is an amazing game "
                    + "puzzle game where you need collect Stars by facing lots of difficulty. "
                    + "It is full with lot of physics action . with very attractive graphics. Your "
                    + "target is to collect all the Stars with out falling in to the water , Fire ,"
                    + " or in Ice land. ! Control ! 1. Press/Touch left to move left. ! 2. "
                    + "Press/Touch right to move right. !  3. Press/Touch up to move up. ");
        } catch (IOException e) {
        }

        // The BACK command is only added when isNokiaAsha501() holds; commandAction turns it into
        // the same key code as the on-screen back image.
        if (GameMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        // Published statically so paint() and other classes can reach this canvas, for example to
        // call showScorePopup.
        instance = this;
    }

    public final void commandAction(Command c, Displayable d) {
        if (c == backCommand) {
            keyPressed(-7);
        }

    }

    /**
     * Only the texts "10" and "50" change the score, adding that many points; any other text is
     * just shown. The popup is always drawn in white, whatever the color argument says.
     */
    public final void showScorePopup(String text, int x, int y, int color) {
        System.out.println("setPointInfo " + text + " x " + x + " y " + y);
        if (text.equalsIgnoreCase("10"))
            score = score + 10;
        else if (text.equalsIgnoreCase("50"))
            score = score + 50;
        scorePopups.setValue(text, x, y, 0xFFFFFF);
    }

    /**
     * Puts gameState back to statePlaying, so after returnToMenu or a level reload the canvas is
     * in the playing state again.
     */
    private static void resetLevelState() {
        blinkCounter = 0;
        gameState = statePlaying;
        timeLeft = 2000;
    }

    /**
     * Pauses play, stops the loop (running false makes run() exit), clears score, multiplier and
     * input flags in this class and in GameCanvas2 and GameFlow, then loads the menu scene and
     * shows the menu.
     */
    private void returnToMenu() {
        GameFlow.pauseGame();

        running = false;
        GameCanvas2.repaintEnabled = true;
        GameFlow.inGame = false;
        GameFlow.playing = false;
        GameCanvas2.inLevel = false;
        GameCanvas2.screenState = 1;
        GameCanvas2.followCamera = true;
        score = 0;
        multiplier = 1;
        GameCanvas2.inLevel = false;
        leftHeld = false;
        rightHeld = false;
        enemyCollided = false;
        resetLevelState();

        GameCanvas2.screenState = 1;
        GameFlow.loadScene("/Lavel/menu.phy");
        GameFlow.showMenu();
    }

    /**
     * Runs on each repaint. Play-state game logic (bubble spawning, contact handling, held-key
     * movement, score growth and high-score saving) runs here too, so it advances once per painted
     * frame and not once per loop tick.
     */
    protected final void paint(Graphics graphics) {
        graphics.drawImage(backgroundImage, 0, 0, 0);
        overlay.update(this);
        if (gameState == 0) {
            graphics.drawImage(GameCanvas2.helpImage, screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }

        if (gameState == statePlaying) {
            spawnTimer++;
            // With a full bubbles array the new bubble is dropped; the timer still resets.
            if (spawnTimer % 40 == 0) {
                int y = screenHeight;
                int x = Utils.randomBetween(0, screenWidth);
                for (int i = 0; i < this.bubbles.length; i++) {
                    if (this.bubbles[i] == null) {
                        this.bubbles[i] = new OscillatingImage(x, y, this.bubblesImage);
                        break;
                    }
                }
                spawnTimer = 0;
            }

            // Contacts of the helicopter body. The other actor is whichever side does not have
            // shape index 0. Indices 1 to 4 are hazards that set enemyCollided and leave an
            // explosion, 5 is worth 10 points and anything above 5 is worth 50. Every hit actor is
            // removed from the world, and LevelLoader.updateObjects() refreshes the object list.
            // Only the first non-null contact in the array is handled in each frame.
            Contact[] collisions = Helicopter.target.getContacts();
            if (collisions != null) {
                for (int i = 0; i < collisions.length; i++) {
                    Contact contact = collisions[i];
                    if (contact != null) {
                        Actor actorA = contact.getActorA();
                        Actor actorB = contact.getActorB();
                        Actor hitActor = null;

                        if (actorA.getShape().getIndex() == 0) {
                            hitActor = actorB;
                        } else {
                            hitActor = actorA;
                        }

                        if (hitActor != null) {
                            if (hitActor.getShape().getIndex() > 0 && hitActor.getShape().getIndex() < 5) {
                                System.out.println("collide with enymy");
                                enemyCollided = true;
                                int x = hitActor.getPosition().getX();
                                int y = hitActor.getPosition().getY();
                                instance.hitEffect = new Explosion(x, y);
                                LevelLoader.world.removeActor(hitActor);
                                LevelLoader.updateObjects();
                                break;
                            } else if (hitActor.getShape().getIndex() == 5) {

                                instance.showScorePopup("10",
                                        hitActor.getPosition().getX(),
                                        hitActor.getPosition().getY(), 0xFFFFFF);
                                LevelLoader.world.removeActor(hitActor);
                                LevelLoader.updateObjects();
                                break;
                            } else if (hitActor.getShape().getIndex() > 5) {

                                instance.showScorePopup("50",
                                        hitActor.getPosition().getX(),
                                        hitActor.getPosition().getY(), 0xFFFFFF);
                                LevelLoader.world.removeActor(hitActor);
                                LevelLoader.updateObjects();
                            }
                            break;
                        }
                    }
                }
            }

            // scroll the world so that the helicopter stays near the left edge
            graphics.translate(-Helicopter.target.getPosition().getX() + 50, 0);
            // Tiles the background from two image widths left of the origin up to x 40000; with
            // screenWidth 240 that is 167 draws, and the translate clips most of them off screen.
            for (int x = 0; x <= 40000; x += screenWidth) {
                 graphics.drawImage(backgroundImage, -backgroundImage.getWidth()*2 + x, 0, 0);
            }
            scene.drawLevel(graphics);
            if (hitEffect != null) {
                this.hitEffect.render(graphics);
                if (!this.hitEffect.active) {
                    this.hitEffect = null;
                }
            }

            if (this.scorePopups != null) {
                this.scorePopups.draw(graphics);

            }
              // Undoes the world translation so bubbles, touch controls and HUD are drawn in
              // screen coordinates.
              graphics.translate(-(-Helicopter.target.getPosition().getX() + 50), 0);

            for (byte b = 0; b < bubbles.length; b++) {

                if (bubbles[b] != null) {
                    bubbles[b].draw(graphics);
                    // A bubble is freed once its top passes y 0, which makes its slot available to
                    // the spawn code.
                    if (bubbles[b].getY() < 0) {
                        bubbles[b] = null;
                    }
                }
            }
            // Left wins when both flags are set, because only one direction is applied per frame.
            if (leftHeld) {
                Helicopter.flyLeft();
            } else if (rightHeld) {
                Helicopter.flyRight();
            }
        }

        if (SplashCanvas.touchEnabled) {
            if (gameState == statePlaying) {
                // The up and down buttons sit at one quarter and three quarters of the width,
                // GameCanvas2.uiHandle above the bottom; pointerPressed tests the same rows.
                graphics.drawImage(upImage, screenWidth / 4, GameCanvas.screenHeight - (GameCanvas2.uiHandle + upImage.getHeight() / 2), Graphics.VCENTER
                        | Graphics.HCENTER);

                graphics.drawImage(downImage, (screenWidth - screenWidth / 4), GameCanvas.screenHeight - (GameCanvas2.uiHandle + upImage.getHeight() / 2), Graphics.VCENTER
                        | Graphics.HCENTER);

                graphics.drawImage(leftImage, 0, GameCanvas.screenHeight / 2, Graphics.TOP
                        | Graphics.LEFT);

                graphics.drawImage(rightImage, screenWidth, GameCanvas.screenHeight / 2, Graphics.TOP
                        | Graphics.RIGHT);
                blinkCounter++;
            }
        }
        if (gameState == statePlaying) {

            graphics.setColor(0x000000);
            if (level > 3 && level <= 6) {
                graphics.setColor(0xFFFFFF);
            }

            // The score text is drawn at the overlay's getX() value as its y position, so the HUD
            // starts at the same offset the spawner uses as its top limit.
            textRenderer.drawText(graphics, "Score:" + score, screenWidth, overlay.getX(), 4, 1);

            // The score also grows by 10 on every painted play frame. Example: at 2500 the
            // multiplier becomes 2. A score exactly on a boundary such as 4000 matches no branch
            // and keeps the previous multiplier.
            score = score + 10;
            if (score > 2000 && score < 4000) {
                multiplier = 2;
            } else if (score > 4000 && score < 6000) {
                multiplier = 3;
            } else if (score > 6000 && score < 8000) {
                multiplier = 3;
            } else if (score > 8000 && score < 10000) {
                multiplier = 4;
            } else if (score > 10000) {
                multiplier = 5;
            }

            if (timeLeft == -1) {
                gameState = gameOverState;
            }

            // The stored high score is read and parsed on every play frame; an empty string counts
            // as 0, and the new score is written as soon as it is higher.
            int highScore = 0;
            String savedScore = SaveStore.getValue("score");
            if (savedScore.length() > 0) {
                highScore = Integer.parseInt(savedScore);
            }

            if (highScore < score) {
                SaveStore.setValue("score", score + "");
            }

        }

        // Every state but loading hides the overlay and draws it anchored at the bottom-left
        // corner of the screen.
        if (gameState != loadingState) {
            graphics.setClip(0, 0, screenWidth, GameCanvas.screenHeight);
            overlay.setVisible(false);
            overlay.drawAt(graphics, 0, GameCanvas.screenHeight);
        }

        if (gameState == 0) {
            graphics.drawImage(okImage, 0, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        }

        // if game over
        if (gameState == gameOverState) {
            // score is cleared below, so on later game-over frames it is 0 and finalScore keeps
            // the value taken on the first frame.
            if (score != 0) {
                finalScore = score;
            }
            score = 0;
            multiplier = 1;
            soundPlayer.stop();
            GameFlow.playing = false;

            graphics.drawImage(GameCanvas.gameOverImage, screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            int highScore = 0;
            String savedScore = SaveStore.getValue("score");
            if (savedScore.length() > 0) {
                highScore = Integer.parseInt(savedScore);
            }
            textRenderer.drawText(graphics, "Score:" + finalScore, screenWidth, overlay.getX(), 4, 1);
            textRenderer.drawText(graphics, "HighScore", screenWidth / 2 - 53, GameCanvas.screenHeight / 2 + (GameCanvas.gameOverImage.getHeight() / 2), 3, 1);
            // The fifth entry of the menu's score table is shown under the game-over image; its x
            // centers the text at 15 pixels per character, so a 10-character string starts 75
            // pixels left of the middle.
            String str = "" + GameMidlet.menuCanvas.playerScores[4] + "By" + GameMidlet.menuCanvas.playerNames[4];
            if (GameMidlet.menuCanvas.playerScores[4] > 0) {
                textRenderer.drawText(graphics, str, screenWidth / 2 - ((str.length()) * 15) / 2, GameCanvas.screenHeight / 2 + (GameCanvas.gameOverImage.getHeight() / 2) + 17, 3, 1);
            }

            graphics.drawImage(tryAgainImage, 0, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawImage(submitScoreImage, screenWidth / 2, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.HCENTER);

            if (!GameMidlet.isNokiaAsha501()) {
                graphics.drawImage(GameCanvas2.backImage, screenWidth, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

        //if game playing
        if (gameState == statePlaying) {

            // The bottom-left button is play when the game is paused and pause when it is running;
            // keyPressed's toggle branch switches between them.
            if (!GameFlow.playing) {
                graphics.drawImage(GameCanvas.playImage, 0, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                if (!GameMidlet.isNokiaAsha501()) {
                    graphics.drawImage(GameCanvas2.backImage, screenWidth, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                }
            } else if (GameFlow.playing && running) {
                graphics.drawImage(pauseImage, 0, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                if (!GameMidlet.isNokiaAsha501()) {
                    graphics.drawImage(GameCanvas2.backImage, screenWidth, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                }
            }

        }

        // if level complete
        if (gameState == levelCompleteState) {
            soundPlayer.stop();
            GameFlow.playing = false;
            graphics.drawImage(GameCanvas.levelCompleteImage, screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
            graphics.drawImage(nextLevelImage, 0, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

            if (!GameMidlet.isNokiaAsha501()) {
                graphics.drawImage(GameCanvas2.backImage, screenWidth, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }

        }

        // if it completes all the levels
        if (gameState == congratsState) {
            soundPlayer.stop();
            graphics.drawImage(congratsImage, screenWidth / 2, GameCanvas.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

            if (!GameMidlet.isNokiaAsha501()) {
                graphics.drawImage(GameCanvas2.backImage, screenWidth, GameCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }

            GameFlow.playing = false;

            return;
        }

        // loading screen
        if (gameState == loadingState) {
            soundPlayer.stop();

            overlay.setVisible(true);

            boolean res;
            res = overlay.drawAds(graphics);
            if (!res) {
                levelFinished();
            }

            return;
        }
    }

    public final void setScene(LevelRenderer sc) {
        scene = sc;
    }

    /**
     * Each show starts a new thread; run() only loops while gameThread is the current thread, so
     * an older loop ends on its next check.
     */
    protected final void showNotify() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    protected final void hideNotify() {

    }

    public final void run() {
        // The loop also needs running to be true and a scene set through setScene, otherwise the
        // thread ends at once.
        while (scene != null && running && gameThread == Thread.currentThread()) {
            long millis = System.currentTimeMillis();
            if (GameFlow.isPlaying()) {
                if (scene != null) {
                    LevelLoader.world.step();
                }
                repaint();
            }
            // Example: if the step and repaint took 30 ms, the thread sleeps 50 ms; if they took
            // 100 ms, it sleeps 0 ms and the next iteration starts at once.
            long sleepTime = Math.max(GameCanvas.frameDelay - (System.currentTimeMillis() - millis), 0);
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The tick counter advances even while the game is paused, but the item spawning below
            // only looks at tick and the count checks, not at GameFlow.isPlaying().
            tick++;
            if (itemSpawner == null) {
                itemSpawner = new AdList();
            }

            // periodically spawn new items while there are few enough ahead of the helicopter
            if (tick % 15 == 0 && isLightSpawnAllowed()) {
                int y = Utils.randomBetween(overlay.getX(), screenHeight
                        - overlay.getHeight());

                int number = Utils.randomBetween(1, 6);
                this.itemSpawner.spawnItem(y, number);
            }
            // Medium items, always kind 5, are tried every 5 ticks but only while at most
            // maxMediumCount of them are ahead of the helicopter.
            if (tick % 5 == 0 && isMediumSpawnAllowed()) {
                int y = Utils.randomBetween(overlay.getX(), screenHeight - overlay.getHeight());

                int number = 5;
                this.itemSpawner.spawnItem(y, number);
            }
            // Heavy items, kinds drawn from 6 to 11, are tried every 30 ticks and limited by
            // maxHeavyCount.
            if (tick % 30 == 0 && isHeavySpawnAllowed()) {
                int y = Utils.randomBetween(overlay.getX(), screenHeight
                        - overlay.getHeight());
                int number = Utils.randomBetween(6, 11);
                this.itemSpawner.spawnItem(y, number);
            }
        }

    }

    /**
     * Counts objects right of Helicopter.heliX with shape index 4 or less and stops counting once
     * the count passes multiplier. Example: with multiplier 1, two such objects ahead give 2 > 1
     * and spawning is refused. Any exception during the scan also refuses spawning.
     */
    private static boolean isLightSpawnAllowed() {
        try {
            int count = 0;
            for (int i = 0; i < LevelLoader.objectCount; i++) {
                if (LevelLoader.objects[i].getPosition().getX() > Helicopter.heliX) {
                    if (LevelLoader.objects[i].getShape().getIndex() <= 4) {
                        count++;
                        if (count > multiplier) {
                            break;
                        }
                    }
                }
            }
            if (count > multiplier) {
                return false;
            }
            return true;
        } catch (Exception exception) {
            System.out.println(" Exception " + exception);
            return false;
        }
    }

    /**
     * Same scan as isLightSpawnAllowed but for shape indices above 5; with maxHeavyCount 1, a
     * second heavy item ahead blocks new ones.
     */
    private static boolean isHeavySpawnAllowed() {
        try {
            int count = 0;
            for (int i = 0; i < LevelLoader.objectCount; i++) {
                if (LevelLoader.objects[i].getPosition().getX() > Helicopter.heliX) {
                    if (LevelLoader.objects[i].getShape().getIndex() > 5) {
                        count++;
                        if (count > maxHeavyCount) {
                            break;
                        }
                    }
                }
            }
            if (count > maxHeavyCount) {
                return false;
            }
            return true;
        } catch (Exception exception) {
            System.out.println(" Exception " + exception);
            return false;
        }
    }

    /**
     * Same scan for shape index 5; up to 10 of these ahead still allow spawning, and an eleventh
     * blocks it.
     */
    private static boolean isMediumSpawnAllowed() {
        try {
            int count = 0;
            for (int i = 0; i < LevelLoader.objectCount; i++) {
                if (LevelLoader.objects[i].getPosition().getX() > Helicopter.heliX) {
                    if (LevelLoader.objects[i].getShape().getIndex() == 5) {
                        count++;
                        if (count > maxMediumCount) {
                            break;
                        }
                    }
                }
            }
            if (count > maxMediumCount) {
                return false;
            }
            return true;
        } catch (Exception exception) {
            System.out.println(" Exception " + exception);
            return false;
        }
    }

    /**
     * Left and right releases clear the held flags, while up and down releases call flyUp or
     * flyDown again. This only happens while playing in statePlaying.
     */
    protected final void keyReleased(int key) {
        switch (key) {
            case -4:
                if (GameFlow.playing == true && gameState == GameCanvas.statePlaying) {
                    rightHeld = false;
                }
                break;

            case -1:
                if (GameFlow.playing == true && gameState == GameCanvas.statePlaying) {
                    Helicopter.flyUp();
                }
                break;
            case -2:
                if (GameFlow.playing == true && gameState == GameCanvas.statePlaying) {
                    Helicopter.flyDown();
                }
                break;

            case -3:
                if (GameFlow.playing == true && gameState == GameCanvas.statePlaying) {
                    leftHeld = false;
                }
                break;
        }
    }

    /**
     * Every key path that does not return early ends by forwarding the key to the ad overlay and
     * repainting.
     */
    protected final void keyPressed(int key) {
        switch (key) {
            case -7:

                // The back key is ignored while loading and on the help screen; the help-screen
                // return also skips forwarding the key to the overlay.
                if (gameState != loadingState) {
                    if (gameState == 0) {
                        return;
                    } else {
                        this.soundPlayer.stop();
                        overlay.setNavigation(false, false);
                        returnToMenu();
                    }
                }
                break;

            // The left soft key starts the selected level from the help screen, where the level
            // file number is LevelSelector.selectedLevel plus 1, and toggles pause and resume
            // while playing. On game over or level complete it stores progress and reloads the
            // level numbered by level. After levelFinished that is the next level; after a game
            // over it is the same one.
            case -6: {
                if (gameState != gameOverState && gameState != levelCompleteState) {
                    if (gameState == 0) {

                        int levelNumber = LevelSelector.selectedLevel + 1;
                        GameCanvas2.startLevel("/Lavel/" + levelNumber + ".phy");
                        soundPlayer.play(-1);
                        gameState = GameCanvas.statePlaying;
                        GameFlow.resumeGame();
                    } else if (gameState == GameCanvas.statePlaying && GameFlow.playing) {
                        soundPlayer.stop();
                        GameFlow.pauseGame();
                    } else if (gameState == GameCanvas.statePlaying && GameFlow.playing == false) {
                        GameFlow.resumeGame();
                        soundPlayer.play(-1);
                    }
                } else {
                    // Progress is only saved when it is higher than what is stored, so replaying
                    // an earlier level never lowers the unlocked level.
                    if (LevelSelector.loadLevel() < level) {
                        LevelSelector.saveLevel(level);
                    }

                    this.enemyCollided = false;
                    this.leftHeld = false;
                    this.rightHeld = false;
                    GameFlow.loadScene("/Lavel/" + level + ".phy");
                    GameFlow.resumeGame();
                    GameFlow.startGame();
                    this.soundPlayer.play(-1);
                    resetLevelState();
                }
            }
            break;
            case -1:
                if (GameFlow.playing == true && gameState == GameCanvas.statePlaying) {
                    Helicopter.flyUp();
                } else if (gameState == 0) {
                    this.textScroller.scrollUp();
                }
                overlay.setNavigation(true, false);
                break;

            case -2:
                if (GameFlow.playing == true && gameState == GameCanvas.statePlaying) {
                    Helicopter.flyDown();

                } else if (gameState == 0) {
                    this.textScroller.scrollDown();
                }
                overlay.setNavigation(false, true);
                break;
            case -4:
                // Left and right need only GameFlow.playing, not statePlaying; they move once now
                // and set the held flag that paint() keeps acting on.
                if (GameFlow.playing == true) {
                    Helicopter.flyRight();
                    rightHeld = true;
                    repaint();
                }

                break;

            case -3:
                if (GameFlow.playing == true) {
                    Helicopter.flyLeft();
                    leftHeld = true;
                    repaint();
                }
                break;
            // Submit score only acts on the game-over screen: it goes back to the menu and opens
            // the name form there.
            case -5:
                System.out.println("Press on submit score");
                if (gameState == gameOverState) {
                    returnToMenu();
                    GameMidlet.menuCanvas.showNameForm();
                }
            break;
            default:
                break;
        }
        System.out.println("click on add ");
        overlay.forwardKey(key);
        repaint();
    }

    // shows the congratulations screen after the last level, otherwise the level-complete screen
    public final void levelFinished() {
        // Example: with defaultCount 10, finishing level 10 shows the congratulations screen;
        // finishing level 3 sets level to 4, which the next-level key then loads.
        if (level == GameFlow.defaultCount) {
            gameState = GameCanvas.congratsState;
        } else {
            gameState = GameCanvas.levelCompleteState;
            level++;
        }

        repaint();
    }

    public final void onIdle() {
    }

    /**
     * Taps are mapped to key codes by region, checked in order: the back image area at the bottom
     * right, the submit button at the bottom center on game over, the soft-key area at the bottom
     * left, then the four touch controls while playing. Taps outside these go to the ad overlay.
     */
    protected final void pointerPressed(int x, int y) {
        lastPointerY = y;
        dragCount = 0;
        if (gameState != loadingState && x > screenWidth - GameCanvas2.backImage.getWidth() && x < screenWidth && y > screenHeight - GameCanvas2.backImage.getHeight() && y < screenHeight) {
            if (gameState != loadingState) {
                this.keyPressed(-7);
                return;
            }
        } else if (gameState == gameOverState && x > (screenWidth / 2 - submitScoreImage.getWidth() / 2) && x < (screenWidth / 2 + submitScoreImage.getWidth() / 2) && y > screenHeight - submitScoreImage.getHeight() && y < screenHeight) {
            this.keyPressed(-5);
            return;

        } else if (x < GameCanvas2.backImage.getWidth() && y > screenHeight - GameCanvas2.backImage.getHeight() && y < screenHeight) {
            this.keyPressed(-6);
            return;
        }
        if (gameState == GameCanvas.statePlaying) {
            // The left and right zones are the outer quarters of the width between uiHandle and
            // the top of the up/down row; the up and down zones split that bottom row at half the
            // width.
            if (x > 0 && x < screenWidth / 4 && y > GameCanvas2.uiHandle
                    && y < screenHeight - (GameCanvas2.uiHandle + upImage.getHeight())) {
                this.keyPressed(-3);
                return;
            } else if (x > screenWidth - (screenWidth / 4) && x < screenWidth && y > GameCanvas2.uiHandle
                    && y < screenHeight - (GameCanvas2.uiHandle + upImage.getHeight())) {
                this.keyPressed(-4);
                return;
            } else if (x > 0 && x < screenWidth - (screenWidth / 2) && y > screenHeight - (GameCanvas2.uiHandle + upImage.getHeight())
                    && y < screenHeight - GameCanvas2.uiHandle) {
                this.keyPressed(-1);
                return;
            } else if (x > (screenWidth / 2) && x < screenWidth && y > screenHeight - (GameCanvas2.uiHandle + upImage.getHeight())
                    && y < screenHeight - GameCanvas2.uiHandle) {
                this.keyPressed(-2);
                return;
            }
        }
        overlay.handlePointer(x, y);
        repaint();
    }

    /**
     * Release zones differ from press zones: left and right extend down to the bottom row, and up
     * and down only cover the middle half of the width, so a release there triggers another flyUp
     * or flyDown.
     */
    protected final void pointerReleased(int x, int y) {
        if (gameState == GameCanvas.statePlaying) {
            if (x > 0 && x < screenWidth / 4 && y > GameCanvas2.uiHandle
                    && y < screenHeight - GameCanvas2.uiHandle) {
                this.keyReleased(-3);
                return;
            } else if (x > screenWidth - (screenWidth / 4) && x < screenWidth && y > GameCanvas2.uiHandle
                    && y < screenHeight - GameCanvas2.uiHandle) {
                this.keyReleased(-4);
                return;
            } else if (x > (screenWidth / 4) && x < screenWidth - (screenWidth / 2) && y > screenHeight - (GameCanvas2.uiHandle + upImage.getHeight())
                    && y < screenHeight - GameCanvas2.uiHandle) {
                this.keyReleased(-1);
                return;
            } else if (x > (screenWidth / 2) && x < screenWidth - (screenWidth / 4) && y > screenHeight - (GameCanvas2.uiHandle + upImage.getHeight())
                    && y < screenHeight - GameCanvas2.uiHandle) {
                this.keyReleased(-2);
                return;
            }
        }

    }

    protected final void pointerDragged(int x, int y) {

        // Only every fourth drag event scrolls, which slows the help text scrolling; the direction
        // comes from comparing with the press position.
        dragCount++;
        if (dragCount % 4 == 0) {
            if (this.lastPointerY > y) {
                if (gameState == 0) {
                    textScroller.scrollUp();
                }
            } else if (gameState == 0) {
                textScroller.scrollDown();
            }

            repaint();
        }
    }
}
