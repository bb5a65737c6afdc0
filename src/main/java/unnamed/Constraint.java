/*
 * A joint between two bodies that the world solves each step: solveVelocities() once, then
 * solvePosition() until it reports settled or the iterations run out.
 */
package unnamed;

public interface Constraint {

    /** returns a copy that joins the bodies of the same index in bodies. */
    public Constraint remap(Actor[] bodies);

    public void solveVelocities(long dtime);

    /** returns true once the constraint has settled. */
    public boolean solvePosition(long dtime);

    /** tells whether the constraint holds actor. */
    public boolean involves(Actor actor);
}
