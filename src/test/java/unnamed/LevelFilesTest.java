package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The shipped levels hold what the menu and the game rely on. */
public class LevelFilesTest {

    @Test
    public void menuHasSixSleepingButtonsAndAFixedCameraAnchor() {
        ContactPool menu = ContactPool.load(new LevelReader("/Lavel/menu.phy"));
        assertEquals(9, menu.getShapeSet().getItems().size());
        for (int i = 0; i < 6; i++) {
            assertEquals(i, menu.getBody(i).getShape().getIndex());
            assertFalse(menu.getBody(i).awake);
            assertTrue(menu.getBody(i).dynamic);
        }
        assertTrue(menu.getBody(0).getPosition().getY() < 240);
        assertEquals(8, menu.getBody(6).getShape().getIndex());
        assertFalse(menu.getBody(6).dynamic);
    }

    @Test
    public void levelOneHasElevenShapesAndAnAwakeHeli() {
        ContactPool level = ContactPool.load(new LevelReader("/Lavel/1.phy"));
        assertEquals(11, level.getShapeSet().getItems().size());
        for (int i = 0; i < 5; i++) {
            assertTrue(((Polygon) level.getShapeSet().getItems().elementAt(i)).vertices.length >= 3);
        }
        assertEquals(1, ((Polygon) level.getShapeSet().getItems().elementAt(5)).vertices.length);
        assertEquals(1, level.getActorCount());
        Actor heli = level.getBody(0);
        assertEquals(0, heli.getShape().getIndex());
        assertTrue(heli.awake && heli.dynamic);
    }
}
