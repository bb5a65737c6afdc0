/*
 * Works through the Vector2 and rotation calls on small numbers whose answers can be checked by
 * hand. Vector2.create takes whole units and stores 20.12 values, so every expected value is
 * shifted by 12 bits. Tolerances of 1 or 2 allow for fixed-point rounding.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The vector rules CollisionSolver rests on: unit axes, the side test, segment clipping and
 * rotation.
 */
public class VectorMathTest {

    @Test
    public void normalizeGivesUnitLength(){
        // (3, 4) has length 5, or 5 << 12.
        Vector2 v=Vector2.create(3,4);
        assertEquals(5<<12,v.length());
        v.normalize();
        // After normalize, the length is 1.0 (0x1000) within rounding, for a negative component
        // too.
        assertEquals(0x1000,v.length(),1);
        Vector2 w=Vector2.create(-7,13);
        w.normalize();
        assertEquals(0x1000,w.length(),2);
    }

    @Test
    public void sameSideIsOppositeToPerpendicular(){
        Vector2 v1=Vector2.create(0,0);
        Vector2 v2=Vector2.create(10,0);
        Vector2 normal=new Vector2(v2);
        normal.subtract(v1);
        // The perpendicular of (10, 0) marks the side for which sameSide reports false; the point
        // a unit the other way reports true.
        normal.perpendicular();
        Vector2 ahead=Vector2.create(5,0);
        ahead.addScaled(normal,0x1000);
        Vector2 behind=Vector2.create(5,0);
        behind.addScaled(normal,-0x1000);
        assertFalse(ahead.sameSide(v1,v2));
        assertTrue(behind.sameSide(v1,v2));
    }

    @Test
    public void segmentsIntersect(){
        Vector2 out=new Vector2();
        // The diagonals of a 10 by 10 square cross at (5, 5).
        assertTrue(Vector2.intersects(Vector2.create(0,0),Vector2.create(10,10),Vector2.create(0,10),Vector2.create(10,0),out));
        assertEquals(5<<12,out.x,1);
        assertEquals(5<<12,out.y,1);
        // a long ray, as clipLimit casts one
        assertTrue(Vector2.intersects(Vector2.create(-3000,2),Vector2.create(3000,2),Vector2.create(1,-20000),Vector2.create(1,20000),out));
        // Endpoints thousands of units out still give the crossing at (1, 2) within 2.
        assertEquals(1<<12,out.x,2);
        assertEquals(2<<12,out.y,2);
        // Segments whose lines meet only beyond their ends give false, and so do parallel ones.
        assertFalse(Vector2.intersects(Vector2.create(0,0),Vector2.create(1,1),Vector2.create(0,10),Vector2.create(10,0),out));
        assertFalse(Vector2.intersects(Vector2.create(0,0),Vector2.create(10,0),Vector2.create(0,1),Vector2.create(10,1),out));
    }

    @Test
    public void quarterTurnKeepsLength(){
        CurveTable table=new CurveTable();
        table.select(Trig.index(6434)); // pi/2 in 20.12
        Vector2 v=Vector2.create(20,0);
        table.rotate(v,v);
        // Rotating (20, 0) by the quarter turn gives (0, -20): the turn takes +x to -y.
        assertEquals(0,v.x,2);
        assertEquals(-20<<12,v.y,2);
        Vector2 w=Vector2.create(3,4);
        table.rotate(w,w);
        // (3, 4) keeps its length of 5 under the same turn.
        assertEquals(5<<12,w.length(),2);
    }
}
