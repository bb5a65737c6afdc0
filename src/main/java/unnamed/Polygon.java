/*
 * Derives collision and mass data for a shape from vertices in local coordinates. computeBounds()
 * builds the distinct edge axes, then the bounding radius, then the mass properties, then the
 * smallest and largest width over those axes. The order matters: computeMassProperties() reads
 * radius for circles, and setScale() reads area. setScale() turns a mass into an inverse mass
 * and recomputes inertia. transform() writes rotated and translated copies of the vertices into an
 * array the caller supplies.
 */
package unnamed;

import java.util.Vector;

/**
 * A polygon of at most 12 vertices.
 * A polygon with only one vertex describes a circle whose radius is that vertex's distance from the origin.
 */
public class Polygon extends Indexable {

    protected Vector2[] vertices;

    /**
     * Two vertex indices per kept edge, padded with -1. edgeCount is twice the number of kept
     * edges.
     */
    int[] edgePairs;
    int edgeCount=0;

    private int maxRadius;
    int radius;
    private int minExtent;
    int margin;
    /** the part index of this shape in a composite shape; 0 for a plain one. */
    int axisIndex=0;

    long area=0;
    protected int originX=0;
    protected int originY=0x400;
    int scale=0x1000;
    long invMass=0x1000000;
    long inertia=0x1000;
    long invInertia=0x1000000;

    protected Vector2 centroid=new Vector2();

    public Polygon(Vector2[] verts){
        // With more than 12 vertices, the object keeps null vertices and its default mass values.
        if (verts.length>12){
            return;
        }
        vertices=verts;
        computeBounds();
        setScale(0x1000);
    }

    protected final void computeBounds(){
        computeEdges();
        maxRadius=0;
        for (int i=0;i<vertices.length;i++){
            Vector2 v=vertices[i];
            // maxRadius keeps the length with its 12 fraction bits dropped, and radius
            // restores fixed-point scale, so the bound is rounded down to a whole unit.
            if (v.lengthSquared()>(maxRadius*maxRadius)){
                maxRadius=v.length()>>12;
            }
        }
        radius=maxRadius<<12;
        computeMassProperties();
        // Both extents start at the bounding diameter; a circle has no edges, so they stay there.
        minExtent=margin=radius<<1;
        for (int i=0;i<edgePairs.length;i+=2){
            if (edgePairs[i]<0){
                break;
            }
            Vector2 edge=new Vector2(vertices[edgePairs[i]]);
            edge.subtract(vertices[edgePairs[i+1]]);
            edge.normalize();
            long min,max;
            // The cross product with the unit edge projects each vertex onto the edge's normal,
            // and max-min is the width along that normal.
            min=max=(((long)vertices[0].x*(long)edge.y)-((long)vertices[0].y*(long)edge.x))>>12;
            for (int j=1;j<vertices.length;j++){
                long dot=((((long)vertices[j].x*(long)edge.y)-((long)vertices[j].y*(long)edge.x))>>12);
                if (dot<min){
                    min=dot;
                } else if (dot>max){
                    max=dot;
                }
            }
            if (margin<(max-min)){
                margin=(int)(max-min);
            }
            if (minExtent>(max-min)){
                minExtent=(int)(max-min);
            }
        }
    }

    public final int getRadiusSquared(){
        return maxRadius*maxRadius;
    }

    public static Polygon read(LevelReader reader,Sampler sampler){
        Vector2[] verts;
        int vCount;
        int version=reader.getVersion();
        // older files carry an extra byte here, skipped.
        if (version<=0x200){
            reader.readByte();
        }
        // The constructor ignores vertex counts above 12, although their vertices are still read
        // from the stream.
        vCount=reader.readByte();
        verts=new Vector2[vCount];
        for (int j=0;j<vCount;j++){
            Vector2 vertex=reader.readVec2();
            verts[j]=vertex;
        }
        Polygon result=new Polygon(verts);
        int x=reader.readFixed();
        int y=reader.readFixed();
        result.originX=x;
        result.originY=y;
        // Files from 0x500 on carry a mass scale; older files keep the constructor's 0x1000.
        if (version>=0x500){
            int scalar=reader.readFixed();
            result.setScale(scalar);
        }
        if (reader.getVersion()>0x600){
            // extra data, skipped.
            reader.readString();
        }
        return result;
    }

    protected Polygon(){
    }

