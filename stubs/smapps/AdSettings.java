/* Plain stand-in for the ad SDK, which is not served by any registry: no ad is ever loaded or
 * shown, and nothing here calls a network. */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdSettings {

    private static AdSettings shared;

    public static AdSettings create(MIDlet midlet, int width, int height, Canvas canvas,
            AdCallback callback, String mode) {
        return new AdSettings();
    }

    public static synchronized AdSettings getInstance(MIDlet midlet, int width, int height,
            Canvas canvas, AdListener listener, String mode) {
        if (shared == null) {
            shared = new AdSettings();
        }
        return shared;
    }

    public static void setTouchMode(boolean touch) {
    }

    public int getX() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public int getHandle() {
        return 0;
    }

    public int getTopMargin() {
        return 0;
    }

    /** No ad to draw: false, and the caller goes on. */
    public boolean drawAds(Graphics g) {
        return false;
    }

    public boolean drawFullScreen(Graphics g) {
        return false;
    }

    public void drawAt(Graphics g, int x, int y) {
    }

    public void drawBanner(Graphics g, int x, int y) {
    }

    public void update(Canvas canvas) {
    }

    public void setCanvas(Canvas canvas) {
    }

    public void setEnabled(boolean enabled) {
    }

    public void setVisible(boolean visible) {
    }

    public void setFullScreen(boolean fullScreen) {
    }

    public void setFocus(boolean first, boolean second) {
    }

    public void setNavigation(boolean first, boolean second) {
    }

    public void forwardKey(int key) {
    }

    public void handleKey(int key) {
    }

    public void handlePointer(int x, int y) {
    }
}
