/*
 * Each test steps a fresh copy of world.phy and checks one behaviour of a numbered body. Body 0
 * sleeps until woken. Body 1 lands on the edge at 50. Bodies 5 and 6 collide. Bodies 2 and 3 share
 * a 40-unit link, and body 4 follows a keyframe track. The first strand's particles stay above the
 * edge at 60. Strand fields are set by reflection so that particles spawn on a segment of body 1.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** The world as the game uses it: loaded from a level file and stepped (see world.phy's bodies). */
public class WorldTest {

    /**
     * Reloaded before each test, so steps and removals never carry over between tests.
     */
    private ContactPool world;

    @Before
    public void load() {
        world = ContactPool.load(new LevelReader("/world.phy"));
    }

    private void steps(ContactPool w, int n) {
        for (int i = 0; i < n; i++) {
            w.step();
        }
    }

    private Actor body(int i) {
        return world.getBody(i);
    }

    @Test
    public void sleepingBodyStaysUntilWoken() {
        // Thirty steps leave the sleeping body at 0; once awake it falls more than 5 in thirty
        // more.
        steps(world, 30);
        assertEquals(0, body(0).getPosition().getY());
        body(0).setAwake(true);
        steps(world, 30);
        assertTrue(body(0).getPosition().getY() > 5);
    }

    @Test
    public void bodyLandsOnLandscapeEdgeAndStops() {
        // After 240 steps body 1 rests with y from 38 to 41, and sixty more steps move it by at
        // most 1.
        steps(world, 240);
        int y = body(1).getPosition().getY();
        assertTrue("rests on the edge at 50: " + y, y >= 38 && y <= 41);
        steps(world, 60);
        assertEquals(y, body(1).getPosition().getY(), 1);
    }

    @Test
    public void touchingBodiesGetAContactThatStopsTheirApproach() {
        // Body 5 is sent right at 60 units; the loop stops at the first step with a contact, or
        // after 30 steps.
        body(5).velocity.set(60 << 12, 0);
        Contact contact = null;
        for (int i = 0; i < 30 && contact == null; i++) {
            world.step();
            contact = body(5).findContact(body(6));
        }
        assertNotNull(contact);
        // Both bodies hold the same Contact object.
        assertTrue(java.util.Arrays.asList(body(6).getContacts()).contains(contact));
        steps(world, 30);
        assertTrue(body(6).getPosition().getX() > 530);
        // Body 6 was pushed past x 530 while the centres stay more than 19 apart, so the bodies
        // did not pass through each other.
        assertTrue(body(6).getPosition().x - body(5).getPosition().x > (19 << 12));
    }

    @Test
    public void rigidLinkKeepsItsRestLength() {
        steps(world, 120);
        Vector2 d = new Vector2();
        d.assignDifference(body(3).getPosition(), body(2).getPosition());
        // After 120 steps bodies 2 and 3 are 40 apart, within 2.
        assertEquals(40 << 12, d.length(), 2 << 12);
    }

    @Test
    public void keyframeTrackSetsItsBodysPosition() {
        world.step();
        // A single step already places body 4 at (300, 10).
        assertEquals(300, body(4).getPosition().getX());
        assertEquals(10, body(4).getPosition().getY());
    }

    @Test
    public void strandParticlesMoveAndStayAboveTheLandscape() {
        HairStrand strand = (HairStrand) getStrand(world);
        steps(world, 90);
        int live = 0;
        for (int i = 0; i < strand.particleCount; i++) {
            if (strand.ages[i] > 0) {
                live++;
                // A particle is live while its age is above 0. Its y may exceed 60 by at most
                // 0x100, which is 1/16 of a unit.
                assertTrue("particle below the edge: " + (strand.ys[i] >> 12), strand.ys[i] <= (60 << 12) + 0x100);
            }
        }
        assertTrue(live > 10);
    }

    @Test
    public void strandOnAWideSegmentOfABodySpawnsOnThatSegment() throws Exception {
        HairStrand strand = (HairStrand) getStrand(world);
        // Attaches the strand to body 1 with a segment from the body's position to 300 units
        // right. After 20 steps, live particles must lie from -20 to 320 relative to the body.
        Actor body = body(1);
        set(strand, "attachedBody", body);
        set(strand, "attached", true);
        set(strand, "rootOffset", new Vector2());
        set(strand, "tipOffset", Vector2.create(300, 0));
        for (int step = 0; step < 20; step++) {
            strand.step(world.getTimestep());
        }
        for (int i = 0; i < strand.particleCount; i++) {
            if (strand.ages[i] > 0) {
                int x = (strand.xs[i] >> 12) - body.getPosition().getX();
                assertTrue("particle off the segment: " + x, x >= -20 && x <= 320);
            }
        }
    }

    @Test
    public void copyMovesApartFromItsSource() {
        body(0).setAwake(true);
        // Only the copy is stepped. The source body stays at 0 while the copy's body 0 falls, so
        // they do not share bodies, and the copy keeps the 40-unit link.
        ContactPool copy = new ContactPool(world);
        steps(copy, 30);
        assertEquals(0, body(0).getPosition().getY());
        assertTrue(copy.getBody(0).getPosition().getY() > 5);
        assertEquals(40 << 12, copy.getBody(3).getPosition().y - copy.getBody(2).getPosition().y, 2 << 12);
    }

    @Test
    public void removedBodyTakesItsLinkAlong() {
        Actor anchor = body(2);
        Actor hanging = body(3);
        // Removing body 2 leaves 6 bodies and shifts the hanging body down to index 2. The link
        // goes with the anchor, so the body falls below 60.
        world.removeActor(anchor);
        assertEquals(6, world.getActorCount());
        assertSame(hanging, body(2));
        steps(world, 60);
        assertTrue(hanging.getPosition().getY() > 60);
    }

    /**
     * Writes a private field declared on the owner's own class.
     */
    private static void set(Object owner, String name, Object value) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /**
     * Returns the first entry of the world's private strands list; any reflection failure fails
     * the test.
     */
    private static Object getStrand(ContactPool w) {
        try {
            java.lang.reflect.Field f = ContactPool.class.getDeclaredField("strands");
            f.setAccessible(true);
            return ((java.util.Vector) f.get(w)).elementAt(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
