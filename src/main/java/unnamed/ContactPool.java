/*
 * The world: bodies, links, keyframe tracks, particle strands and the landscape, moved one time
 * step at a time. Contacts that end go back to the static pool, from which CollisionSolver takes
 * new ones. Level files are read by load() (see the layout there). step(), addBody() and
 * removeActor() are synchronized, as the game steps the world on its own thread while the screen
 * removes bodies that were hit.
 */
package unnamed;

import java.util.Vector;

public class ContactPool extends Settings {

    public static Contact[] pool=new Contact[64];
    public static int count=0;

    private IndexedList shapes=new IndexedList();
    private Vector2 gravity=new Vector2();
    private int iterations=5;
    private Vector constraints=new Vector();
    private Vector tracks=new Vector();
    private int[] slotTracks=new int[0];
    private Vector strands=new Vector();
    private ContactCache cache=new ContactCache(new Vector2[0],new Vector2[0],new short[0]);
    private Vector active=new Vector();
    private Vector previous=new Vector();

    public ContactPool(){
    }

    /** copies source: new bodies, links and strands on them, tracks and slots; shapes are shared. */
    public ContactPool(ContactPool source){
        timestep=source.timestep;
        gravity.set(source.gravity);
        iterations=source.iterations;
        shapes=new IndexedList(source.shapes);
        bodies=new Actor[source.bodies.length];
        bodyCount=source.bodyCount;
        for (int i=0;i<bodyCount;i++){
            bodies[i]=new Actor(source.bodies[i]);
        }
        for (int i=0;i<source.constraints.size();i++){
            constraints.addElement(((Constraint)source.constraints.elementAt(i)).remap(bodies));
        }
        for (int i=0;i<source.strands.size();i++){
            strands.addElement(((HairStrand)source.strands.elementAt(i)).remap(bodies));
        }
        for (int i=0;i<source.tracks.size();i++){
            tracks.addElement(new KeyframeTrack((KeyframeTrack)source.tracks.elementAt(i)));
        }
        slotTracks=source.slotTracks;
        int slots=slotTracks.length;
        keyIndex=new int[slots];
        keyTime=new int[slots];
        targets=new Actor[slots];
        for (int i=0;i<slots;i++){
            keyIndex[i]=source.keyIndex[i];
            keyTime[i]=source.keyTime[i];
            targets[i]=(source.targets[i]==null)?null:bodies[source.targets[i].index];
        }
        cache=new ContactCache(source.cache.cachedPointsA,source.cache.cachedPointsB,source.cache.cachedTypes);
    }

    /**
     * reads a world from a level file (version 0x600, big-endian):
     *   fixed time step (seconds per step), vec2 gravity (pixels per second squared)
     *   byte shapes; each Polygon.read               shape i gets index i
     *   byte bodies; each byte shape, vec2 position (20.12 pixels), byte flags (1 dynamic, 2 awake)
     *   byte links; each LinkConstraint.read
     *   byte tracks; each KeyframeTrack.read; byte slots; each byte track, byte body
     *   byte strands; each HairStrand.read
     *   byte edges; each vec2 a, vec2 b, byte type
     */
    public static ContactPool load(LevelReader reader){
        ContactPool world=new ContactPool();
        world.timestep=reader.readFixed();
        world.gravity=reader.readVec2();
        int n=reader.readByte();
        for (int i=0;i<n;i++){
            world.shapes.register(Polygon.read(reader,null));
        }
        IndexedList bodies=new IndexedList();
        n=reader.readByte();
        for (int i=0;i<n;i++){
            Polygon shape=(Polygon)world.shapes.getItems().elementAt(reader.readByte());
            Vector2 at=reader.readVec2();
            int flags=reader.readByte();
            Actor actor=new Actor(0,0,shape,(flags&1)!=0);
            actor.position.set(at);
            actor.awake=(flags&2)!=0;
            bodies.register(actor);
            world.addBody(actor);
        }
        n=reader.readByte();
        for (int i=0;i<n;i++){
            world.constraints.addElement(LinkConstraint.read(reader,bodies.getItems(),null));
        }
        n=reader.readByte();
        for (int i=0;i<n;i++){
            world.tracks.addElement(KeyframeTrack.read(reader));
        }
        n=reader.readByte();
        world.slotTracks=new int[n];
        world.keyIndex=new int[n];
        world.keyTime=new int[n];
        world.targets=new Actor[n];
        for (int i=0;i<n;i++){
            world.slotTracks[i]=reader.readByte();
            world.targets[i]=world.getBody(reader.readByte());
        }
        n=reader.readByte();
        for (int i=0;i<n;i++){
            world.strands.addElement(HairStrand.read(reader,world,null));
        }
        n=reader.readByte();
        Vector2[] pointsA=new Vector2[n];
        Vector2[] pointsB=new Vector2[n];
        short[] types=new short[n];
        for (int i=0;i<n;i++){
            pointsA[i]=reader.readVec2();
            pointsB[i]=reader.readVec2();
            types[i]=(short)reader.readByte();
        }
        world.cache=new ContactCache(pointsA,pointsB,types);
        reader.close();
        return world;
    }

