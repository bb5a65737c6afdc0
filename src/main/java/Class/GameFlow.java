/*
 * Switches the display between the game canvas and the menu canvas, and builds worlds from level
 * files. loadScene must run before startGame or showMenu, since both wrap whatever world
 * LevelLoader holds in a new renderer. The running flags are flipped so that GameCanvas2's loop
 * stops while a game runs and resumes on the menu.
 */
package Class;

import unnamed.ContactPool;
import unnamed.LevelReader;

public final class GameFlow {

    static GameMidlet midlet;
    static boolean playing = false;
    static boolean inGame = false;
    public static int defaultCount = 10;

    GameFlow(GameMidlet midlet) {
        GameFlow.midlet = midlet;

    }

    public static void loadScene(String path) {
        // The world built here is replaced once the file is loaded; reloadObjects then refreshes
        // the object list from the new scene.
        LevelLoader.world = new ContactPool();
           LevelLoader.world.setIterations(5);
        LevelReader levelReader;

        levelReader = new LevelReader(path);
        LevelRenderer scene = new LevelRenderer(ContactPool.load(levelReader));

        LevelLoader.world = scene;

        LevelLoader.reloadObjects();

        System.out.print("loding down");
    }

    public static void startGame() {
        GameCanvas.running = true;
        GameCanvas2.running = false;
        LevelRenderer s = new LevelRenderer(LevelLoader.world);
        midlet.gameCanvas.setScene(s);
        GameMidlet.display.setCurrent(midlet.gameCanvas);
        inGame = true;
    }

    public static void showMenu() {
        GameCanvas2.running = true;
        GameCanvas2.repaintEnabled = true;
        GameCanvas.running = false;
        inGame = false;
        playing = false;
        LevelRenderer s = new LevelRenderer(LevelLoader.world);
        GameMidlet.menuCanvas.setScene(s);

        GameMidlet.display.setCurrent(GameMidlet.menuCanvas);
    }

    public static void resumeGame() {
        playing = true;
    }

    public static void pauseGame() {
        playing = false;
    }

    public static boolean isPlaying() {
        return playing;
    }

    public static boolean isInGame() {
        return inGame;
    }

}
