/*
 * Tracks the selected and unlocked levels and starts the chosen one. Levels form a grid five wide,
 * ten in all by GameFlow.defaultCount, moved through by arrow keys or hit-tested by taps against
 * tiles the size of one image. Fire starts a level only when its index is below levelCount, which
 * saveLevel refreshes from the saved store.
 */
package Class;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class LevelSelector {

    private static Image levelTile;
    /**
     * Number of unlocked levels; it starts at 1 and changes only in saveLevel.
     */
    private static int levelCount = 1;
    public static int selectedLevel = 0;
    private static String levelKey = "levelun";

    static {
        String efiles[] = {
            "/res/level/level_1.txt",
            "/res/level/level_2.txt",
            "/res/level/level_3.txt",
            "/res/level/level_4.txt",
            "/res/level/level_5.txt",
            "/res/level/level_6.txt",
            "/res/level/level_7.txt",
            "/res/level/level_8.txt",
            "/res/level/level_9.txt",
            "/res/level/level_10.txt",};
        // Only this image's size is used, as the cell size for tap tests.
        try {
            levelTile = Image.createImage("/res/menu/unselect.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Saves the value as text, then reads it back so levelCount follows the stored number.
     */
    public static void saveLevel(int currentLevel) {
        SaveStore.setValue(levelKey, currentLevel + "");
        levelCount = loadLevel();
    }

    public static int loadLevel() {
        int maxLevels = 1;
        String value = SaveStore.getValue(levelKey);
        // An empty stored value yields 1; a non-numeric one makes parseInt throw.
        if (value.length() > 0) {
            maxLevels = Integer.parseInt(value);
        }
        return maxLevels;
    }

    public static void handleKeyAction(int keyCode) {
        switch (keyCode) {
            case -3: { // Left

                // Left and Right move by one within 0 to defaultCount - 1; Up and Down jump a row
                // of five, so Down from 3 gives 8, Down from 7 does nothing and Up from 7 gives 2.
                if (selectedLevel > 0) {
                    selectedLevel--;
                }
            }
            break;

            case -4: { // Right
                if (selectedLevel < GameFlow.defaultCount - 1) {
                    selectedLevel++;
                }
            }
            break;

            case -1: { // UP
                if (selectedLevel > 4) {
                    selectedLevel = selectedLevel - 5;
                }
            }
            break;

            case -2: { // Down
                if (selectedLevel < GameFlow.defaultCount - 5) {
                    selectedLevel = selectedLevel + 5;
                }
            }
            break;

            case -5: { // Fire
                // The loop matches only when selectedLevel is below levelCount, so locked levels
                // are ignored; the game level number and file name are one-based.
                for (int i = 0; i < levelCount; i++) {
                    if (selectedLevel == i) {
                        GameCanvas.level = selectedLevel + 1;
                        GameCanvas2.repaintEnabled = false;
                        GameCanvas2.startLevel("/Lavel/" + (selectedLevel + 1) + ".phy");
                    }
                }
            }
            break;
        }
    }

    public static void selectLevelAt(int x, int y) {
        int x0 = 0;
        int y0 = 0;
        System.out.println("pointerPressed selection");
        // Tiles run left to right from (0, 0) and wrap after every fifth; with 40 by 40 tiles,
        // index 6 spans x 40 to 80 and y 40 to 80, bounds exclusive.
        for (int i = 0; i < levelCount; i++) {
            if (y > y0 && y < y0 + levelTile.getHeight() && x > x0 && x < x0 + levelTile.getWidth()) {
                selectedLevel = i;
                System.out.println("click on " + selectedLevel);
                handleKeyAction(-5);
            }
            x0 += levelTile.getWidth();
            if ((i + 1) % 5 == 0) {
                x0 = 0;
                y0 += levelTile.getHeight();
            }
        }
    }
}
