package Class;

import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.Test;

/**
 * Toggles sound with menu item 4 and checks the game's music Player state. The music must play
 * only while sound is on and a level runs.
 */
public class SoundTest {

    /**
     * Reaches the Player inside the game canvas's private soundPlayer and returns its state.
     */
    private int musicState() throws Exception {
        Object music = Emulator.field(GameMidlet.midlet.gameCanvas, "soundPlayer");
        return ((Player) Emulator.field(music, "player")).getState();
    }

    @Test
    public void soundItemTogglesWhetherTheGamePlaysMusic() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        // With the game jad, sound starts off.
        assertFalse(GameCanvas2.soundOn);
        Emulator.choose(4);
        Emulator.waitFor("sound on", () -> GameCanvas2.soundOn);
        Emulator.play();
        assertEquals(Player.STARTED, musicState());
        Emulator.key(-7);
        Emulator.waitFor("menu", () -> Emulator.current() == GameMidlet.menuCanvas);
        assertNotEquals(Player.STARTED, musicState());
        Emulator.choose(4);
        Emulator.waitFor("sound off", () -> !GameCanvas2.soundOn);
        Emulator.play();
        assertNotEquals(Player.STARTED, musicState());
    }
}
