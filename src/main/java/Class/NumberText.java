/*
 * Draws strings with a bitmap font whose sheet holds 26 glyphs per row in four rows; each
 * character's position in charset is its sprite frame number.
 */
package Class;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NumberText {
	private Sprite glyphSprite;
	private static Image glyphImage;
	private String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz<<<<<<<<<<<<<<<<<<<<<:<<<<<<<<<<<<0123456789";
	private int textX;
	private int textY;	

	public NumberText() {
		try {
			glyphImage = Image.createImage("/res/game/mario-numbers.png");
		} catch (Exception ex) {
		}
		// Frames are numbered row by row, so charset index 26 ('a') is the first glyph of the
		// second row.
		glyphSprite = new Sprite(glyphImage, glyphImage.getWidth() / 26, glyphImage.getHeight()/4);
				
	}

	public final void drawText(Graphics g, String text, int xpos, int ypos, 
                                    int xAlignment, int yAlignment) { 
         int length = text.length();
         // the vertical anchor is fixed; the yAlignment argument is not used
         int yAnchor = 1;
  
        if (yAnchor == 1) {
        	textY = ypos;
        } else if (yAnchor == 2) {
        	textY = ypos + 20;
        } else if (yAnchor == 6) {
            textY = ypos + 10;
        }
        
        // 3 anchors the left edge at xpos, 4 the right edge and 5 the center, assuming 15 pixels
        // per glyph: "120" centered at 100 starts at 100 - 45 / 2 = 78. Any other value leaves
        // textX from the previous call.
        if (xAlignment == 3) {
            textX = xpos;
        } else if (xAlignment == 4) {
            textX = xpos - (length * 15);
        } else if (xAlignment == 5) {
            textX = xpos - (length * 15) / 2;            
        }
         
        for (int i = 0; i < text.length(); i++) {
        	 
        	 char curChar = text.charAt(i);
             // Every character must appear in charset; otherwise indexOf gives -1 and setFrame
             // rejects it with an IndexOutOfBoundsException.
             int frame = charset.indexOf(curChar);
            // draw the current character: since all characters are the same size
            // we use the built in setFrame and paint methods
         
             glyphSprite.setRefPixelPosition(textX + i * glyphImage.getWidth()/26, textY);
             glyphSprite.setFrame(frame);
             glyphSprite.paint(g);
        }
	}
}
