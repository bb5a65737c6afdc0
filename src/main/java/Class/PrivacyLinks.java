/*
 * Holds the privacy policy address in a static field that is set once, when the class loads.
 */
package Class;

public final class PrivacyLinks {

    public static String privacyPolicyUrl;

    static {
        final int[] offsets = new int[]{0, 2, 32, 36, 40, 44, 48, 52, 57, 61, 66, 69, 74, 76};
        privacyPolicyUrl = "http://studio.example/privacypolicy.html";
    }
}
