/*
 * Spawns free-moving bodies into the physics world just past the right screen edge, using polygons
 * read once from the world's shape set when the list is built.
 */
package Class;

import java.util.Vector;

import unnamed.Actor;
import unnamed.Polygon;
import unnamed.Vector2;

public final class AdList {

    private Vector shapes;

    public AdList() {
        try {
            this.shapes = LevelLoader.world.getShapeSet().getItems();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the shape list could not be read; index must lie inside that list.
     */
    final void spawnItem(int y, int index) {
        if (shapes != null) {
            Polygon shape = (Polygon) shapes.elementAt(index);
            Actor item = new Actor(Helicopter.heliX + GameCanvas.screenWidth, y, shape, true);
            item.setVelocity(Vector2.create(-200 * (GameCanvas.multiplier * 5), 0), LevelLoader.world.getTimestep());
            item.setFixed(false);
            LevelLoader.world.addBody(item);
            LevelLoader.updateObjects();
        }
    }
}
