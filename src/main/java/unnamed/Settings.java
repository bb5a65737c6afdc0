/*
 * What the parts of a world read from it while they are read or played: the time step, the
 * bodies by index and the keyframe slots (for slot i: the track's keyframe index, the steps spent
 * on it and the body it drives, null once a track that does not loop has ended).
 */
package unnamed;

public class Settings {

    int[] keyIndex=new int[0];
    int[] keyTime=new int[0];
    Actor[] targets=new Actor[0];
    /** seconds per step, 20.12. */
    int timestep=0x1000/30;
    Actor[] bodies=new Actor[8];
    int bodyCount=0;

    public final int getTimestep(){
        return timestep;
    }

    /** returns the body of index i, or null past the last one. */
    public final Actor getBody(int i){
        if (i>=bodyCount){
            return null;
        }
        return bodies[i];
    }
}
