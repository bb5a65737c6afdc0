/*
 * Holds one text label with a position and colour, set through setValue, and draws it in an italic
 * monospace font on each frame.
 */
package Class;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class FloatingText {
    
    private int x=0;
    private int y=-10;
    private String text="";
    private Font font=Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
    private int color;
    
    public final void setValue(String text, int x,int y,int color){
        System.out.println(" setValue x "+x+" y "+y);
        this.text=text;
        this.x=x;
        this.y=y;
        this.color=color;
    }
    
    public final void draw(Graphics gfx){
        gfx.setFont(font);
        gfx.setColor(color);
        gfx.drawString(text,x,y,0);
        // The text rises five pixels per draw while it is above -10. From y=3 it goes to -2, then
        // -7, then -12, and then it stops.
        if (y>-10){
            y-=5;
        }
    }
    
}
