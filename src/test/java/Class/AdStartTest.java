/*
 * Starting with the no-ads jad must leave "Yes" both in the stored CheckADD value and in
 * GameMidlet.isRFWP by the time the menu shows.
 */
package Class;

import static org.junit.Assert.*;

import org.junit.Test;

public class AdStartTest {

    @Test
    public void startThroughTheAdManagerStoresTheChoiceAndReachesTheMenu() throws Exception {
        Emulator.toMenu(Emulator.NOADS_JAD);
        assertEquals("Yes", SaveStore.getValue("CheckADD"));
        assertEquals("Yes", GameMidlet.isRFWP);
    }
}
