package unnamed;

/**
 * A 2D vector with 20.12 fixed-point components (0x1000 is one pixel).
 * The in-place operations change this vector and return nothing.
 */
public final class Vector2 {

    public int x;
    public int y;

    public Vector2(){
    }

    /** takes raw 20.12 components. */
    public Vector2(int x,int y){
        this.x=x;
        this.y=y;
    }

    public Vector2(Vector2 v){
        x=v.x;
        y=v.y;
    }

    /** creates a vector from whole pixels. */
    public static Vector2 create(int x,int y){
        return new Vector2(x<<12,y<<12);
    }

    public final void set(int x,int y){
        this.x=x;
        this.y=y;
    }

    public final void set(Vector2 v){
        x=v.x;
        y=v.y;
    }

    public final void subtract(Vector2 v){
        x-=v.x;
        y-=v.y;
    }

    /** sets this vector to a-b. */
    public final void assignDifference(Vector2 a,Vector2 b){
        x=a.x-b.x;
        y=a.y-b.y;
    }

    /** returns the Euclidean length in 20.12. */
    public final int length(){
        return (int)sqrt((long)x*x+(long)y*y);
    }

    /** returns the squared length in whole pixels squared. */
    public final long lengthSquared(){
        return ((long)x*x+(long)y*y)>>24;
    }

    /** returns the squared length in 20.12. */
    public final long magnitudeSquared(){
        return ((long)x*x+(long)y*y)>>12;
    }

    /** scales to length 0x1000; a zero vector stays zero. */
    public final void normalize(){
        int len=length();
        if (len!=0){
            divide(len);
        }
    }

    /** turns a vector of length len into a unit vector. */
    public final void divide(int len){
        x=(int)(((long)x<<12)/len);
        y=(int)(((long)y<<12)/len);
    }

    /** plain multiply by k. */
    public final void scale(int k){
        x*=k;
        y*=k;
    }

    /** fixed-point multiply by f. */
    public final void scale(long f){
        x=(int)((x*f)>>12);
        y=(int)((y*f)>>12);
    }

    /** adds v times the fixed-point factor s. */
    public final void addScaled(Vector2 v,int s){
        x+=(int)((v.x*(long)s)>>12);
        y+=(int)((v.y*(long)s)>>12);
    }

    /** divides both components by n. */
    public final void shift(int n){
        x/=n;
        y/=n;
    }

    /** rotates in place by a quarter turn: (x,y) becomes (-y,x). */
    public final void perpendicular(){
        int t=x;
        x=-y;
        y=t;
    }

    /** true when this point lies on the side of line v1-v2 opposite to where perpendicular() of v2-v1 points. */
    public final boolean sameSide(Vector2 v1,Vector2 v2){
        long dx=(long)v2.x-v1.x;
        long dy=(long)v2.y-v1.y;
        return ((long)y-v1.y)*dx-((long)x-v1.x)*dy<0;
    }

    /** moves toward (x,y) by the fixed-point fraction t. */
    public final void lerp(int x,int y,int t){
        this.x+=(int)(((long)(x-this.x)*t)>>12);
        this.y+=(int)(((long)(y-this.y)*t)>>12);
    }

    /** returns x in whole pixels. */
    public final int getX(){
        return x>>12;
    }

    /** returns y in whole pixels. */
    public final int getY(){
        return y>>12;
    }

    /**
     * Intersects segment p1-p2 with segment q1-q2, ends included. Returns true and stores the
     * crossing in out, or false when the segments are parallel or apart.
     */
    public static boolean intersects(Vector2 p1,Vector2 p2,Vector2 q1,Vector2 q2,Vector2 out){
        long rx=(long)p2.x-p1.x;
        long ry=(long)p2.y-p1.y;
        long sx=(long)q2.x-q1.x;
        long sy=(long)q2.y-q1.y;
        long wx=(long)q1.x-p1.x;
        long wy=(long)q1.y-p1.y;
        // Drops low bits until every difference fits in 30 bits, so the cross products fit.
        long m=Math.max(Math.max(Math.abs(rx),Math.abs(ry)),Math.max(Math.max(Math.abs(sx),Math.abs(sy)),Math.max(Math.abs(wx),Math.abs(wy))));
        int n=0;
        while ((m>>n)>=(1L<<30)){
            n++;
        }
        long denom=(rx>>n)*(sy>>n)-(ry>>n)*(sx>>n);
        if (denom==0){
            return false;
        }
        // t and u are the positions along p and q, as fractions numerator/denom.
        long t=(wx>>n)*(sy>>n)-(wy>>n)*(sx>>n);
        long u=(wx>>n)*(ry>>n)-(wy>>n)*(rx>>n);
        if (denom<0){
            denom=-denom;
            t=-t;
            u=-u;
        }
        if (t<0||t>denom||u<0||u>denom){
            return false;
        }
        // t becomes a 2.30 fraction; denom is first brought below 2^31 so t<<30 cannot overflow.
        while (denom>=(1L<<31)){
            denom>>=1;
            t>>=1;
        }
        t=(t<<30)/denom;
        out.x=p1.x+(int)((rx*t)>>30);
        out.y=p1.y+(int)((ry*t)>>30);
        return true;
    }

    // integer square root, rounded down.
    private static long sqrt(long n){
        long root=0;
        long bit=1L<<62;
        while (bit>n){
            bit>>=2;
        }
        while (bit!=0){
            if (n>=root+bit){
                n-=root+bit;
                root=(root>>1)+bit;
            } else {
                root>>=1;
            }
            bit>>=2;
        }
        return root;
    }
}
