/*
 * A touch between two bodies, or a body and the landscape: the unit normal from B towards A, the
 * part index on each side and up to two points with their depths (positive where the shapes
 * overlap, negative while a gap is still closing within the step). A point is stored halfway
 * between the two surfaces. Contacts are reused: CollisionSolver takes them from
 * ContactPool.pool and calls prepare() and init(), or reset() and init() on last step's contact.
 */
package unnamed;

public final class Contact {

    Vector2 normal=new Vector2();
    Actor actorA;
    Actor actorB;
    int partA;
    int partB;
    Vector2[] points=new Vector2[]{new Vector2(),new Vector2()};
    int[] depths=new int[2];
    int pointCount=0;
    /** set for a touch the world lets pass; cleared when the pair separates. */
    boolean ignored=false;

    private long[] impulses=new long[2];
    private static Vector2 arm=new Vector2();
    private static Vector2 impulse=new Vector2();

    Contact(Vector2 normal,Actor a,int ai,Actor b,int bi){
        init(normal,a,ai,b,bi);
    }

    /** a contact between a point of A and a point of B: the normal runs from pointB to pointA. */
    Contact(Vector2 pointA,Vector2 pointB,Actor a,Actor b){
        normal.assignDifference(pointA,pointB);
        int gap=normal.length();
        if (gap>0){
            normal.divide(gap);
        }
        actorA=a;
        actorB=b;
        addFirstPoint(pointA,-gap,true);
    }

    /** readies a contact taken from the pool. */
    final void prepare(){
        ignored=false;
        pointCount=0;
    }

    final void init(Vector2 normal,Actor a,int ai,Actor b,int bi){
        this.normal.set(normal);
        actorA=a;
        partA=ai;
        actorB=b;
        partB=bi;
    }

    /** drops the points so that the contact can be filled again. */
    final void reset(){
        pointCount=0;
    }

    final void addFirstPoint(Vector2 point,int depth,boolean onA){
        setPoint(0,point,depth,onA);
        pointCount=1;
    }

    final void addSecondPointAt(Vector2 point,int depth,boolean onA){
        setPoint(1,point,depth,onA);
        pointCount=2;
    }

    private void setPoint(int i,Vector2 point,int depth,boolean onA){
        // A point of A lies inside B: B's surface is depth further along the normal, and the
        // other way round for a point of B.
        points[i].set(point);
        points[i].addScaled(normal,onA?depth/2:-depth/2);
        depths[i]=depth;
    }

    public final Actor getActorA(){
        return actorA;
    }

    public final Actor getActorB(){
        return actorB;
    }

    /** clears the impulses gathered in the last step. */
    final void begin(){
        impulses[0]=impulses[1]=0;
    }

    /**
     * pushes A and B apart along the normal at each point, so that a gap closes no faster than
     * it can within the step and an overlap opens by a fifth of its depth per step.
     */
    final void solve(int dtime){
        for (int i=0;i<pointCount;i++){
            Vector2 p=points[i];
            long ax=p.x-actorA.position.x;
            long ay=p.y-actorA.position.y;
            long bx=p.x-actorB.position.x;
            long by=p.y-actorB.position.y;
            long kA=((normal.x*ay)-(normal.y*ax))>>12;
            long kB=((normal.x*by)-(normal.y*bx))>>12;
            long vn=((((long)(actorA.velocity.x-actorB.velocity.x)*normal.x)
                    +((long)(actorA.velocity.y-actorB.velocity.y)*normal.y))>>12)
                    +((actorA.spin*kA)>>24)-((actorB.spin*kB)>>24);
            long mass=actorA.getInvMass()+actorB.getInvMass()
                    +((actorA.getInvInertia()*((kA*kA)>>12))>>12)
                    +((actorB.getInvInertia()*((kB*kB)>>12))>>12);
            if (mass==0){
                return;
            }
            long target=(depths[i]<0)?((long)depths[i]<<12)/dtime
                    :((long)Math.max(0,depths[i]-0x800)<<12)/(5L*dtime);
            long total=Math.max(0,impulses[i]+(((target-vn)<<24)/mass));
            long delta=total-impulses[i];
            impulses[i]=total;
            impulse.set((int)((normal.x*delta)>>12),(int)((normal.y*delta)>>12));
            arm.set((int)ax,(int)ay);
            actorA.applyImpulse(impulse,arm);
            impulse.scale(-1);
            arm.set((int)bx,(int)by);
            actorB.applyImpulse(impulse,arm);
        }
    }
}
