/* Plain stand-in for the ad SDK, which is not served by any registry: no ad is ever loaded or
 * shown, and nothing here calls a network. */
package smapps;

public interface AdListener {
}
