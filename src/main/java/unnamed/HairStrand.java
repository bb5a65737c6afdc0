/*
 * Emits and moves a pool of particles. step() respawns dead slots at points on the segment from
 * rootOffset to tipOffset, optionally placed on an actor, and gives each new particle a launch
 * velocity by setting its previous position. It then advances the live particles with a Verlet
 * step and insertion-sorts them by x, with dead slots kept behind. The five parallel arrays xs,
 * ys, prevXs, prevYs and ages share indices and always move together; a slot is alive while its
 * age is above zero. applyForce() and collide() nudge positions between steps, and collide() acts
 * on one index chosen by the caller.
 */
package unnamed;

import java.util.Random;

/**
 * A set of particles simulated with Verlet integration.
 * Each step moves a particle by the difference between its current and its previous position,
 * as Pnew = P + (P - Pprev).
 */
public final class HairStrand {

    /**
     * Emission rate from the file; read() derives limit from the settings time step times this
     * value.
     */
    private int rate=0x1000;
    private int rateSpread=0;
    /**
     * Spawn budget per step, in the same 1/4096 units as spawned. Each respawn adds 0x1000 to
     * spawned, and respawning stops once spawned reaches limit.
     */
    private int limit;
    private int spread;
    private int spawned=0;
    private int lifeTime=0;
    private int lifeSpread=0;
    protected int particleCount=0;
    /**
     * Factor passed to scratchA.scale() in collide() to adjust tangential motion on contact.
     */
    private int friction=0x800;
    private int forceScale=0x1000;
    private int drag=0;
    private Actor attachedBody;
    private Vector2 rootOffset;
    private Vector2 tipOffset;
    private boolean attached;
    private int launchSpeed=0x1000;
    private int launchSpeedSpread=0;
    private int launchAngle=0;
    private int launchAngleSpread=0;
    boolean active=true;
    protected int[] xs;
    protected int[] ys;
    protected int[] prevXs;
    protected int[] prevYs;
    protected short[] ages;

    private Random random=new Random();
    /**
     * Shared by all strands: step() selects an entry and then evaluates it into the shared
     * scratchA, so steps of different strands must not interleave.
     */
    private static CurveTable table=new CurveTable();

    private static Vector2 scratchA=new Vector2();
    private static Vector2 scratchB=new Vector2();

    private Sampler extraData=null;

    /**
     * Fresh arrays start at zero, so every slot is dead and free for step() to fill.
     */
    private HairStrand(int count){
        allocate(count);
    }

    // copy constructor used by remap().
    private HairStrand(HairStrand other){
        // Copies configuration only. The particle arrays are new, so the copy starts with every
        // slot dead, and spawned and random are not carried over. rootOffset and tipOffset are the
        // same vector objects as in the original.
        this(other.particleCount);
        rate=other.rate;
        rateSpread=other.rateSpread;
        limit=other.limit;
        spread=other.spread;
        lifeTime=other.lifeTime;
        lifeSpread=other.lifeSpread;
        attachedBody=other.attachedBody;
        rootOffset=other.rootOffset;
        tipOffset=other.tipOffset;
        attached=other.attached;
        launchSpeed=other.launchSpeed;
        launchSpeedSpread=other.launchSpeedSpread;
        launchAngle=other.launchAngle;
        launchAngleSpread=other.launchAngleSpread;
        friction=other.friction;
        forceScale=other.forceScale;
        drag=other.drag;
        if (other.extraData!=null){
            extraData=other.extraData.copy();
        }
    }

    private HairStrand(){
    }

    /** returns a copy with the attached body translated onto bodies. */
    public final HairStrand remap(Actor[] bodies){
        HairStrand copy=new HairStrand(this);
        if (attachedBody!=null){
            if (bodies==null){
                copy.attachedBody=attachedBody;
            } else {
                // The copy constructor already took the original actor, so only a non-null bodies
                // array changes it, looked up by the actor's index field.
                copy.attachedBody=bodies[attachedBody.index];
            }
        }
        return copy;
    }

    /**
     * Linear scan from start that returns -1 when no remaining slot is dead. step() resumes the
     * scan from the slot it just filled.
     */
    private int nextDead(int start){
        for (int i=start;i<particleCount;i++){
            if (ages[i]<=0){
                return i;
            }
        }
        return -1;
    }

