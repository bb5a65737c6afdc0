/*
 * The landscape: fixed edges from cachedPointsA[i] to cachedPointsB[i]. An edge of type 0 pushes
 * bodies out to the side they are on; types 1 and 2 are one-sided and always push towards the
 * side that the perpendicular of the edge points to (1) or away from it (2). other() is the fixed
 * body that stands for the landscape in contacts, and the cache keeps one contact per body part
 * and edge, so that a touch goes on with the same contact from step to step.
 */
package unnamed;

import java.util.Vector;

public final class ContactCache {

    Vector2[] cachedPointsA;
    Vector2[] cachedPointsB;
    short[] cachedTypes;

    private Actor landscape=new Actor(0,0,new Polygon(new Vector2[]{new Vector2()}),false);
    private Vector contacts=new Vector();

    ContactCache(Vector2[] pointsA,Vector2[] pointsB,short[] types){
        cachedPointsA=pointsA;
        cachedPointsB=pointsB;
        cachedTypes=types;
    }

    /** returns the fixed body that stands for the landscape. */
    final Actor other(){
        return landscape;
    }

    /** returns the kept contact of part of actor against edge, or null. */
    final Contact lookup(Actor actor,int part,int edge){
        for (int i=0;i<contacts.size();i++){
            Contact c=(Contact)contacts.elementAt(i);
            if ((c.actorA==actor&&c.partA==part&&c.partB==edge)||(c.actorB==actor&&c.partB==part&&c.partA==edge)){
                return c;
            }
        }
        return null;
    }

    /** keeps contact in place of the one kept for the same body part and edge. */
    final void store(Contact contact){
        if (contact==null){
            return;
        }
        boolean bodyIsA=contact.actorB==landscape;
        Actor actor=bodyIsA?contact.actorA:contact.actorB;
        int part=bodyIsA?contact.partA:contact.partB;
        int edge=bodyIsA?contact.partB:contact.partA;
        Contact old=lookup(actor,part,edge);
        if (old!=null){
            contacts.removeElement(old);
        }
        contacts.addElement(contact);
    }
}
