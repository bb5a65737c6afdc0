/*
 * Leaving a running level with the right soft key must reload the menu and stop the game loop. The
 * menu must then still react, opening item 3.
 */
package Class;

import static org.junit.Assert.*;

import org.junit.Test;

public class BackFromGameTest {

    @Test
    public void rightSoftKeyDuringPlayReturnsToAWorkingMenu() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        Emulator.play();
        Emulator.key(-7);
        Emulator.waitFor("menu", () -> Emulator.current() == GameMidlet.menuCanvas && !GameCanvas.running);
        // Shape index 8 is the one the menu level gives its fixed body, so the camera follows the
        // menu world again.
        assertEquals(8, LevelLoader.world.getBody(LevelRenderer.cameraTarget).getShape().getIndex());
        Emulator.choose(3);
        Emulator.waitFor("help screen", () -> GameCanvas2.screenState == 2);
    }
}
