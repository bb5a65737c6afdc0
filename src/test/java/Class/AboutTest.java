/*
 * Drives the game from the menu to the about screen and checks the three about strings, which come
 * from the game jad. Down then selects the privacy link, and the right soft key returns to the
 * menu.
 */
package Class;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.AppInfo;

public class AboutTest {

    @Test
    public void aboutShowsTheJadValuesAndSelectsThePrivacyLink() throws Exception {
        GameCanvas2 menu = Emulator.toMenu(Emulator.GAME_JAD);
        Emulator.choose(2);
        Emulator.waitFor("about", () -> GameCanvas2.screenState == 4);
        assertEquals("Heli Run", AppInfo.aboutLine1);
        assertEquals("Version 1.0.0", AppInfo.aboutLine2);
        assertEquals("Example Studio", AppInfo.developerName);
        Emulator.key(-2);
        // privacySelected is private on the menu canvas, so it is read by reflection.
        Emulator.waitFor("link selected", () -> Emulator.field(menu, "privacySelected"));
        Emulator.key(-7);
        Emulator.waitFor("menu", () -> GameCanvas2.screenState == 1);
    }
}
