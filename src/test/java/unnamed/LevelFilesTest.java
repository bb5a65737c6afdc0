/*
 * Loads the shipped menu and level 1 files and checks the counts, shapes and body flags the game
 * depends on. A second test replaces the reader's stream with one that returns one byte per read,
 * to check that readString gathers a whole string.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** The shipped levels hold what the menu and the game rely on. */
public class LevelFilesTest {

    @Test
    public void menuHasSixSleepingButtonsAndAFixedCameraAnchor() {
        // The menu has 9 shapes. Bodies 0 to 5 use shapes 0 to 5 and are dynamic but asleep; body
        // 6 uses shape 8 and is static.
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
    public void stringArrivingInPiecesIsReadWholeAndTheFieldAfterItToo() throws Exception {
        // The path is never read from, because the stream is swapped by reflection. The first four
        // bytes give a big-endian length of 3, so readString must loop over one-byte reads for
        // "abc" and leave the 7 for readByte.
        LevelReader reader = new LevelReader("/none.phy");
        java.lang.reflect.Field stream = LevelReader.class.getDeclaredField("stream");
        stream.setAccessible(true);
        stream.set(reader, new java.io.ByteArrayInputStream(new byte[] {0, 0, 0, 3, 'a', 'b', 'c', 7}) {
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }
        });
        assertEquals("abc", reader.readString());
        assertEquals(7, reader.readByte());
    }

    @Test
    public void levelOneHasElevenShapesAndAnAwakeHeli() {
        ContactPool level = ContactPool.load(new LevelReader("/Lavel/1.phy"));
        assertEquals(11, level.getShapeSet().getItems().size());
        // Shapes 0 to 4 have at least three vertices and shape 5 has one. The only body is the
        // heli on shape 0, awake and dynamic.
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
