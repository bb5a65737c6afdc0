/*
 * Base of everything an IndexedList registers: shapes and bodies. The list writes the item's
 * position into index, so a new item starts at -1.
 */
package unnamed;

public abstract class Indexable {

    int index=-1;
}
