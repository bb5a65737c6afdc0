/*
 * Adds three scores directly through HighScoreStore, then opens item 1. The menu must hold them
 * sorted ascending in five slots.
 */
package Class;

import static org.junit.Assert.*;

import org.junit.Test;

public class HighScoresTest {

    @Test
    public void highScoresShowTheStoredNamesBestLast() throws Exception {
        GameCanvas2 menu = Emulator.toMenu(Emulator.GAME_JAD);
        new HighScoreStore(menu).addScore(300, "Bea", "Bea");
        new HighScoreStore(menu).addScore(900, "Ann", "Ann");
        new HighScoreStore(menu).addScore(500, "Cid", "Cid");
        Emulator.choose(1);
        Emulator.waitFor("high scores", () -> GameCanvas2.screenState == 2);
        // Two slots are unused and stay 0, so the scores fill slots 2 to 4 and the best, 900, is
        // last.
        assertArrayEquals(new int[] {0, 0, 300, 500, 900}, menu.playerScores);
        assertEquals("Ann", menu.playerNames[4]);
        assertEquals("Bea", menu.playerNames[2]);
        Emulator.key(-7);
        Emulator.waitFor("menu", () -> GameCanvas2.screenState == 1);
    }
}
