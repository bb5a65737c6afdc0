/*
 * Full-screen startup splash. A timer repaints it once a second: paints 0 to 4 draw a centred logo
 * on grey, later paints draw the scaled splash image, and from paint 10 a prompt band is added.
 * After that a key press or a touch loads the menu level and shows the menu through GameFlow.
 */
package Class;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdSettings;

public final class SplashCanvas extends Canvas {

    private Image mainImage;
    private Image splashImage;
    private Timer timer;
    private RepaintTask repaintTask;
    /**
     * Counts paint calls, including those requested by keyPressed. The thresholds 5 and 10 control
     * what is drawn and when input is accepted.
     */
    private int paintCount = 0;
    private int screenHeight;
    private int screenWidth;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Set to true by the first pointer press and never reset in this class.
     */
    public static boolean touchEnabled = false;

    public SplashCanvas(GameMidlet midlet) {
        setFullScreenMode(true);
        screenHeight = getHeight();
        screenWidth = getWidth();
        this.repaintTask = new RepaintTask(this);
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(this.repaintTask, 0L, 1000L);
        }
        try {
            this.mainImage = Image.createImage("/res/splash/main.png");
            this.splashImage = Image.createImage("/res/splash/splash.png");
            // The splash image is stretched to the screen size. If either load fails, the stack
            // trace is printed and that image stays null.
            this.splashImage = Utils.scaleImage(this.splashImage, screenWidth, screenHeight);
            
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    protected final void paint(Graphics g) {
        g.setFont(font);
        if (paintCount < 5) {
            g.setColor(0x00808080);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(this.mainImage, (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
        }
        if (paintCount >= 5) {
            g.drawImage(this.splashImage, (screenWidth / 2), (screenHeight / 2), Graphics.HCENTER | Graphics.VCENTER);
        }
        if (paintCount >= 10) {
            // Screens wider than 128 pixels get a taller band with a touch hint. Narrower screens
            // get a shorter band with a key-only prompt.
            if (screenWidth > 128) {
                g.setColor(0x00000000);
                g.fillRect(0, screenHeight - (font.getHeight() + 20), screenWidth, font.getHeight() + 20);
                g.setColor(0x00FFFFFF);
                g.drawString("Press any key/Touch screen", (screenWidth / 2), screenHeight - (font.getHeight() + 10), Graphics.TOP | Graphics.HCENTER);
            } else {
                g.setColor(0x00000000);
                g.fillRect(0, getHeight() - (font.getHeight() + 5), getWidth(), font.getHeight() + 5);
                g.setColor(0x00FFFFFF);
                g.drawString("Press any key", (getWidth() / 2), getHeight() - (font.getHeight() + 8), Graphics.TOP | Graphics.HCENTER);
            }
            // Cancelling the task stops the once-a-second repaints after the prompt appears. The
            // timer itself is cancelled only when input arrives.
            repaintTask.cancel();
        }
        paintCount++;
    }

    protected final void keyPressed(int keyCode) {
        // Input before the tenth paint only requests a repaint. Each repaint advances paintCount,
        // so pressing keys brings the prompt sooner.
        if (paintCount >= 10) {
            timer.cancel();
            LevelLoader.loadLevel("/Lavel/menu.phy");
            GameFlow.showMenu();
        }
        repaint();
    }

    protected final void pointerPressed(int x, int y) {
        touchEnabled = true;
        AdSettings.setTouchMode(true);
        // After the prompt, a touch inside the screen is treated as a key press with code -5.
        if (x >= 0 && x <= screenWidth && y >= 0 && y <= getHeight()) {
            if (paintCount >= 10) {
                keyPressed(-5);
            }
        }
    }
}
