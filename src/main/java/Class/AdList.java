package Class;

import java.util.Vector;

import unnamed.Actor;
import unnamed.Polygon;
import unnamed.Vector2;

public final class AdList {

    private Vector ads;

    public AdList() {
        try {
            this.ads = LevelLoader.world.getShapeSet().getItems();
        } catch (Exception e) {
        }
    }

    final void spawnAd(int x, int index) {
        if (ads != null) {
            Polygon ad = (Polygon) ads.elementAt(index);
            Actor adActor = new Actor(Helicopter.heliX + GameCanvas.screenWidth, x, ad, true);
            adActor.setVelocity(Vector2.create(-200 * (GameCanvas.multiplier * 5), 0), LevelLoader.world.getTimestep());
            adActor.setFixed(false);
            LevelLoader.world.addBody(adActor);
            LevelLoader.updateObjects();
        }
    }
}
