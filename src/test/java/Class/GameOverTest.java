/*
 * Crashes the heli, checks that the final score was saved, and restarts with the left soft key. It
 * then crashes again and leaves with the right soft key.
 */
package Class;

import static org.junit.Assert.*;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void heliLeavingTheScreenEndsTheGameThenTryAgainAndBackToMenu() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        Emulator.play();
        Emulator.crash();
        Emulator.waitFor("score kept", () -> GameCanvas.finalScore > 0);
        assertEquals(GameCanvas.finalScore, Integer.parseInt(SaveStore.getValue("score")));
        Emulator.key(-6);
        // A heli near the top (y below 100) shows the level was started again rather than left
        // crashed.
        Emulator.waitFor("playing again", () -> GameCanvas.gameState == 1 && Helicopter.target.getPosition().getY() < 100);
        Emulator.crash();
        Emulator.key(-7);
        Emulator.waitFor("menu", () -> Emulator.current() == GameMidlet.menuCanvas);
    }
}
