/*
 * A shape made of several parts, each a Polygon in the same local frame. The parts' vertices and
 * kept edges are laid one after another; vertexStarts and edgeStarts give where part i begins
 * (vertex index and normal index), with one more entry for the end. The mass is the sum of the
 * parts' masses.
 */
package unnamed;

public class CompositeShape extends Polygon {

    Polygon[] parts;
    int[] vertexStarts;
    int[] edgeStarts;

    public CompositeShape(Polygon[] parts){
        this.parts=parts;
        vertexStarts=new int[parts.length+1];
        edgeStarts=new int[parts.length+1];
        for (int i=0;i<parts.length;i++){
            vertexStarts[i+1]=vertexStarts[i]+parts[i].vertices.length;
            edgeStarts[i+1]=edgeStarts[i]+(parts[i].edgeCount>>1);
        }
        vertices=new Vector2[vertexStarts[parts.length]];
        edgePairs=new int[edgeStarts[parts.length]<<1];
        edgeCount=edgePairs.length;
        scale=0;
        inertia=0;
        for (int i=0;i<parts.length;i++){
            Polygon part=parts[i];
            part.axisIndex=i;
            System.arraycopy(part.vertices,0,vertices,vertexStarts[i],part.vertices.length);
            for (int k=0;k<part.edgeCount;k++){
                edgePairs[(edgeStarts[i]<<1)+k]=part.edgePairs[k]+vertexStarts[i];
            }
            radius=Math.max(radius,part.radius);
            margin=Math.max(margin,part.margin);
            area+=part.area;
            scale+=part.scale;
            inertia+=part.inertia;
        }
        invMass=(scale==0)?0:(1L<<36)/scale;
        invInertia=(inertia==0)?0:(1L<<36)/inertia;
    }
}
