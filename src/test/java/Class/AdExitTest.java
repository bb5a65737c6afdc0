/*
 * With the no-ads jad, menu item 5 must end the game, so the current MIDlet stops being a
 * GameMidlet.
 */
package Class;

import org.junit.Test;

import org.microemu.MIDletBridge;

public class AdExitTest {

    @Test
    public void exitInTheAdPathEndsTheMidlet() throws Exception {
        Emulator.toMenu(Emulator.NOADS_JAD);
        Emulator.choose(5);
        Emulator.waitFor("midlet destroyed", () -> !(MIDletBridge.getCurrentMIDlet() instanceof GameMidlet));
    }
}
