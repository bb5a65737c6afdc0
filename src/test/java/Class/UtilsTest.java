package Class;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/**
 * Checks that randomBetween excludes its upper bound and that scaleImage gives the exact requested
 * size. It also checks that TextScroller keeps its offset between 0 and contentHeight -
 * viewHeight, and how wrapText splits on "!".
 */
public class UtilsTest {

    @Test
    public void randomScaleAndHelpTextBounds() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        boolean[] seen = new boolean[12];
        for (int i = 0; i < 500; i++) {
            // Over 500 draws only 6 to 10 come up, so 11 is excluded.
            seen[Utils.randomBetween(6, 11)] = true;
        }
        assertArrayEquals(new boolean[] {false, false, false, false, false, false, true, true, true, true, true, false}, seen);
        Image scaled = Utils.scaleImage(Image.createImage("/res/game/coins.png"), 30, 7);
        assertEquals(30, scaled.getWidth());
        assertEquals(7, scaled.getHeight());
        TextScroller text = new TextScroller();
        text.setSize(100, 60);
        text.setText("one two three four five six seven eight nine ten eleven twelve thirteen fourteen fifteen sixteen");
        // Scrolling up at the top keeps the offset at 0; twenty Downs must stop at the bottom
        // limit.
        text.scrollUp();
        assertEquals(0, text.scrollOffset);
        for (int i = 0; i < 20; i++) {
            text.scrollDown();
        }
        assertTrue(text.contentHeight > text.viewHeight);
        assertEquals(text.contentHeight - text.viewHeight, text.scrollOffset);
        // A "!" token ends the line and is dropped, although width 1000 fits all words on one
        // line.
        assertArrayEquals(new String[] {"one", "ab"}, TextScroller.wrapText("one ! ab", text.font, 1000));
    }
}
