package Class;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

public final class Utils {

    private static Random random = new Random();

    // resizes an image to width x height, taking for each pixel the nearest pixel of the source
    public static Image scaleImage(Image source, int width, int height) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        int[] sourcePixels = new int[sourceWidth * sourceHeight];
        source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int row = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = sourcePixels[row + x * sourceWidth / width];
            }
        }
        return Image.createRGBImage(pixels, width, height, true);
    }

    // returns percent per cent of value
    public static int scale(int value, int percent) {
        return value * percent / 100;
    }

    // returns a random number from a up to, but not including, b
    public static int randomBetween(int a, int b) {
        return a + random.nextInt(b - a);
    }

    // shows text in an alert over the current screen, which comes back when it is dismissed
    public static void showMessage(String text) {
        Alert alert = new Alert(null, text, null, AlertType.INFO);
        GameMidlet.display.setCurrent(alert, GameMidlet.display.getCurrent());
    }
}
