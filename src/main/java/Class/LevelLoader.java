/*
 * Keeps the current physics world and its actors in static fields. loadLevel swaps in a
 * LevelRenderer built from the level file, then refreshes objects and objectCount from the new
 * world.
 */
package Class;

import unnamed.ContactPool;
import unnamed.Actor;
import unnamed.LevelReader;

public final class LevelLoader {

    public static ContactPool world;
    public static Actor[] objects;
    public static int objectCount;

    public static void loadLevel(String filename) {

        world = new ContactPool();
        // The world built here is replaced two lines later, so these iterations apply only until
        // the loaded world is assigned.
        world.setIterations(5);

        LevelReader reader = new LevelReader(filename);
        world = new LevelRenderer(ContactPool.load(reader));
        reloadObjects();
    }

    public static void updateObjects() {
        objects = world.getActors();
        objectCount = world.getActorCount();

    }

    public static void reloadObjects() {
        objects = world.getActors();
        objectCount = world.getActorCount();
    }
}
