package Class;

import java.io.File;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the game in MicroEmulator in the test JVM (one JVM per test class: its state is static). */
final class Emulator {

    /** Jads, relative to the project root (the tests' working directory). */
    static final String GAME_JAD = "src/main/jad/game.jad";
    static final String NOADS_JAD = "src/test/resources/noads.jad";

    /** Gives null or Boolean.FALSE while the awaited state is not there yet. */
    interface Probe<T> {
        T get() throws Exception;
    }

    /** Starts Class.GameMidlet headless with the jad's properties; returns once startApp has run
     *  (the first screen is set asynchronously: waitFor it). */
    static void start(String jad) {
        Headless.main(new String[] {"--appclassloader", "system", "--logCallLocation", "false",
                "Class.GameMidlet", "--propertiesjad", new File(jad).getAbsolutePath()});
    }

    /** Events sent through it are queued to the emulator's event thread: waitFor their effect. */
    static DisplayAccess display() {
        MIDletAccess access = MIDletBridge.getMIDletAccess();
        return access == null ? null : access.getDisplayAccess();
    }

    /** The current Displayable, or null while there is none. */
    static Object current() {
        DisplayAccess display = display();
        return display == null ? null : display.getCurrent();
    }

    /** Presses and releases a key: arrows -1..-4 (up, down, left, right), fire -5, soft keys -6, -7. */
    static void key(int code) {
        DisplayAccess display = display();
        display.keyPressed(code);
        display.keyReleased(code);
    }

    static void pointer(int x, int y) {
        DisplayAccess display = display();
        display.pointerPressed(x, y);
        display.pointerReleased(x, y);
    }

    /** Polls every 20 ms until the probe gives neither null nor false; fails after 10 s. */
    static <T> T waitFor(String what, Probe<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            T value = probe.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }
}
