/*
 * With the game jad, menu item 5 ends the game, so the current MIDlet is no longer a GameMidlet.
 */
package Class;

import org.junit.Test;

import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitItemEndsTheMidlet() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        Emulator.choose(5);
        Emulator.waitFor("midlet destroyed", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet));
    }
}
