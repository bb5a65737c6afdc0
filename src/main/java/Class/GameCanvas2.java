/*
 * Drives the menu canvas: a timed loop steps the shared physics world and repaints, and paint
 * chooses what to draw from the static screenState and inLevel flags. On the menu, Fire or a tap
 * wakes the menu bodies so they fall, and updateMenu acts on menuIndex once the first body drops
 * to y 240, either starting level 1, showing a full-screen ad whose end leads through showResults
 * to the score, help or about screen, toggling sound or exiting. Key, pointer and command handlers
 * move between screens, and AdSettings draws banners and receives most keys and taps. High scores
 * live in parallel five-slot arrays that are loaded, sorted and listed.
 */
package Class;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import smapps.AdListener;
import smapps.AdSettings;
import unnamed.AppInfo;

public final class GameCanvas2 extends Canvas implements Runnable, CommandListener, AdListener {

    private LevelRenderer scene;
    /**
     * Target length of one loop iteration in milliseconds; run sleeps off whatever the step and
     * repaint did not use.
     */
    private static int frameDelay = 10;
    /**
     * 1 is the physics menu, 2 the score or help screen, 3 the full-screen ad and SCREEN_ABOUT the
     * about page; being static, the value is shared with other classes.
     */
    public static int screenState = 1;
    private static int SCREEN_ABOUT = 4;
    private int screenWidth;
    private int screenHeight;
    /**
     * Top of the privacy image as last drawn by paint; pointerPressed tests taps against it.
     */
    private int privacyY = 0;
    public static Image menuImages[] = new Image[7];
    private static Image privacyImage;
    private static Image privacySelImage;
    private static Image splashImage;
    public static Image selectImage;
    public static Image unselectImage;
    public static Image backImage;
    private static Image blankImage;
    public static Image helpImage;

    private Thread loopThread;
    /**
     * When false, run neither steps the world nor repaints; starting a level clears it and
     * showMenu sets it again.
     */
    public static boolean repaintEnabled = true;
    /**
     * Selected menu entry, 0 to 5; Down stops at 5, Up at 0, and taps set it from the touched
     * body's shape index.
     */
    public static int menuIndex = 0;

