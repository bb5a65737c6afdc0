/*
 * Image that moves up two pixels per draw while zigzagging sideways. It goes one pixel right per
 * draw until x equals the canvas width, then four pixels left per draw until x is zero or less.
 * Callers use getY to find when it has left the top.
 */
package Class;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class OscillatingImage {

    private Image image = null;
    private int x;
    private int y;
    private boolean movingRight = true;

    public OscillatingImage(int x, int y, Image image) {
        this.x = x;
        this.y = y;
        this.image = image;
    }

    public final void draw(Graphics g) {

        g.drawImage(this.image, this.x, this.y, Graphics.VCENTER | Graphics.HCENTER);
        this.y -= 2;
        if (movingRight == true) {
            this.x++;
            if (this.x == GameCanvas.instance.getWidth()) {
                this.x -= 4;
                movingRight = false;
            }
        } else {
            this.x -= 4;
            if (this.x <= 0) {
                this.x++;
                movingRight = true;
            }
        }
    }

    public final int getY() {
        return this.y;
    }
}