    /**
     * advances the strand one time step, recycling dead particles and assigning their properties.
     */
    public final void step(int dtime){
        int index=nextDead(0);
        while (spawned<limit&&index!=-1){
            // The 12-bit random number minus 0x800 falls in -0x800..0x7ff, which is -0.5..0.5 in
            // fixed point. Example: a random value of 0xC00 gives 0x400, and with lifeSpread
            // 0x2000 the offset is (0x400*0x2000)>>12 = 0x800.
            int age=lifeTime+(((random.nextInt()&0xfff)-0x800)*lifeSpread>>12);
            age=Trig.divide(age,dtime);
            // Only the whole part is kept, so ages count whole steps. A result of zero or less
            // leaves the slot dead.
            ages[index]=(short)(age>>12);
            // rnd/4096 is the fraction along the segment from rootOffset to tipOffset; for
            // example, 0x800 places the particle halfway.
            long rnd=random.nextInt()&0xfff;
            if (attachedBody==null){
                xs[index]=rootOffset.x+(int)((rnd*(tipOffset.x-rootOffset.x))>>12);
                ys[index]=rootOffset.y+(int)((rnd*(tipOffset.y-rootOffset.y))>>12);
            } else {
                // With no body the segment is in world space. With attached set it is only moved
                // by the body's position. Otherwise it is first rotated by the body's rotation, so
                // it turns with the body.
                if (attached){
                    xs[index]=attachedBody.position.x+rootOffset.x+(int)((rnd*(tipOffset.x-rootOffset.x))>>12);
                    ys[index]=attachedBody.position.y+rootOffset.y+(int)((rnd*(tipOffset.y-rootOffset.y))>>12);
                } else {
                    scratchA.set(rootOffset.x+(int)((rnd*(tipOffset.x-rootOffset.x))>>12),rootOffset.y+(int)((rnd*(tipOffset.y-rootOffset.y))>>12));
                    attachedBody.getRotation().rotate(scratchA,scratchB);
                    xs[index]=scratchB.x+attachedBody.position.x;
                    ys[index]=scratchB.y+attachedBody.position.y;
                }
            }
            int angle=(random.nextInt()&0xfff)-0x800;
            // The angle is launchAngle plus launchAngleSpread times a random -0.5..0.5. For a rotating
            // emitter the body's angle is added.
            angle=launchAngle+(int)(((long)launchAngleSpread*angle)>>12);
            if (!attached&&attachedBody!=null){
                angle+=attachedBody.angle;
            }
            table.select(Trig.index(angle));
            rnd=(random.nextInt()&0xfff)-0x800;
            // The first argument is launchSpeed plus a random fraction of launchSpeedSpread; the
            // attached body's velocity is added to the result before it is scaled by dtime.
            table.evaluate(launchSpeed+(int)((rnd*launchSpeedSpread)>>12),0,scratchA);
            if (attachedBody!=null){
                scratchA.x+=attachedBody.velocity.x;
                scratchA.y+=attachedBody.velocity.y;
            }
            scratchA.scale((long)dtime);
            // Placing the previous position one displacement behind gives the new particle that
            // displacement as its starting Verlet velocity.
            prevXs[index]=xs[index]-scratchA.x;
            prevYs[index]=ys[index]-scratchA.y;
            spawned+=0x1000;
            index=nextDead(index);
        }
        int div=(random.nextInt()&0xfff)-0x800;
        // Example: with spread 0 and limit 0x2800, three respawns leave spawned at 0x3000, and
        // (0x3000-0x2800)>>12 = 0. Spread adds a random term of div times spread, and the result
        // is clamped at zero.
        spawned=(spawned-limit-(int)((long)div*spread))>>12;
        spawned=Math.max(0,spawned);
        // Verlet step; a non-zero drag scales the displacement by (4096 - drag).
        int fraction=0x1000-drag;
        for (int i=0;i<particleCount;i++){
            if (ages[i]>0){
                int tempX=xs[i];
                int tempY=ys[i];
                // Example: drag 0x400 gives fraction 0xC00, so a displacement of 0x100 becomes
                // (0xC00*0x100)>>12 = 0xC0, a slowed step.
                if (fraction!=0x1000){
                    xs[i]+=(fraction*(xs[i]-prevXs[i]))>>12;
                    ys[i]+=(fraction*(ys[i]-prevYs[i]))>>12;
                } else {
                    xs[i]+=xs[i]-prevXs[i];
                    ys[i]+=ys[i]-prevYs[i];
                }
                // prev takes the position from before the move, so the next step repeats this
                // displacement. The age drops by one per step until the slot dies.
                prevXs[i]=tempX;
                prevYs[i]=tempY;
                ages[i]--;
            }
        }
        // sort live particles by x, moving dead particles to the end of the array.
        for (int i=1;i<particleCount;i++){
            if (ages[i]>0){
                int x=xs[i];
                int y=ys[i];
                short age=ages[i];
                int px=prevXs[i];
                int py=prevYs[i];
                int j=i-1;
                // A dead entry compares as larger than any live x, so live particles move ahead of
                // dead ones, and all five arrays shift together so that each particle's data stays
                // on one index.
                while (j>=0&&(xs[j]>x||ages[j]<=0)){
                    xs[j+1]=xs[j];
                    ys[j+1]=ys[j];
                    ages[j+1]=ages[j];
                    prevXs[j+1]=prevXs[j];
                    prevYs[j+1]=prevYs[j];
                    j--;
                }
                xs[j+1]=x;
                ys[j+1]=y;
                ages[j+1]=age;
                prevXs[j+1]=px;
                prevYs[j+1]=py;
            }
        }
    }

