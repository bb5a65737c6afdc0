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

    /** Starts the game and presses a key until the menu is current (the splash answers a key once
     *  it has painted ten times; each key repaints it). */
    static GameCanvas2 toMenu(String jad) throws Exception {
        start(jad);
        waitFor("splash", () -> current() instanceof SplashCanvas);
        return waitFor("menu", () -> {
            if (current() == GameMidlet.menuCanvas && GameMidlet.menuCanvas != null) {
                return GameMidlet.menuCanvas;
            }
            key(-3);
            Thread.sleep(50);
            return null;
        });
    }

    /** Moves the menu selection to item with Up/Down and presses Fire. */
    static void choose(int item) throws Exception {
        while (GameCanvas2.menuIndex != item) {
            int before = GameCanvas2.menuIndex;
            key(before < item ? -2 : -1);
            waitFor("selection moved", () -> GameCanvas2.menuIndex != before);
        }
        key(-5);
    }

    /** From the menu: Play, then the left soft key on the help screen starts level 1. */
    static GameCanvas play() throws Exception {
        choose(0);
        GameCanvas game = waitFor("game screen", () -> current() instanceof GameCanvas ? (GameCanvas) current() : null);
        key(-6);
        waitFor("playing", () -> GameCanvas.gameState == 1 && GameFlow.isPlaying());
        return game;
    }

    /** Reads a private field of the game (state the code keeps and does not expose). */
    static Object field(Object owner, String name) throws Exception {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    /** How many threads are in the loop (run()) of the canvas class. */
    static int loops(Class<?> canvas) {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().equals(canvas.getName()) && frame.getMethodName().equals("run")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** Sends the heli off the bottom of the screen and waits for the game-over screen. */
    static void crash() throws Exception {
        Helicopter.target.getPosition().y += 400 << 12;
        waitFor("game over", () -> GameCanvas.gameState == GameCanvas.gameOverState);
    }
}