    public final void setIterations(int iterations){
        this.iterations=iterations;
    }

    public final Actor[] getActors(){
        return bodies;
    }

    public final int getActorCount(){
        return bodyCount;
    }

    public final IndexedList getShapeSet(){
        return shapes;
    }

    public final synchronized void addBody(Actor actor){
        if (bodyCount==bodies.length){
            Actor[] grown=new Actor[bodyCount*2];
            System.arraycopy(bodies,0,grown,0,bodyCount);
            bodies=grown;
        }
        actor.index=bodyCount;
        bodies[bodyCount++]=actor;
    }

    /** takes actor out of the world with the links that hold it; later bodies move down one index. */
    public final synchronized void removeActor(Actor actor){
        int i=0;
        while (i<bodyCount&&bodies[i]!=actor){
            i++;
        }
        if (i==bodyCount){
            return;
        }
        for (;i<bodyCount-1;i++){
            bodies[i]=bodies[i+1];
            bodies[i].index=i;
        }
        bodies[--bodyCount]=null;
        for (int k=constraints.size()-1;k>=0;k--){
            if (((Constraint)constraints.elementAt(k)).involves(actor)){
                constraints.removeElementAt(k);
            }
        }
        for (int k=0;k<targets.length;k++){
            if (targets[k]==actor){
                targets[k]=null;
            }
        }
    }

    /** advances the world by one time step. */
    public final synchronized void step(){
        int dt=timestep;
        for (int i=0;i<targets.length;i++){
            if (targets[i]!=null){
                ((KeyframeTrack)tracks.elementAt(slotTracks[i])).applyKeyframe(i,this);
            }
        }
        for (int i=0;i<bodyCount;i++){
            Actor a=bodies[i];
            if (a.awake&&a.dynamic){
                a.velocity.addScaled(gravity,dt);
            }
            a.sweep(a.awake?dt:0);
        }
        collide();
        for (int i=0;i<active.size();i++){
            ((Contact)active.elementAt(i)).begin();
        }
        for (int i=0;i<constraints.size();i++){
            ((Constraint)constraints.elementAt(i)).solveVelocities(dt);
        }
        for (int k=0;k<iterations;k++){
            for (int i=0;i<active.size();i++){
                ((Contact)active.elementAt(i)).solve(dt);
            }
            for (int i=0;i<constraints.size();i++){
                ((Constraint)constraints.elementAt(i)).solvePosition(dt);
            }
        }
        for (int i=0;i<bodyCount;i++){
            Actor a=bodies[i];
            if (a.awake){
                a.position.x+=(int)(((long)a.velocity.x*dt)>>12);
                a.position.y+=(int)(((long)a.velocity.y*dt)>>12);
                a.angle+=(int)(((long)a.spin*dt)>>24);
            }
        }
        for (int i=0;i<strands.size();i++){
            HairStrand strand=(HairStrand)strands.elementAt(i);
            strand.applyForce(gravity,dt);
            // a particle that would cross an edge in this step is pushed back by the depth it
            // would reach, so that the step leaves it on the edge
            for (int p=0;p<strand.particleCount;p++){
                for (int e=0;strand.ages[p]>0&&e<cache.cachedTypes.length;e++){
                    Vector2 push=CollisionSolver.computeSeparatingAxis(cache,e,(strand.xs[p]<<1)-strand.prevXs[p],
                            (strand.ys[p]<<1)-strand.prevYs[p],strand.prevXs[p],strand.prevYs[p]);
                    if (push!=null){
                        strand.collide(push,p);
                    }
                }
            }
            strand.step(dt);
        }
    }

    // finds this step's contacts between awake bodies and of awake dynamic bodies with the
    // landscape, hands each body its own, and returns the contacts that ended to the pool
    private void collide(){
        Vector ended=previous;
        previous=active;
        active=ended;
        active.removeAllElements();
        for (int i=0;i<bodyCount;i++){
            Actor a=bodies[i];
            for (int j=i+1;a.awake&&j<bodyCount;j++){
                Actor b=bodies[j];
                if (b.awake&&(a.dynamic||b.dynamic)){
                    addContact(CollisionSolver.collide(a,b));
                }
            }
            for (int e=0;a.awake&&a.dynamic&&e<cache.cachedTypes.length;e++){
                addContact(CollisionSolver.collideCached(a,cache,e));
            }
        }
        for (int i=0;i<previous.size();i++){
            Contact c=(Contact)previous.elementAt(i);
            if (!active.contains(c)&&c.actorA!=cache.other()&&c.actorB!=cache.other()&&count<pool.length){
                pool[count++]=c;
            }
        }
        previous.removeAllElements();
        for (int i=0;i<bodyCount;i++){
            bodies[i].setContacts(active);
        }
    }

    private void addContact(Contact contact){
        if (contact!=null&&!active.contains(contact)){
            active.addElement(contact);
        }
    }
}
