/*
 * A key on the splash brings the menu canvas. With the game jad, CheckADD is stored as the empty
 * string.
 */
package Class;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashThenAKeyBringsTheMenu() throws Exception {
        GameCanvas2 menu = Emulator.toMenu(Emulator.GAME_JAD);
        assertSame(GameMidlet.menuCanvas, menu);
        assertEquals("", SaveStore.getValue("CheckADD"));
    }
}
