/*
 * Application values read from the descriptor at start: the About screen shows name, version and
 * vendor; the ad start reads iof, smid and stats.
 */
package unnamed;

public final class AppInfo {

    public static String aboutLine1;
    public static String aboutLine2;
    public static String developerName;
    public static String smid;
    public static String stats;
    public static String iof;
    public static String appId;
    public static int smidNumber;
}
