/*
 * Links an anchor point on each of two actors and pushes the pair toward a target length with
 * impulses along the line between the anchors. solveVelocities() must run before solvePosition()
 * in each step, because it fills the shared per-step state that solvePosition() reads: axis,
 * currentLength, the rotated anchors, the lever arms and effectiveMass. A soft link acts only in
 * solveVelocities() and a rigid one only in solvePosition(). The static scratch vectors are shared
 * by every instance, so two links must not be solved at the same time.
 */
package unnamed;

import java.util.Vector;

/**
 * A distance constraint connecting two actors.
 * solveVelocities() computes the lever arms and effective mass of the pair (re-read by solvePosition() for the
 * projection). When soft (stiffness > 0) it also applies an impulse along the link axis proportional to
 * stiffness * (restLength - currentLength), divided by the time step. solvePosition() corrects a rigid link
 * along the link axis.
 *
 * level file layout:
 *   byte bodyA index
 *   vec2 anchorA
 *   byte bodyB index
 *   vec2 anchorB
 *   fixed restLength
 *   fixed stiffness (0 = rigid)
 *   string (only for versions above 1792)
 */
public final class LinkConstraint implements Constraint {

    private Actor bodyA;
    private Actor bodyB;
    private Vector2 anchorA;
    private Vector2 anchorB;
    /**
     * Target length in fixed point, compared against currentLength; this holds the restLength
     * field of the level file.
     */
    private int restLength;
    private int stiffness=0;
    private Sampler extraData=null;
    /**
     * Lever arm of body A about the link axis, stored negated. It feeds both the angular part of
     * effectiveMass and the spin term of solvePosition().
     */
    private long leverA;
    private long leverB;

    // per-step link axis (reused); solveVelocities() fills in the lever arms and effective mass of the pair for the positional projection.
    private Vector2 axis=new Vector2();
    private int currentLength;
    private Vector2 rotatedAnchorA=new Vector2();
    private Vector2 rotatedAnchorB=new Vector2();
    private long effectiveMass;
    /**
     * Running total of the corrections that solvePosition() applies.
     */
    private int accumulatedImpulse=0;

    private static Vector2 scratchImpulse=new Vector2();
    private static Vector2 scratchA=new Vector2();
    private static Vector2 scratchB=new Vector2();

    // copy-constructor used by remap(); body references are translated through bodies if supplied.
    private LinkConstraint(LinkConstraint other,Actor[] bodies){
        if (bodies==null){
            bodyA=other.bodyA;
            bodyB=other.bodyB;
        } else {
            // bodies is indexed by each actor's index field, so the target array must list actors
            // in the same order as the source set. The anchors are copied, so the clone owns its
            // own vectors.
            bodyA=bodies[other.bodyA.index];
            bodyB=bodies[other.bodyB.index];
        }
        anchorA=new Vector2(other.anchorA);
        anchorB=new Vector2(other.anchorB);
        restLength=other.restLength;
        stiffness=other.stiffness;
        if (other.extraData!=null){
            extraData=other.extraData.copy();
        }
    }

    public final Constraint remap(Actor[] bodies){
        return new LinkConstraint(this,bodies);
    }

    private LinkConstraint(){
    }

    /**
     * Fields are read in the order of the class layout. Each body byte indexes into bodies, so it
     * must be below bodies.size(), or elementAt() throws.
     */
    public static LinkConstraint read(LevelReader reader,Vector bodies,Sampler sampler){
        LinkConstraint link=new LinkConstraint();
        int index;
        index=reader.readByte();
        link.bodyA=(Actor)bodies.elementAt(index);
        link.anchorA=reader.readVec2();
        index=reader.readByte();
        link.bodyB=(Actor)bodies.elementAt(index);
        link.anchorB=reader.readVec2();
        link.restLength=reader.readFixed();
        link.stiffness=reader.readFixed();
        if (reader.getVersion()>1792){
            // The string is read only to keep the stream aligned for what follows, and its content
            // is discarded; extraData is created only when a sampler is given.
            reader.readString();
            if (sampler!=null){
                link.extraData=sampler.create();
            }
        }
        return link;
    }

