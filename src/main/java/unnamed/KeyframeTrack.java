/*
 * Plays keyframes on actors while keeping each slot's progress in the Settings arrays keyIndex,
 * keyTime and targets, so one track can drive several slots. Each applyKeyframe() call first
 * advances the slot's timing and then writes the current keyframe's values to the target actor.
 * Reaching the end either wraps to the start or clears the target.
 */
package unnamed;

import java.util.Vector;

/**
 * A list of keyframes applied one after another to a target actor.
 * When the end of the track is reached, looping tracks jump back to the first keyframe,
 * while non-looping tracks release the target so that it stops being animated.
 *
 * Level file layout of a track:
 *   byte loops (non-zero = looping)
 *   byte keyframe count
 *   then for each keyframe:
 *     byte kind (0x01 position, 0x02 velocity, 0x03 velocity with scale, 0x04 angle, 0x05 spin, 0x06 spin increment)
 *     fixed value
 *     fixed value2
 *     byte hold (steps to stay on this keyframe; 0 = stay)
 */
public final class KeyframeTrack {

    private Vector keyframes;
    private boolean loop=false;

    private KeyframeTrack(boolean loop){
        keyframes=new Vector();
        this.loop=loop;
    }

    // copy constructor; keyframes hold plain values, no object references.
    public KeyframeTrack(KeyframeTrack other){
        keyframes=new Vector();
        loop=other.loop;
        for (int i=0;i<other.keyframes.size();i++){
            Keyframe key=(Keyframe)other.keyframes.elementAt(i);
            keyframes.addElement(new Keyframe(key));
        }
    }

    /** applies the keyframe of settings slot `index` to the slot's target actor and advances the keyframe index. */
    protected final void applyKeyframe(int index,Settings settings){

        // A held keyframe counts calls in keyTime and moves on once keyTime exceeds hold: with
        // hold 2, keyTime goes 1, 2, 3, and the third call applies the next keyframe. With hold 0
        // the index never advances.
        if (settings.keyIndex[index]<keyframes.size()){
            Keyframe key=(Keyframe)keyframes.elementAt(settings.keyIndex[index]);
            if (key.hold>0){
                settings.keyTime[index]++;
                if (settings.keyTime[index]>key.hold){
                    settings.keyIndex[index]++;
                    settings.keyTime[index]=0;
                }
            }
        } else {
            // A looping track wraps to 0 and applies its first keyframe in the same call; an empty
            // looping track applies nothing.
            if (!loop){
                settings.targets[index]=null;
                return;
            }
            settings.keyIndex[index]=0;
        }
        if (settings.keyIndex[index]<keyframes.size()){
            Keyframe key=(Keyframe)keyframes.elementAt(settings.keyIndex[index]);
            Actor actor=settings.targets[index];
            // Kinds not listed leave the actor unchanged. Example for 0x06: value 0x800 with scale
            // 0x2000 adds (0x800*0x2000)>>12 = 0x1000 to spin.
            switch (key.kind){
                case 0x01:
                    actor.position.x=key.value;
                    actor.position.y=key.value2;
                    break;
                case 0x02:
                    actor.velocity.set(key.value,key.value2);
                    break;
                case 0x03:
                    actor.velocity.lerp(key.value,key.value2,settings.getTimestep());
                    break;
                case 0x04:
                    actor.setAngle(key.value);
                    break;
                case 0x05:
                    actor.spin=key.value;
                    break;
                case 0x06:
                    actor.spin+=(int)(((long)key.value*settings.getTimestep())>>12);
                    break;
            }
        }
    }

    /**
     * reads a keyframe track from the level file (see the class documentation for the layout).
     **/
    public static KeyframeTrack read(LevelReader reader){
        int count;
        KeyframeTrack track;
        count=reader.readByte();
        track=new KeyframeTrack(count>0);
        count=reader.readByte();
        for (int i=0;i<count;i++){
            int type=reader.readByte();
            int value=reader.readFixed();
            int value2=reader.readFixed();
            int hold=reader.readByte();
            // Keyframe is an inner class, so it has to be created through a track instance.
            Keyframe key=track.new Keyframe(type,value,value2,hold);
            track.keyframes.addElement(key);
        }
        return track;
    }

    // a single keyframe: its kind, its two values and how many steps it is held.
    private class Keyframe {

        int kind;
        int value;
        int value2;
        int hold=0;

        Keyframe(int kind,int value,int value2,int hold){
            this.kind=kind;
            this.value=value;
            this.value2=value2;
            this.hold=hold;
        }


        Keyframe(Keyframe other){
            kind=other.kind;
            value=other.value;
            value2=other.value2;
            hold=other.hold;
        }
    }

}
