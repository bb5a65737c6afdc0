/* Plain stand-in for the ad SDK, which is not served by any registry: no ad is ever loaded or
 * shown, and nothing here calls a network. */
package smapps;

public interface AdCallback {

    /** Called when the start ad is done; there is none, so AdManager.start() calls it at once. */
    default void startMainApp() {
    }

    /** Called when the exit ad is done; AdManager.exit() calls it at once. */
    default void ExisMainApp() {
    }
}
