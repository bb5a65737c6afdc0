/*
 * Enters level selection by setting inLevel directly and moves over the level grid with the
 * arrows. A tap then starts level 1.
 */
package Class;

import static org.junit.Assert.*;

import org.junit.Test;

public class LevelSelectTest {

    @Test
    public void arrowsMoveOverTheGridOfLevelsAndATapStartsTheLevel() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        GameCanvas2.inLevel = true;
        Emulator.key(-4);
        Emulator.waitFor("right", () -> LevelSelector.selectedLevel == 1);
        Emulator.key(-2);
        // Down from 1 lands on 6, so one row is five levels wide.
        Emulator.waitFor("down a row", () -> LevelSelector.selectedLevel == 6);
        Emulator.key(-2);
        Emulator.key(-1);
        Emulator.waitFor("up a row", () -> LevelSelector.selectedLevel == 1);
        Emulator.pointer(5, 5);
        Emulator.waitFor("level 1", () -> Emulator.current() instanceof GameCanvas);
        // After the tap, selectedLevel reads 0 while GameCanvas.level counts from 1.
        assertEquals(0, LevelSelector.selectedLevel);
        assertEquals(1, GameCanvas.level);
    }
}