    public final void solveVelocities(long dtime){
        bodyA.toWorld(anchorA,scratchA);
        bodyB.toWorld(anchorB,scratchB);
        axis.assignDifference(scratchB,scratchA);
        // a zero-length link has no direction to work along; skip the pair.
        currentLength=axis.length();
        if (currentLength==0){
            return;
        }
        bodyA.getRotation().rotate(anchorA,rotatedAnchorA);
        bodyB.getRotation().rotate(anchorB,rotatedAnchorB);
        axis.divide(currentLength);
        // The 2D cross product of the axis with the rotated anchor gives the lever arm. Shifting
        // right by 12 brings the product of two fixed-point values back to fixed point.
        leverA=-(((long)axis.x*rotatedAnchorA.y-(long)axis.y*rotatedAnchorA.x)>>12);
        leverB=-(((long)axis.x*rotatedAnchorB.y-(long)axis.y*rotatedAnchorB.x)>>12);
        // effective mass of the pair along the link: inverse inertia and inverse mass of both bodies, re-read by solvePosition().
        int inertiaA=(int)((bodyA.getInvInertia()*((leverA*leverA)>>12))>>12);
        int inertiaB=(int)((bodyB.getInvInertia()*((leverB*leverB)>>12))>>12);
        effectiveMass=bodyA.getInvMass()+inertiaA+bodyB.getInvMass()+inertiaB;
        if (stiffness>0){
            // spring impulse along the axis, proportional to the stretch of the rest length and divided by the time step.
            int dx=(restLength-currentLength);
            // Example: stiffness 0x1000, restLength 0x5000, currentLength 0x4000 and dtime 0x1000
            // give dx 0x1000. Then (0x1000*0x1000)<<12 is 2^36, dividing by 0x1000 gives 2^24, and
            // >>12 gives 0x1000, so force is -0x1000. dtime is a divisor, so it must not be zero.
            int force=-(int)(((long)stiffness*((long)dx)<<12)/dtime>>12);
            scratchImpulse.x=axis.x;
            scratchImpulse.y=axis.y;
            scratchImpulse.scale((long)force);
            // The same vector goes to A and, after negation, to B, so the two ends are pushed in
            // opposite directions.
            bodyA.applyImpulse(scratchImpulse,rotatedAnchorA);
            scratchImpulse.scale(-1);
            bodyB.applyImpulse(scratchImpulse,rotatedAnchorB);
        }
    }

    public final boolean solvePosition(long dtime){
        // soft links are handled in solveVelocities(); a rigid link (stiffness<=0) is corrected here with an impulse along the axis.
        if (stiffness>0){
            return true;
        }
        // effectiveMass is left over from the last solveVelocities(); if that call returned early
        // on a zero-length link, the previous step's values are still in place. Returning here
        // also keeps the division below from dividing by zero.
        if (effectiveMass==0){
            return true;
        }
        // error along the axis from the actors' centers and spins, plus the stretch of the rest length scaled by the time step.
        long sepA=((((long)bodyA.velocity.x*axis.x)+((long)bodyA.velocity.y*axis.y))>>12)-((bodyA.spin*leverA)>>24);
        long sepB=((((long)bodyB.velocity.x*axis.x)+((long)bodyB.velocity.y*axis.y))>>12)-((bodyB.spin*leverB)>>24);
        long error=sepA-sepB+((((1024L*(restLength-currentLength))>>12)*dtime)>>12);
        // The error is shifted up by 24 bits before it is divided by effectiveMass, which keeps
        // fixed-point precision in the quotient. The sign is flipped so that the impulse works
        // against the error.
        int correction=-(int)((error<<24)/effectiveMass);
        scratchImpulse.x=axis.x;
        scratchImpulse.y=axis.y;
        scratchImpulse.scale((long)correction);
        bodyA.applyImpulse(scratchImpulse,rotatedAnchorA);
        scratchImpulse.scale(-1);
        bodyB.applyImpulse(scratchImpulse,rotatedAnchorB);
        accumulatedImpulse+=correction;
        // True, meaning settled, is returned once a correction's magnitude drops below 16
        // fixed-point units; false reports that the link has not settled yet.
        if (Math.abs(correction)<16){
            return true;
        }
        return false;
    }

    public final boolean involves(Actor actor){
        // the constraint touches the body only when one of its ends is attached to that body.
        if (bodyA==actor||bodyB==actor){
            return true;
        }
        return false;
    }
}
