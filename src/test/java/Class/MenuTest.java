package Class;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Actor;

/**
 * Checks that menu selection moves with Up and Down and stops at the first item. The menu buttons,
 * which are physics bodies, stay still until Fire runs an item and then fall. Leaving the help
 * screen rebuilds the menu with a single loop thread, and a tap on a button runs its item.
 */
public class MenuTest {

    @Test
    public void keysMoveTheSelectionFireAndPointerRunTheItem() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        Emulator.key(-2);
        Emulator.waitFor("down", () -> GameCanvas2.menuIndex == 1);
        Emulator.key(-1);
        Emulator.waitFor("up", () -> GameCanvas2.menuIndex == 0);
        // Up on item 0 must leave it at 0; the sleep gives the event thread time to act before the
        // check.
        Emulator.key(-1);
        Thread.sleep(200);
        assertEquals(0, GameCanvas2.menuIndex);
        Actor first = LevelLoader.objects[0];
        int y = first.getPosition().getY();
        Thread.sleep(200);
        // Moving the selection alone must not drop the buttons.
        assertEquals("buttons wait for Fire", y, first.getPosition().getY());
        Emulator.choose(3);
        Emulator.waitFor("buttons fall", () -> first.getPosition().getY() > y + 20);
        Emulator.waitFor("help screen", () -> GameCanvas2.screenState == 2);
        Emulator.key(-7);
        // A different objects[0] shows that the menu level was loaded anew on return.
        Emulator.waitFor("menu again", () -> GameCanvas2.screenState == 1 && LevelLoader.objects[0] != first);
        Thread.sleep(300);
        // Exactly one thread in GameCanvas2.run means the old menu loop ended when the new one
        // began.
        assertEquals("menu loops", 1, Emulator.loops(GameCanvas2.class));
        Actor about = LevelLoader.objects[2];
        // Tapping at the third button's position selects item 2 and opens the about screen.
        Emulator.pointer(about.getPosition().getX(), about.getPosition().getY());
        Emulator.waitFor("about screen", () -> GameCanvas2.screenState == 4);
        assertEquals(2, GameCanvas2.menuIndex);
    }
}
