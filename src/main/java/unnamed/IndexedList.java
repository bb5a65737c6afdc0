/*
 * Keeps registered items in order, with each item's index field recording its position. getItems()
 * returns the backing Vector itself, and the copy constructor shares the same item objects.
 */
package unnamed;

import java.util.Vector;

/**
 * A collection of objects that assigns each object a unique identifier, its position in the list.
 **/
public final class IndexedList {

    private Vector items;

    public IndexedList(){
        this.items=new Vector();
    }

    public IndexedList(IndexedList list){
        this.items=new Vector();
        for (int i=0;i<list.items.size();i++){
            items.addElement(list.items.elementAt(i));
        }
    }

    /** adds item to the list if it is not already registered, assigning it its index (its position in the list). */
    public final void register(Indexable item){
        // A non-negative index means the item was already registered, here or in another list. New
        // items must start with a negative index.
        if (item.index>=0){
            return;
        }
        item.index=items.size();
        items.addElement(item);
    }

    /** returns the backing vector. */
    public final Vector getItems(){
        return items;
    }
}
