/*
 * Builds bodies by hand and calls CollisionSolver directly. With whole-unit positions, overlap
 * depths and the normal can be worked out by hand. It also shows how force and impulse change
 * velocity through inverse mass and scale. The normal is always checked as (-1, 0) in 20.12, with
 * a small tolerance for rounding.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

/** Contacts as the world asks CollisionSolver for them, and how impulses and forces move bodies. */
public class ContactTest {

    /**
     * A 20 by 20 square centred on the body position.
     */
    private static Actor box(int x, int y) {
        return body(x, y, new Polygon(new Vector2[] {Vector2.create(10, 10), Vector2.create(10, -10), Vector2.create(-10, -10), Vector2.create(-10, 10)}));
    }

    private static Actor circle(int x, int y) {
        // A single vertex (5, 0); the expected depths make this a circle of radius 5.
        return body(x, y, new Polygon(new Vector2[] {Vector2.create(5, 0)}));
    }

    private static Actor body(int x, int y, Polygon shape) {
        Actor actor = new Actor(x, y, shape, true);
        actor.sweep(0);
        return actor;
    }

    /**
     * 0x1000 is 1.0, so the normal must be (-1, 0), pointing from the second body toward the
     * first. The first depth must be depthPixels in 20.12 within 16.
     */
    private static void assertContact(Contact contact, int depthPixels) {
        assertNotNull(contact);
        assertEquals(-0x1000, contact.normal.x, 2);
        assertEquals(0, contact.normal.y, 2);
        assertEquals(depthPixels << 12, contact.depths[0], 16);
    }

    @Test
    public void circlesTouchingAndApart() {
        // Centres 8 apart with two radii of 5 overlap by 10 - 8 = 2; at 11 apart they miss.
        assertContact(CollisionSolver.collide(circle(13, 3), circle(21, 3)), 2);
        assertNull(CollisionSolver.collide(circle(13, 3), circle(24, 3)));
    }

    @Test
    public void polygonAgainstCircleInEitherOrder() {
        // The square's right edge is at 10 and the circle reaches 13 - 5 = 8, a depth of 2; at 17
        // it reaches only 12.
        assertContact(CollisionSolver.collide(box(0, 0), circle(13, 3)), 2);
        Contact swapped = CollisionSolver.collide(circle(13, 3), box(0, 0));
        // With the order swapped, the same normal comes back and the polygon is actor A at x 0.
        assertContact(swapped, 2);
        assertEquals(0, swapped.getActorA().getPosition().getX());
        assertNull(CollisionSolver.collide(box(0, 0), circle(17, 3)));
    }

    @Test
    public void polygonsOverlappingGiveTwoPointsNormalFromBToA() {
        // Squares at 0 and 15 overlap by 20 - 15 = 5 along a face, which gives two contact points;
        // at 30 they only touch at the edge and get no contact.
        Contact contact = CollisionSolver.collide(box(0, 0), box(15, 0));
        assertContact(contact, 5);
        assertEquals(2, contact.pointCount);
        assertNull(CollisionSolver.collide(box(0, 0), box(30, 0)));
    }

    @Test
    public void polygonOnALandscapeEdgeGetsTheSameDepthsWhateverCollidedBefore() {
        // A different pair is collided first each time, then the same wedge meets a cached edge at
        // y 8. Equal depths show that collideCached carries nothing over from the earlier call.
        Polygon wedge = new Polygon(new Vector2[] {Vector2.create(10, 10), Vector2.create(10, -10), Vector2.create(-10, -10), Vector2.create(-10, 12)});
        Polygon triangle = new Polygon(new Vector2[] {Vector2.create(30, 30), Vector2.create(30, 0), Vector2.create(0, 30)});
        int[][] depths = new int[2][];
        for (int i = 0; i < 2; i++) {
            CollisionSolver.collide(box(0, 0), i == 0 ? box(15, 0) : body(-6, -6, triangle));
            ContactCache edge = new ContactCache(new Vector2[] {Vector2.create(-50, 8)}, new Vector2[] {Vector2.create(50, 8)}, new short[] {0});
            depths[i] = CollisionSolver.collideCached(body(3, 0, wedge), edge, 0).depths;
        }
        assertArrayEquals(depths[0], depths[1]);
    }

    @Test
    public void forceAndImpulseChangeVelocityByInverseMass() {
        Actor heavy = box(0, 0);
        // 0x2000 is 2.0 in 20.12.
        heavy.shape.setScale(0x2000);
        // The force (0, -400) over dt 0x800 (0.5) gives -100, so the inverse mass is 0.5. The
        // impulse of 40 giving 20 agrees.
        heavy.applyForce(Vector2.create(0, -400), 0x800);
        assertEquals(-100 << 12, heavy.velocity.y);
        heavy.applyImpulse(Vector2.create(40, 0), new Vector2());
        assertEquals(20 << 12, heavy.velocity.x);
        assertEquals(0, heavy.spin);
        // An impulse through the centre adds no spin; applied at (10, 0) it does.
        heavy.applyImpulse(Vector2.create(0, 10), Vector2.create(10, 0));
        assertTrue(heavy.spin != 0);
        heavy.setFixed(true);
        heavy.applyForce(Vector2.create(0, -400), 0x1000);
        // A fixed body reads -95 here, not the -300 that -100 + (-400 × 1.0 × 0.5) would give.
        assertEquals(-95 << 12, heavy.velocity.y);
    }
}