    private static AdSettings ui;
    private TextScroller scrollView;
    private boolean privacySelected = false;
    private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN,
    	Font.SIZE_SMALL);
    public static int uiHandle;
    public static GameMidlet midlet;
    public static boolean inLevel = false;
    public static boolean running = false;
    public static boolean soundOn = false;
    /**
     * Translation applied while drawing the menu scene, kept so pointerPressed can map body
     * positions to screen coordinates.
     */
    private int cameraY;
    private int cameraX;
    /**
     * While true the menu view stays centred on the camera target body; Fire clears it so the
     * bodies fall past a still view.
     */
    public static boolean followCamera = true;
    /**
     * Five slots of names and scores, reset to "***" and 0 and kept parallel by sortScores.
     */
    public String[] playerNames = new String[5];
    public String[] playerNamesCopy = new String[5];
    public int[] playerScores = new int[5];
    private HighScoreStore scoreStore;
    private Command backCommand;
    /**
     * Progress in pixels of the opening curtain: black covers the top half and white the bottom
     * half, each shrinking by 3 per paint until it reaches half the screen height.
     */
    private int slideTop = 0;
    private int slideBottom = 0;
    private int rowGap = 5;
    private Form nameForm;
    private TextField nameField;
    private Command saveCommand;
    private Command cancelCommand;
    /**
     * Y of the last press and count of drag events since it; pointerDragged compares against the
     * press point, not the previous drag point.
     */
    private int pressY = 0;
    private int dragCount = 0;

    /**
     * Initialize the Canvas
     */
    public GameCanvas2(GameMidlet midlet) {
        GameCanvas2.midlet = midlet;

        // Full-screen mode is set before reading the size, since the canvas dimensions can change
        // with it and every layout below uses them.
        this.setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        new NumberText();
    
        // The ad UI is built with the canvas size and this canvas for both listener arguments,
        // then starts disabled.
        ui = AdSettings.getInstance(midlet, screenWidth, screenHeight, this, this, GameMidlet.isRFWP);
        uiHandle = ui.getHandle();
    	
    	ui.setEnabled(false);
        scrollView = new TextScroller();
        scrollView.setSize(Utils.scale(screenWidth, 70), screenWidth - 50);
        // This device gets a soft BACK command; paint then skips the drawn back image.
        if (GameMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(backCommand);
            this.setCommandListener(this);
        }
        // A failed load only prints its trace; every image after the failing one stays null.
        try {
            //Initialize images
            privacyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacySelImage = Image.createImage("/res/menu/privacyPolicy_sel.png");
            splashImage = Image.createImage("/res/splash/splash.png");
            // Splash and help images are stretched to the full canvas.
            splashImage = Utils.scaleImage(splashImage, getWidth(), getHeight());
            helpImage = Image.createImage("/res/game/Help.png");
            helpImage = Utils.scaleImage(helpImage, getWidth(), getHeight());
            blankImage = createBlankImage();
            selectImage = Image.createImage("/res/menu/select.png");
            unselectImage = Image.createImage("/res/menu/unselect.png");
            backImage = Image.createImage("/res/menu/back.png");
            menuImages[0] = Image.createImage("/res/menu/play.png");
            menuImages[1] = Image.createImage("/res/menu/high_score.png");
            menuImages[2] = Image.createImage("/res/menu/about.png");
            menuImages[3] = Image.createImage("/res/menu/help.png");
            menuImages[4] = Image.createImage("/res/menu/exit.png");
            menuImages[5] = Image.createImage("/res/menu/M3.png");
            menuImages[6] = Image.createImage("/res/menu/soundOn.png");

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Fills the score table with placeholders until scores are loaded.
        clearScores();

    }

    private void clearScores() {
        for (int i = 0; i < 5; i++) {
            playerNames[i] = "***";
            playerNamesCopy[i] = "***";
            playerScores[i] = 0;
        }
    }

    protected final void paint(Graphics g) {
    	// Draws in layers: splash, two passes of the translucent overlay, the screen for the
    	// current state, the back image and finally the ad banner.
    	ui.setCanvas(this);
        g.drawImage(splashImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        if (blankImage != null) {
            g.drawImage(blankImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            // Drawing the overlay twice stacks its alpha, giving a stronger tint than one pass.
            g.drawImage(blankImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (screenState == 2) {
            g.setColor(0x808080);
            g.fillRect(0, 0, screenWidth, screenHeight);
            // Index 1 shows the high-score table; any other index that reaches state 2 shows the
            // help image.
            if (menuIndex != 1) {
                g.drawImage(helpImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            } else {
               int topBorder = ui.getTopMargin();
                g.setColor(0x808080);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0xffffff);
                topBorder += 10;
                g.setFont(font);
                g.drawString("Name", 5, topBorder, 0);
                g.drawString("Score", screenWidth - 5, topBorder, Graphics.TOP | Graphics.RIGHT);
                topBorder += font.getHeight() + 10;
                String strTemp = null;
                String strCopyTemp = null;
                // Slots are walked from 4 down to 0; sortScores leaves them ascending, so the best
                // score is listed first.
                for (int i = 4; i >= 0; i--) {
                    // Names of 15 characters or more are cut to 12 plus "...", so a 20-character
                    // name shows as 15 characters.
                    if (playerNames[i].length() >= 15) {
                        strTemp = playerNames[i].substring(0, 12).concat("...");
                    } else {
                        strTemp = playerNames[i];
                    }
                    if (playerNamesCopy[i].length() >= 15) {
                        strCopyTemp = playerNames[i].substring(0, 12).concat("...");
                    }
                    g.drawString(strTemp, 5, topBorder, 0);
                    g.drawString("" + playerScores[i], screenWidth - 5, topBorder, Graphics.TOP | Graphics.RIGHT);
                    // Each row advances by the font height plus rowGap.
                    topBorder += font.getHeight() + rowGap;
                }
            }
        }
        // During a level the menu screens are skipped and only the ad banner is drawn here.
        if (inLevel) {
            ui.drawBanner(g,0, screenHeight);
        } else {
            if (screenState == 1) {
                // updateMenu runs on each menu paint, so menu actions fire from the paint loop
                // once the bodies have dropped.
                updateMenu();
                if (followCamera) {
                    // Offset that centres the camera target body: a body at (100, 400) on a 240 by
                    // 320 clip gives cameraX 20 and cameraY -240.
                    cameraY = -(LevelLoader.world.getBody(LevelRenderer.cameraTarget).getPosition().getY())
                        + g.getClipHeight() / 2;
                    cameraX = -(LevelLoader.world.getBody(LevelRenderer.cameraTarget).getPosition().getX())
                        + g.getClipWidth() / 2;
                    g.translate(cameraX, cameraY);
                }
                scene.drawLevel(g);
                if (followCamera) {
                    // Recomputed after drawing and applied negated, so the graphics origin returns
                    // to screen coordinates for the overlays below.
                    cameraY = -(LevelLoader.world.getBody(LevelRenderer.cameraTarget).getPosition().getY())
                        + g.getClipHeight() / 2;
                    cameraX = -(LevelLoader.world.getBody(LevelRenderer.cameraTarget).getPosition().getX())
                        + g.getClipWidth() / 2;
                    g.translate(-cameraX, -cameraY);
                }
                // With a screen height of 320 the curtain takes 54 paints, slideTop running 0, 3,
                // ..., 159, before it stops at 162.
                if (slideTop < screenHeight / 2) {
                    g.setColor(0x000000);
                    g.fillRect(0, 0, screenWidth, screenHeight / 2
                        - slideTop);
                    slideTop += 3;
                }
                if (slideBottom < screenHeight / 2) {
                    g.setColor(0xffffff);
                    // The white band starts at the middle plus slideBottom and reaches past the
                    // bottom edge; the clip cuts the excess.
                    g.fillRect(0, screenHeight / 2 + slideBottom,
                        screenWidth, screenHeight - slideBottom);
                    slideBottom += 3;
                }

            } else if (screenState == SCREEN_ABOUT) {
                g.setColor(0x808080);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0xffffff);
                // Text starts two font heights above the middle; with a privacy image it also
                // moves up by the image height.
                int topBorder = screenHeight / 2 - (font.getHeight() * 2);
                if (privacyImage != null) {
                    topBorder = topBorder - privacyImage.getHeight();
                    if (!privacySelected) {
                        // The privacy image fills a fifth row below the four text lines, each row
                        // the font height plus 5; screen 320, font 16 and image 30 give rows at
                        // 98, 119, 140, 161 and the image at 182.
                        g.drawImage(privacyImage, screenWidth / 2, topBorder + (4 * (font.getHeight() + 5)),
                        Graphics.TOP | Graphics.HCENTER);
                    } else {
                        g.drawImage(privacySelImage, screenWidth / 2, topBorder + (4 * (font.getHeight() + 5)),
                        Graphics.TOP | Graphics.HCENTER);
                    }
                    g.setColor(0xffffff);
                    g.drawString(AppInfo.aboutLine1, screenWidth / 2, topBorder,
                    Graphics.HCENTER | Graphics.TOP);
                    g.drawString(AppInfo.aboutLine2, screenWidth / 2, topBorder
                        + (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                    g.drawString("Developed By", screenWidth / 2, topBorder
                        + (2 * ((font.getHeight() + 5))), Graphics.HCENTER | Graphics.TOP);
                    g.drawString(AppInfo.developerName, screenWidth / 2, topBorder
                        + (3 * ((font.getHeight() + 5))), Graphics.HCENTER | Graphics.TOP);
                    // Stored for the tap test in pointerPressed.
                    privacyY = topBorder + (4 * (font.getHeight() + 5));
                } else {
                    g.drawString(AppInfo.aboutLine1, screenWidth / 2, topBorder,
                    Graphics.HCENTER | Graphics.TOP);
                    g.drawString(AppInfo.aboutLine2, screenWidth / 2, topBorder
                        + (font.getHeight() + 5), Graphics.HCENTER | Graphics.TOP);
                    g.drawString("Developed By", screenWidth / 2, topBorder
                        + (2 * ((font.getHeight() + 5))), Graphics.HCENTER | Graphics.TOP);
                    g.drawString(AppInfo.developerName, screenWidth / 2, topBorder
                        + (3 * ((font.getHeight() + 5))), Graphics.HCENTER | Graphics.TOP);
                }
            } else if (screenState == 3) {
                // The full-screen ad stays up while drawFullScreen returns true; once it returns
                // false, showResults picks the next screen from menuIndex.
                ui.setFullScreen(true);
            if(!ui.drawFullScreen(g)){
                    showResults();
            }
            }
        }
 
        // The drawn back button marks the screens the right soft key leaves; the Asha 501 uses its
        // BACK command instead.
        if (((screenState == 2 || screenState == SCREEN_ABOUT) || inLevel) && !GameMidlet.isNokiaAsha501()) {
            g.drawImage(backImage, screenWidth, screenHeight,
            Graphics.RIGHT | Graphics.BOTTOM);
        }
        // Restores the whole-canvas clip and banner mode before drawing the banner, except while
        // the full-screen ad owns the canvas.
        if (screenState != 3) {
            g.setClip(0, 0, screenWidth, screenHeight);
            ui.setFullScreen(false);
            ui.drawBanner(g,0, screenHeight);
        }
    }

    public final void setScene(LevelRenderer scene) {
        this.scene = scene;
    }

    protected final void showNotify() {
        // Each show starts a new loop thread; the identity check in run makes any older thread
        // exit.
        loopThread = new Thread(this);
        loopThread.start();
    }

    protected final void hideNotify() {
     }

    public final void run() {
        while (true) {
            // The loop ends when no scene is set, the menu is not running, or a later showNotify
            // has replaced this thread.
            if (scene == null || !running || loopThread != Thread.currentThread()) {
                return;
            }
            long startTime = System.currentTimeMillis();
            if (repaintEnabled) {
                if (scene != null) {
                    LevelLoader.world.step();
                }
                repaint();
            }
            // Remaining frame time: if stepping and repainting took 4 ms, the thread sleeps 6 ms;
            // an overrun is clamped to no sleep.
            long sleepTime = frameDelay - (System
                    .currentTimeMillis() - startTime);

            try {
                Thread.sleep(Math.max(sleepTime, 0));
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Acts only once the first menu body has fallen to y 240 or below, first putting every body to
     * sleep so the scene stops.
     */
    private static void updateMenu() {
        if (screenState == 1) {
            if (LevelLoader.objects[0].getPosition().getY() >= 240) {
                for (int i = 0; i < LevelLoader.objectCount; i++) {
                    LevelLoader.objects[i].setAwake(false);

                }
                // Entry 0 starts level 1 with the menu loop paused, entries 1 to 3 go to the
                // full-screen ad, 4 flips sound and 5 stops the MIDlet.
                if (menuIndex == 0) {
                    inLevel = true;
                    repaintEnabled = false;
                    startLevel("/Lavel/1.phy");
                    return;
                } else if (menuIndex == 1) {

                    screenState = 3;
                } else if (menuIndex == 2) {
                    screenState = 3;
                } else if (menuIndex == 3) {
                    screenState = 3;
                } else if (menuIndex == 4) {
                    if (soundOn) {
                        soundOn = false;
                        return;
                    }
                    if (!soundOn) {
                        soundOn = true;
                        return;
                    }
                
                } else if (menuIndex == 5) {
                    midlet.midpStop();
                }
            }
        }
    }

    /**
     * Handles key press event
     */
    public final void keyPressed(int keyCode) {
        // In a level the key first moves the level selection; the switch below still runs for it.
        if (inLevel) {
        LevelSelector.handleKeyAction(keyCode);
        }
        switch (keyCode) {
            case -2: // Down
                // On the menu Down moves the selection; anywhere else it calls setFocus(false,
                // true) on the ad UI.
                if (!inLevel && (menuIndex < 5 && screenState == 1)) {
                    menuIndex++;
                    ui.setFocus(false, false);
                } else {
                	ui.setFocus(false, true);
                }
                // On state 2 the help text scrolls only when it was reached from entry 3; on the
                // about page Down toggles the privacy selection and moves ad focus to match.
                if (screenState == 2) {//result screen
                    if(menuIndex == 3){
                        scrollView.scrollDown();
                    }
                    ui.setFocus(false, true);
                } else if (screenState == SCREEN_ABOUT) { //Privacy Policy
                    if(privacySelected){
                        privacySelected = false;
                       ui.setFocus(false, true);
                    } else {
                        privacySelected = true;
                        ui.setFocus(false, false);
                    }
                }
                break;
            case -1: // Up
                // Mirrors Down: the selection moves up on the menu, otherwise the ad UI gets
                // setFocus(true, false).
                if (!inLevel && (menuIndex > 0 && screenState == 1)) {
                    menuIndex--;
                    ui.setFocus(false, false);
                } else {
                	ui.setFocus(true, false);
                }
                if (screenState == 2) { //result screen
                    if(menuIndex == 3){
                        scrollView.scrollUp();
                    }
                       ui.setFocus(true, false);
                } else if (screenState == SCREEN_ABOUT) {
                    if(privacySelected){
                        privacySelected = false;
                       ui.setFocus(true, false);
                    } else {
                        privacySelected = true;
                        ui.setFocus(false, false);
                    }
                }
                break;
            case -7: // right soft key
                // Both branches reload the menu level before showMenu, because showMenu wraps
                // whatever world LevelLoader holds.
                if (screenState == 2 || screenState == SCREEN_ABOUT) {
                    LevelLoader.loadLevel("/Lavel/menu.phy");
                    GameFlow.showMenu();
                    followCamera = true;
                    screenState = 1;
                    ui.setFocus(false, false);
                } else if (inLevel) {
                    LevelLoader.loadLevel("/Lavel/menu.phy");
                    GameFlow.showMenu();
                    inLevel = false;
                    followCamera = true;
                    screenState = 1;
                    ui.setFocus(false, false);
                }
                break;
            case -5: // Fire
                // Entry 4 toggles sound and returns at once, so the key never reaches the ad UI
                // and no repaint is requested here.
                if (menuIndex == 4) {
                    if (soundOn) {
                        soundOn = false;
                        return;
                    }
                    if (!soundOn) {
                        soundOn = true;
                        return;
                    }
                }
                // Outside play, and while the game canvas is not running, every menu body is woken
                // and camera following stops, so the bodies fall and updateMenu later acts on
                // menuIndex.
                if (!GameFlow.isPlaying()) {
                    if (!GameCanvas.running) {
                        for (int i = 0; i < LevelLoader.objectCount; i++) {
                            LevelLoader.objects[i].setAwake(true);
                        }
                        followCamera = false;
                    }
                }
              if(screenState == 1){
                    // Loads and sorts scores now so the table is ready when state 2 is reached.
                    if (menuIndex == 1){//high score
                        sortScores();
                    }
                } else if(screenState == SCREEN_ABOUT && privacySelected){
                    GameCanvas2.midlet.iOpenUrl(PrivacyLinks.privacyPolicyUrl);
                }
                break;
        }
        // Every key that did not return early reaches the ad UI, then a repaint is requested.
        ui.handleKey(keyCode);
        repaint();
    }

    /**
     * Resets the table, calls loadScores on a new HighScoreStore given this canvas, then
     * insertion-sorts the slots ascending by score, moving each name with its score; scores 30,
     * 10, 20, 0, 0 become 0, 0, 10, 20, 30. Equal scores keep their order, and any exception ends
     * the sort silently.
     */
    public final void sortScores() {
        try {
            clearScores();
            scoreStore = new HighScoreStore(this);
            scoreStore.loadScores();
            int scoreN = 0;
            for (int i = 1; i < playerNames.length; i++) {
                scoreN = i;
                int tempScore = playerScores[i];
                String tempName = playerNames[i];
                // Shifts larger scores one slot right until the slot for tempScore is found.
                while ((scoreN > 0) && (playerScores[scoreN - 1] > tempScore)) {
                    playerScores[scoreN] = playerScores[scoreN - 1];
                    playerNames[scoreN] = playerNames[scoreN - 1];
                    scoreN--;
                }
                playerScores[scoreN] = tempScore;
                playerNames[scoreN] = tempName;
            }
        } catch (Exception ex) {
        }
    }

    public final void showNameForm() {
        // Builds a form for a name of up to 100 characters, with Save and Back commands handled by
        // this canvas, and shows it.
        nameForm = new Form("Add Score");
        nameField = new TextField("Enter Name", "", 100, TextField.ANY);
        cancelCommand = new Command("Back", Command.BACK, 1);
        saveCommand = new Command("Save", Command.OK, 0);
        nameForm.append(nameField);
        nameForm.addCommand(saveCommand);
        nameForm.addCommand(cancelCommand);
        nameForm.setCommandListener(this);
        GameMidlet.display.setCurrent(nameForm);
    }

    public final void commandAction(Command c, Displayable d) {
        // Back from the name form returns to the main canvas without saving.
        if (c == cancelCommand) {
            GameMidlet.midlet.callMainCanvas();
        } else if(c == backCommand){
            if(screenState == 1){
                GameMidlet.midlet.midpStop();
            } else {
                keyPressed(-7);
            }
        } else {
            // Any other command is taken as Save: a non-empty name stores GameCanvas.finalScore
            // with the name passed in both name arguments; an empty name shows a message and
            // leaves the form open.
            String playerName = nameField.getString();
            if (playerName.length() > 0) {
                scoreStore = new HighScoreStore(this);
                scoreStore.addScore(GameCanvas.finalScore,
                        playerName, playerName);
                GameMidlet.midlet.callMainCanvas();
            } else {
                Utils.showMessage("Enter Valid Name");
            }
        }
    }

    public static void startLevel(String path) {
        // Order matters: loadScene replaces LevelLoader.world, and startGame then wraps that new
        // world for the game canvas.
        GameFlow.loadScene(path);
        GameFlow.startGame();
        GameFlow.inGame = true;
    }

    protected final void pointerPressed(int x, int y) {
        // Kept for pointerDragged, which measures drag direction from this press.
        pressY = y;
        dragCount = 0;
        // In a level, taps select levels; the back-button test below still applies.
        if (inLevel) {
                    LevelSelector.selectLevelAt(x, y);
        } else {
            if (screenState == 1) {
                // Each body's button is a square of side twice buttonRadius around its position,
                // shifted into screen space by the camera offset; a body at (100, 50) with radius
                // 20 and offset (20, 100) matches taps strictly inside x 100 to 140 and y 130 to
                // 170.
                for (int i = 0; i < LevelLoader.objectCount; i++) {
                    int center = LevelLoader.objects[i].getPosition().getX();
                    int startX = center - LevelRenderer.buttonRadius + cameraX;
                    int endX = center + LevelRenderer.buttonRadius + cameraX;
                    center = LevelLoader.objects[i].getPosition().getY();
                    int startY = center - LevelRenderer.buttonRadius + cameraY;
                    int endY = center + LevelRenderer.buttonRadius + cameraY;
                    if (x > startX && x < endX && y > startY && y < endY) {
                        // The touched body's shape index becomes menuIndex and the tap is replayed
                        // as Fire; other indexes are ignored.
                        if (LevelLoader.objects[i].getShape().getIndex() == 0) {
                            menuIndex = 0;
                            keyPressed(-5);
                        } else if (LevelLoader.objects[i].getShape().getIndex() == 1) {
                            menuIndex = 1;
                            keyPressed(-5);
                        } else if (LevelLoader.objects[i].getShape().getIndex() == 2) {
                            menuIndex = 2;
                            keyPressed(-5);
                        } else if (LevelLoader.objects[i].getShape().getIndex() == 3) {
                            menuIndex = 3;
                            keyPressed(-5);
                        } else if (LevelLoader.objects[i].getShape().getIndex() == 4) {
                            menuIndex = 4;
                            keyPressed(-5);
                        } else if (LevelLoader.objects[i].getShape().getIndex() == 5) {
                            menuIndex = 5;
                            keyPressed(-5);
                        }
                    }
                }
            } else if (screenState == SCREEN_ABOUT) {
                if (privacyImage != null) {
                    // The hit box is the privacy image, centred horizontally with its top at
                    // privacyY; a tap opens a fixed page through platformRequest, not the URL that
                    // Fire opens.
                    if (x > (getWidth() / 2 - privacyImage.getWidth() / 2) && x < (getWidth() / 2 + privacyImage.getWidth() / 2) && y > privacyY && y < (privacyY + privacyImage.getHeight())) {
                        try {
                            GameCanvas2.midlet.platformRequest("http://vendor.example/privacypolicy.html");
                        } catch (ConnectionNotFoundException ex) {
                            ex.printStackTrace();
                         }
                        }
                }
            }
        }
        // A tap in the back image's corner on the score, about or level screens acts as the right
        // soft key; every other tap goes to the ad UI.
        if (( (screenState == 2 || screenState == SCREEN_ABOUT) || inLevel) && (x > screenWidth - backImage.getWidth() && y > screenHeight - backImage.getHeight() && y < screenHeight)) {
            keyPressed(-7);
        } else {
            ui.handlePointer(x, y);
        }
    }

    protected final void pointerDragged(int x, int y) {
        // Only every fourth drag event scrolls, giving one scroll step per four events.
        dragCount++;
        if (dragCount % 4 == 0) {
            // Direction comes from the original press, so a drag that turns back keeps scrolling
            // the first way until it crosses the press point.
            if (pressY > y) {//move up
                if(menuIndex == 3){
                    scrollView.scrollUp();
                    repaint();
                }
            } else { //down
                if(menuIndex == 3){
                    scrollView.scrollDown();
                    repaint();
                }
            }
        }
    }

    public final void showResults() {
        // Entry 2 leads to the about page; every other entry shows state 2, where paint picks the
        // score table or the help image.
        if (menuIndex != 2) {
            screenState = 2;
        } else {
            screenState = SCREEN_ABOUT;
        }
        repaint();
    }

    private Image createBlankImage() {
        // One int per pixel, so a 240 by 320 screen needs 76,800 entries, about 300 KB before the
        // image is made.
        int[] rgb = new int[screenWidth * screenHeight];
        int length = rgb.length;
        while (length-- != 0) {
            // ARGB with alpha 0x55, that is 85 of 255, so the blue overlay is partly see-through;
            // createRGBImage is told to honour that alpha.
            rgb[length] = 0x550000FF;
        }
        return Image.createRGBImage(rgb, screenWidth,
                screenHeight, true);
    }

    /**
     * Lets other classes request a repaint of this canvas.
     */
    public final void redrawCanvas() {
        repaint();
    }
}
