package unnamed;

/**
 * A rotation by an angle picked from a sine table of Trig.SIZE entries per full turn, built once
 * at class init. Angles in the engine are 20.12 radians (0x1000 is one radian); Trig.index() turns
 * one into a table index. A rotation maps (x,y) to (c*x+s*y,-s*x+c*y).
 */
public final class CurveTable {

    private static final int[] SINE=new int[Trig.SIZE];

    static {
        for (int i=0;i<Trig.SIZE;i++){
            SINE[i]=(int)Math.floor(Math.sin(i*2*Math.PI/Trig.SIZE)*0x1000+0.5);
        }
    }

    private int c=0x1000;
    private int s=0;

    /** starts as the identity (index 0). */
    public CurveTable(){
    }

    /** sets the rotation to the given table entry. */
    public final void select(int tableIndex){
        s=SINE[tableIndex&(Trig.SIZE-1)];
        c=SINE[(tableIndex+(Trig.SIZE>>2))&(Trig.SIZE-1)];
    }

    /** rotates in into out; in and out may be the same vector. */
    public final void rotate(Vector2 in,Vector2 out){
        evaluate(in.x,in.y,out);
    }

    /** rotates (x,y) into out. */
    public final void evaluate(int x,int y,Vector2 out){
        out.x=(int)(((long)c*x+(long)s*y)>>12);
        out.y=(int)(((long)c*y-(long)s*x)>>12);
    }
}
