package Class;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

/**
 * After a crash, Fire opens the "Add Score" form. Commands are then sent straight to the menu
 * canvas, which handles them. Saving with an empty name shows an alert and returns to the form.
 * Saving a name stores the final score under it. Back leaves a second form for the menu without
 * saving.
 */
public class SubmitScoreTest {

    @Test
    public void fireOnGameOverOpensAddScoreWhichSavesANameOrAsksForOne() throws Exception {
        GameCanvas2 menu = Emulator.toMenu(Emulator.GAME_JAD);
        Emulator.play();
        Emulator.crash();
        Emulator.key(-5);
        Form form = Emulator.waitFor("Add Score", () -> Emulator.current() instanceof Form ? (Form) Emulator.current() : null);
        assertEquals("Add Score", form.getTitle());
        // saveCommand is private on the menu, so it is fetched by reflection.
        Command save = (Command) Emulator.field(menu, "saveCommand");
        menu.commandAction(save, form);
        Alert alert = Emulator.waitFor("alert", () -> Emulator.current() instanceof Alert ? (Alert) Emulator.current() : null);
        assertEquals("Enter Valid Name", alert.getString());
        // The alert is dismissed through the display, as a user would, and the form must come
        // back.
        Emulator.display().commandAction(Alert.DISMISS_COMMAND, alert);
        Emulator.waitFor("form again", () -> Emulator.current() == form);
        ((TextField) form.get(0)).setString("Ann");
        menu.commandAction(save, form);
        Emulator.waitFor("menu", () -> Emulator.current() == menu);
        // Sorting puts the highest score at index 4, where the new entry is expected.
        menu.sortScores();
        assertEquals("Ann", menu.playerNames[4]);
        assertEquals(GameCanvas.finalScore, menu.playerScores[4]);
        // showNameForm opens the form again directly, without a new game over.
        menu.showNameForm();
        Form again = Emulator.waitFor("Add Score", () -> Emulator.current() instanceof Form ? (Form) Emulator.current() : null);
        menu.commandAction((Command) Emulator.field(menu, "cancelCommand"), again);
        Emulator.waitFor("menu after Back", () -> Emulator.current() == menu);
    }
}
