package Class;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Actor;

/**
 * The left soft key pauses a running level: the heli's fixed-point y must stay the same for 400
 * ms. A second press resumes play and moves the heli again.
 */
public class PauseTest {

    @Test
    public void leftSoftKeyStopsAndResumesTheWorld() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        Emulator.play();
        Emulator.key(-6);
        Emulator.waitFor("paused", () -> !GameFlow.isPlaying());
        Actor heli = Helicopter.target;
        int y = heli.getPosition().y;
        Thread.sleep(400);
        assertEquals(y, heli.getPosition().y);
        Emulator.key(-6);
        Emulator.waitFor("heli moves again", () -> heli.getPosition().y != y);
    }
}
