/* Plain stand-in for the ad SDK, which is not served by any registry: no ad is ever loaded or
 * shown, and nothing here calls a network. */
package smapps;

import javax.microedition.midlet.MIDlet;

public class AdManager {

    private final AdCallback callback;

    public AdManager(MIDlet midlet, int smid, String stats, AdCallback callback) {
        this.callback = callback;
    }

    public void start() {
        callback.startMainApp();
    }

    public void exit() {
        callback.ExisMainApp();
    }
}
