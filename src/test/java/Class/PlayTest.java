package Class;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Actor;

/**
 * Starts level 1 with one game loop. The heli sinks on its own, rises after Up, and sinks back
 * within 2.5 s. Spawned items ahead of it move left, and the score rises.
 */
public class PlayTest {

    @Test
    public void levelOneStepsTheHeliAndSpawnsItemsThatFlyLeft() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        Emulator.play();
        Thread.sleep(300);
        // The sleep lets any stray loop thread show up before counting.
        assertEquals("game loops", 1, Emulator.loops(GameCanvas.class));
        Actor heli = Helicopter.target;
        assertEquals(0, heli.getShape().getIndex());
        int y = heli.getPosition().getY();
        Emulator.waitFor("heli sinks", () -> heli.getPosition().getY() > y + 3);
        long tapped = System.currentTimeMillis();
        Emulator.key(-1);
        // The height is taken right after the key, so the lift is measured from there.
        int top = heli.getPosition().getY();
        Emulator.waitFor("heli lifted", () -> heli.getPosition().getY() < top - 3);
        Emulator.waitFor("heli sinks back", () -> heli.getPosition().getY() > top);
        assertTrue("sinks back within 2.5 s of the tap", System.currentTimeMillis() - tapped < 2500);
        Actor item = Emulator.waitFor("an item ahead", () -> {
            // The newest object is the last of objectCount entries; only one right of the heli
            // counts as an item ahead.
            Actor newest = LevelLoader.objects[LevelLoader.objectCount - 1];
            return newest.getPosition().getX() > heli.getPosition().getX() ? newest : null;
        });
        int x = item.getPosition().getX();
        Emulator.waitFor("item flies left", () -> item.getPosition().getX() < x - 10);
        // score is static, so the class itself is passed as owner.
        int score = (Integer) Emulator.field(GameCanvas.class, "score");
        Emulator.waitFor("score rises", () -> (Integer) Emulator.field(GameCanvas.class, "score") > score);
    }
}