    void computeEdges(){
        if (vertices.length==1){
            edgePairs=new int[0];
            edgeCount=0;
            return;
        }
        // Walks the closed outline, pairing each vertex with its predecessor and starting with the
        // last vertex. An edge is kept only if the absolute dot product of its unit direction with
        // every kept direction is at most 0x0FF8, so opposite sides of a rectangle share one axis.
        edgePairs=new int[vertices.length<<1];
        Vector edges=new Vector();
        int startIndex=vertices.length-1;
        for (int i=0;i<vertices.length;i++){
            Vector2 edge=new Vector2(vertices[i]);
            edge.subtract(vertices[startIndex]);
            edge.normalize();
            boolean addEdge=true;
            for (int j=0;j<edges.size();j++){
                Vector2 v=(Vector2)edges.elementAt(j);
                long dot=(((long)edge.x*(long)v.x)+((long)edge.y*(long)v.y))>>12;
                if (java.lang.Math.abs(dot)>0x0FF8){
                    addEdge=false;
                    break;
                }
            }
            if (addEdge){
                edgePairs[edges.size()<<1]=i;
                edgePairs[(edges.size()<<1)+1]=startIndex;
                edges.addElement(edge);
            }
            startIndex=i;
        }
        edgeCount=edges.size()<<1;
        // The first -1 marks the end of the pairs, and computeBounds() stops there.
        for (int k=(edges.size()<<1);k<edgePairs.length;k++){
            edgePairs[k]=-1;
        }
    }

    public final void setScale(int mass){
        // a polygon without area gets fixed mass properties instead.
        if (area==0){
            inertia=16777217L;
            invMass=0;
            invInertia=0;
            return;
        }
        scale=mass;
        // invMass is 2^36/scale, so scale 0x1000 gives 0x1000000, matching the default.
        invMass=(1L<<36)/scale;
        computeMassProperties();
    }

    public final int getIndex(){
        return index;
    }

    void computeMassProperties(){
        area=0;
        inertia=0;
        if (vertices.length==1){
            // For a circle, area and inertia come from radius, which computeBounds() sets
            // before this call.
            area=52707178L*((int)(((long)radius*(long)radius))>>24)>>12;
            inertia=(int)((long)(scale/2)*radius*radius>>24);
        } else if (vertices.length>2){
            for (int j=0;j<vertices.length;j++){
                Vector2 v1,v2;
                v1=vertices[j];
                if ((j+1)>=vertices.length){
                    v2=vertices[0];
                } else {
                    v2=vertices[j+1];
                }
                // The cross product of consecutive vertices is twice the signed area of the
                // triangle they form with the origin, so the sign of area follows the winding. The
                // centroid is computed only when the area is positive.
                long mass=((((long)v2.x*(long)v1.y)-((long)v2.y*(long)v1.x))>>12);
                area=area+(mass/2);
                long x1=(long)v1.x;
                long y1=(long)v1.y;
                long x2=(long)v2.x;
                long y2=(long)v2.y;
                long ix=(int)((((x1*x1)+(x2*x1)+(x2*x2))/12)>>12);
                long iy=(int)((((y1*y1)+(y2*y1)+(y2*y2))/12)>>12);
                inertia+=(mass*(ix+iy))>>12;
            }
            // Dividing by area and multiplying by scale turns the summed inertia into a
            // mass-weighted value. A two-vertex shape skips this and keeps zero area.
            inertia=(((inertia<<12)/area)*(long)scale)>>12;
        }
        if (area>0){
            long x=0;
            long y=0;
            int j=vertices.length-1;
            for (int i=0;i<vertices.length;i++){
                long cross=(((long)vertices[i].x*(long)vertices[j].y)-((long)vertices[i].y*(long)vertices[j].x))>>12;
                x=x+((cross*(long)(vertices[i].x+vertices[j].x))>>12);
                y=y+((cross*(long)(vertices[i].y+vertices[j].y))>>12);
                j=i;
            }
            x=((x<<12)/(6*area));
            y=((y<<12)/(6*area));
            centroid.set((int)x,(int)y);
        } else {
            centroid.set(0,0);
        }
        // Adds scale times the centroid's squared distance from the origin.
        inertia+=(((long)scale*centroid.magnitudeSquared())>>12);
        // a zero moment of inertia falls back to the largest int instead of dividing by zero.
        if (inertia==0){
            invInertia=0x7FFFFFFFL;
        } else {
            invInertia=(1L<<36)/inertia;
        }
    }

    protected final void transform(Vector2 position,CurveTable rotation,Vector2[] ds){
        // A destination array that is too short is left untouched. ds must already hold one vector
        // per vertex.
        if (ds.length<vertices.length){
            return;
        }
        for (int i=0;i<vertices.length;i++){
            rotation.rotate(vertices[i],ds[i]);
            ds[i].x+=position.x;
            ds[i].y+=position.y;
        }
    }
}
