package unnamed;

/**
 * Fixed-point angle helpers. Angles are 20.12 radians (0x1000 is one radian).
 */
public final class Trig {

    /** entries per full turn in the CurveTable sine table. */
    static final int SIZE=1024;

    // table entries per 20.12 radian, scaled by 2^32.
    private static final long STEPS=(long)(SIZE*4294967296.0/(2*Math.PI*0x1000)+0.5);

    private Trig(){
    }

    /** maps an angle of any sign and size to the nearest table index, 0..SIZE-1. */
    public static int index(int angle){
        return (int)((angle*STEPS+(1L<<31))>>32)&(SIZE-1);
    }

    /** returns the fixed-point quotient a/b. */
    public static int divide(int a,int b){
        return (int)(((long)a<<12)/b);
    }
}
