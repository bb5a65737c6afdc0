/*
 * Wraps a class-path resource stream and reads level fields in sequence. The constructor consumes
 * the first four bytes as the version, so every read continues after them. If the resource is
 * missing the stream is null, and the read methods return -1, null or a default vector instead of
 * throwing.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a level file resource: unsigned bytes, big-endian 32-bit values, vectors and length-prefixed UTF-8 strings.
 *
 * level file header layout:
 *   int version, read at construction.
 */
public final class LevelReader {

    private int version=0;
    private InputStream stream;

    public LevelReader(String name){
        stream=getClass().getResourceAsStream(name);
        version=readInt();
    }

    /** returns the level file format version read at construction. */
    public final int getVersion(){
        return version;
    }

    /** reads an unsigned byte, returning -1 at end of stream. */
    public final int readByte(){
        try {
            if (stream!=null){
                return stream.read();
            }
        } catch (IOException ex){
            return -1;
        }
        return -1;
    }

    /** reads a length-prefixed UTF-8 string. */
    public final String readString(){
        try {
            if (stream!=null){
                // The length prefix is a four-byte big-endian value read with readInt(). Null is
                // returned when the stream is missing or reading throws.
                byte[] bytes=new byte[readInt()];
                new DataInputStream(stream).readFully(bytes);
                return new String(bytes,"UTF-8");
            }
        } catch (IOException ex){
        }
        return null;
    }

    /** reads a big-endian 32-bit integer. */
    public final int readInt(){
        try {
            if (stream!=null){
                // Each read() yields 0..255 before end of stream, so shifting the four bytes into
                // place builds a big-endian value. readFixed() and readWord() decode in the same
                // way.
                return (stream.read()<<24)+(stream.read()<<16)+(stream.read()<<8)+stream.read();
            }
        } catch (IOException ex){
        }
        return -1;
    }

    /** reads a fixed-point value stored as a big-endian 32-bit integer. */
    public final int readFixed(){
        try {
            if (stream!=null){
                return (stream.read()<<24)+(stream.read()<<16)+(stream.read()<<8)+stream.read();
            }
        } catch (IOException ex){
        }
        return -1;
    }

    /** reads a big-endian 32-bit word. */
    public final int readWord(){
        try {
            if (stream!=null){
                return (stream.read()<<24)+(stream.read()<<16)+(stream.read()<<8)+stream.read();
            }
        } catch (IOException ex){
        }
        return -1;
    }

    /** reads a vec2 of fixed-point components. */
    public final Vector2 readVec2(){
        if (stream!=null){
            // Java evaluates arguments left to right, so x is read before y.
            return new Vector2(readFixed(),readFixed());
        }
        return new Vector2();
    }

    public final void close(){
        try {
            if (stream!=null){
                stream.close();
            }
        } catch (IOException ex){
        }
    }
}
