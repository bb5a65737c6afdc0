package Class;

import static org.junit.Assert.*;

import org.junit.Test;

import unnamed.Actor;
import unnamed.Polygon;

/**
 * Drops level shapes next to the heli and checks what each does when the game takes it. Shape 5
 * shows a popup of 10, shape 7 one of 50, and shape 2 sets the hit effect and ends the game.
 */
public class PickupTest {

    /**
     * Places a body with the given shape-set index 36 pixels right of the heli and refreshes
     * LevelLoader.objects. It then waits until the game has removed the body again.
     */
    private Actor touch(int shape) throws Exception {
        Actor heli = Helicopter.target;
        Polygon polygon = (Polygon) LevelLoader.world.getShapeSet().getItems().elementAt(shape);
        Actor item = new Actor(heli.getPosition().getX() + 36, heli.getPosition().getY(), polygon, true);
        LevelLoader.world.addBody(item);
        LevelLoader.updateObjects();
        Emulator.waitFor("item taken away", () -> !java.util.Arrays.asList(LevelLoader.objects).contains(item));
        return item;
    }

    private String popup() throws Exception {
        // The popup text sits two private fields deep, so both are read by reflection.
        return (String) Emulator.field(Emulator.field(GameCanvas.instance, "scorePopups"), "text");
    }

    @Test
    public void coinAndPowerUpScoreAndVanishAnEnemyEndsTheGame() throws Exception {
        Emulator.toMenu(Emulator.GAME_JAD);
        Emulator.play();
        touch(5);
        assertEquals("10", popup());
        touch(7);
        assertEquals("50", popup());
        touch(2);
        assertNotNull(Emulator.field(GameCanvas.instance, "hitEffect"));
        Emulator.waitFor("game over", () -> GameCanvas.gameState == GameCanvas.gameOverState);
    }
}
