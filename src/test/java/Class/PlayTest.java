package Class;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Actor;

public class PlayTest {

    @Test
    public void levelOneStepsTheHeliAndSpawnsItemsThatFlyLeft() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        Emulator.play();
        Actor heli = Helicopter.target;
        assertEquals(0, heli.getShape().getIndex());
        int y = heli.getPosition().getY();
        Emulator.waitFor("heli sinks", () -> heli.getPosition().getY() > y + 3);
        Emulator.key(-1);
        int top = heli.getPosition().getY();
        Emulator.waitFor("heli lifted", () -> heli.getPosition().getY() < top - 3);
        Actor item = Emulator.waitFor("an item ahead", () -> LevelLoader.objectCount > 1 ? LevelLoader.objects[1] : null);
        int x = item.getPosition().getX();
        assertTrue(x > heli.getPosition().getX());
        Emulator.waitFor("item flies left", () -> item.getPosition().getX() < x - 10);
        int score = (Integer) Emulator.field(GameCanvas.class, "score");
        Emulator.waitFor("score rises", () -> (Integer) Emulator.field(GameCanvas.class, "score") > score);
    }
}