    public final void applyForce(Vector2 direction,int dtime){
        // The time factor is dtime squared times forceScale, shifted by 24 bits: dtime 0x1000 and
        // forceScale 0x1000 give 2^36>>24 = 0x1000. Only current positions move, so the push also
        // adds to each particle's Verlet velocity.
        dtime=(int)(((long)dtime*dtime*forceScale)>>24);
        for (int i=0;i<particleCount;i++){
            if (ages[i]>0){
                xs[i]+=(int)((long)dtime*(long)direction.x)>>12;
                ys[i]+=(int)((long)dtime*(long)direction.y)>>12;
            }
        }
    }

    protected final void collide(Vector2 normal,int index){
        // Moving both the current and the previous position by the normal pushes the particle out
        // without changing its velocity.
        xs[index]-=normal.x;
        ys[index]-=normal.y;
        prevXs[index]-=normal.x;
        prevYs[index]-=normal.y;
        // The caller's normal is turned in place and stays perpendicular after the call.
        normal.perpendicular();
        scratchB.set(xs[index]-prevXs[index],ys[index]-prevYs[index]);
        scratchA.set(normal);
        // scratchA becomes the projection of the particle's displacement onto the tangent, and it
        // then adjusts both stored positions.
        scratchA.scale((((long)scratchB.x*(long)normal.x)+((long)scratchB.y*(long)normal.y))>>12);
        prevXs[index]+=scratchA.x;
        prevYs[index]+=scratchA.y;
        scratchA.scale((long)friction);
        xs[index]-=scratchA.x;
        ys[index]-=scratchA.y;
    }

    /** returns the body this strand is attached to, if any. */
    public final Actor getAttachedBody(){
        return attachedBody;
    }

    /**
     * Arrays are reallocated only when the count changes. New arrays are zeroed, which leaves
     * every slot dead.
     */
    private void allocate(int count){
        if (particleCount!=count){
            particleCount=count;
            xs=new int[particleCount];
            ys=new int[particleCount];
            prevXs=new int[particleCount];
            prevYs=new int[particleCount];
            ages=new short[count];
        }
    }

    public static HairStrand read(LevelReader reader,Settings settings,Sampler sampler){
        HairStrand strand=new HairStrand();
        strand.attachedBody=settings.getBody(reader.readByte());
        strand.attached=(reader.readByte()!=0);
        strand.rootOffset=reader.readVec2();
        strand.tipOffset=reader.readVec2();
        strand.launchAngle=reader.readFixed();
        strand.launchAngleSpread=reader.readFixed();
        strand.launchSpeed=reader.readFixed();
        strand.launchSpeedSpread=reader.readFixed();
        strand.rate=reader.readFixed();
        strand.rateSpread=reader.readFixed();
        // limit and spread are scaled once here by the time step, so changing the time step
        // later does not reach them.
        int timestep=settings.getTimestep();
        strand.limit=(int)((long)timestep*strand.rate)>>12;
        strand.spread=(int)((long)timestep*strand.rateSpread)>>12;
        strand.lifeTime=reader.readFixed();
        strand.lifeSpread=reader.readFixed();
        strand.allocate(reader.readInt());
        strand.friction=reader.readFixed();
        strand.forceScale=reader.readFixed();
        strand.drag=reader.readFixed();
        if (reader.getVersion()>1792){
            // The string only advances the stream; its content is discarded.
            reader.readString();
            if (sampler!=null){
                strand.extraData=sampler.create();
            }
        }
        return strand;
    }
}
