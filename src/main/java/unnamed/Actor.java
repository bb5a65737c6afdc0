/*
 * A body in the world: a shared shape placed at position and turned by angle. velocity is the
 * linear velocity (pixels per second, 20.12) and spin the angular velocity (radians per second
 * with 24 fraction bits, as LinkConstraint reads it); angle is in 20.12 radians. A point r from
 * the position moves with velocity + spin*(r.y,-r.x). offset and sweepPoints hold the displacement
 * of the body and of each vertex over one step, which the collision tests use to find contacts
 * before the shapes meet. A body that is not dynamic has no inverse mass and is never pushed.
 */
package unnamed;

public final class Actor extends Indexable {

    Polygon shape;
    Vector2 position=new Vector2();
    Vector2 velocity=new Vector2();
    Vector2 offset=new Vector2();
    Vector2[] sweepPoints;
    int angle=0;
    int spin=0;
    boolean dynamic;
    boolean awake=true;

    private CurveTable rotation=new CurveTable();
    private Vector2[] vertices;
    private Vector2[] normals;
    private Vector2 axisPoint=new Vector2();
    private Contact[] contacts=new Contact[4];

    /** makes a body of shape at (x, y) in pixels. */
    public Actor(int x,int y,Polygon shape,boolean dynamic){
        this.shape=shape;
        this.dynamic=dynamic;
        position.set(x<<12,y<<12);
        int count=shape.vertices.length;
        vertices=new Vector2[count];
        sweepPoints=new Vector2[count];
        for (int i=0;i<count;i++){
            vertices[i]=new Vector2();
            sweepPoints[i]=new Vector2();
        }
        normals=new Vector2[shape.edgeCount>>1];
        for (int i=0;i<normals.length;i++){
            normals[i]=new Vector2();
        }
    }

    /** copies a body for a copied world: same shape, place, motion and index. */
    public Actor(Actor other){
        this(0,0,other.shape,other.dynamic);
        position.set(other.position);
        velocity.set(other.velocity);
        angle=other.angle;
        spin=other.spin;
        awake=other.awake;
        index=other.index;
    }

    /** returns the vertices in world space. */
    public final Vector2[] getVertices(){
        shape.transform(position,getRotation(),vertices);
        return vertices;
    }

    /** returns the unit normals of the shape's kept edges in world space. */
    public final Vector2[] getNormals(){
        Vector2[] v=getVertices();
        for (int i=0;i<normals.length;i++){
            normals[i].assignDifference(v[shape.edgePairs[i<<1]],v[shape.edgePairs[(i<<1)+1]]);
            normals[i].normalize();
            normals[i].perpendicular();
        }
        return normals;
    }

    /** returns the reference point of part i: the position, or a composite part's centroid. */
    public final Vector2 getAxis(int i){
        if (shape instanceof CompositeShape){
            toWorld(((CompositeShape)shape).parts[i].centroid,axisPoint);
            return axisPoint;
        }
        return position;
    }

    public final CurveTable getRotation(){
        rotation.select(Trig.index(angle));
        return rotation;
    }

    public final void setAngle(int angle){
        this.angle=angle;
    }

    /** writes the world position of the body-space point local into out. */
    public final void toWorld(Vector2 local,Vector2 out){
        getRotation().rotate(local,out);
        out.x+=position.x;
        out.y+=position.y;
    }

    /** inverse mass with 24 fraction bits; 0 for a body that does not move. */
    public final long getInvMass(){
        return dynamic?shape.invMass:0;
    }

    /** inverse moment of inertia with 24 fraction bits; 0 for a body that does not move. */
    public final long getInvInertia(){
        return dynamic?shape.invInertia:0;
    }

    /** applies impulse at arm (from the position) to the velocity and the spin. */
    public final void applyImpulse(Vector2 impulse,Vector2 arm){
        velocity.x+=(int)((impulse.x*getInvMass())>>24);
        velocity.y+=(int)((impulse.y*getInvMass())>>24);
        long cross=(((long)impulse.x*arm.y)-((long)impulse.y*arm.x))>>12;
        spin+=(int)((cross*getInvInertia())>>12);
    }

    /** pushes the body with force (pixels per second squared per unit mass) for dt seconds. */
    public final void applyForce(Vector2 force,int dt){
        velocity.x+=(int)(((((long)force.x*dt)>>12)*getInvMass())>>24);
        velocity.y+=(int)(((((long)force.y*dt)>>12)*getInvMass())>>24);
    }

    /** sets the velocity to v scaled by the time step dt, as applyForce scales a force. */
    public final void setVelocity(Vector2 v,int dt){
        velocity.set((int)(((long)v.x*dt)>>12),(int)(((long)v.y*dt)>>12));
    }

    public final void setFixed(boolean fixed){
        dynamic=!fixed;
    }

    public final void setAwake(boolean awake){
        this.awake=awake;
    }

    /** the contacts of the last step; the array may hold nulls. */
    public final Contact[] getContacts(){
        return contacts;
    }

    public final Contact findContact(Actor b){
        return findContact(0,b,0);
    }

    /** returns the last step's contact between part i of this body and part j of b, or null. */
    public final Contact findContact(int i,Actor b,int j){
        Contact[] list=contacts;
        for (int k=0;k<list.length;k++){
            Contact c=list[k];
            if (c!=null&&((c.actorA==this&&c.partA==i&&c.actorB==b&&c.partB==j)
                    ||(c.actorB==this&&c.partB==i&&c.actorA==b&&c.partA==j))){
                return c;
            }
        }
        return null;
    }

    public final Polygon getShape(){
        return shape;
    }

    public final Vector2 getPosition(){
        return position;
    }

    /** returns the body's index in its world. */
    public final int getId(){
        return index;
    }

    /** fills offset and sweepPoints with the motion of one step of dt seconds. */
    final void sweep(int dt){
        offset.set((int)(((long)velocity.x*dt)>>12),(int)(((long)velocity.y*dt)>>12));
        int turn=(vertices.length>1)?(int)(((long)spin*dt)>>24):0;
        Vector2[] v=getVertices();
        for (int i=0;i<v.length;i++){
            sweepPoints[i].set(offset.x+(int)(((long)(v[i].y-position.y)*turn)>>12),
                    offset.y-(int)(((long)(v[i].x-position.x)*turn)>>12));
        }
    }

    /** replaces the contact list with the contacts of this step that hold this body. */
    final void setContacts(java.util.Vector active){
        int n=0;
        for (int k=0;k<active.size();k++){
            Contact c=(Contact)active.elementAt(k);
            if (c.actorA==this||c.actorB==this){
                n++;
            }
        }
        Contact[] list=new Contact[Math.max(n,4)];
        n=0;
        for (int k=0;k<active.size();k++){
            Contact c=(Contact)active.elementAt(k);
            if (c.actorA==this||c.actorB==this){
                list[n++]=c;
            }
        }
        contacts=list;
    }
}
