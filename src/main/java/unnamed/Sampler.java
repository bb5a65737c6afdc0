/*
 * Extra data that a level file may attach to a link or a strand (files after version 0x700). The
 * loader passes none for the files that this game ships.
 */
package unnamed;

public interface Sampler {

    /** returns new data for an object that is being read. */
    public Sampler create();

    /** returns a copy for a copied object. */
    public Sampler copy();
}
