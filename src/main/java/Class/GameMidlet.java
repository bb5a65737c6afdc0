/*
 * MIDlet entry point. It copies the application properties into AppInfo, decides from the IOF
 * property, a stored flag and a remote setting whether to start the ad manager, and builds the
 * menu and game canvases. LevelRenderer reads the static menuCanvas, so the constructor must run
 * before any drawing. startMainApp shows the splash screen, and midpStop either destroys the app
 * or passes exit to the ad manager.
 */
package Class;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdCallback;
import smapps.AdManager;
import unnamed.AppInfo;

public class GameMidlet extends MIDlet implements AdCallback {

    public GameCanvas gameCanvas;
    public static Display display;
    public static GameCanvas2 menuCanvas;
    public static String isRFWP = "";
    public static String pasString = "Yes";
    public static GameMidlet midlet;
    private String checkAddKey = "CheckADD";
    private boolean skipAds = false;
    private String storeUrl ="http://store.ovi.com/publisher/Example%20Publisher";
    private AdManager adManager;

    public GameMidlet() {
        display = Display.getDisplay(this);
        new LevelLoader();
        new GameFlow(this);
        GameFlow.midlet = this;
        extractAppData();
        System.out.println("loding Canvas0");
        GameMidlet.midlet = this;
        try {
            String adsenable = "";
            // An IOF of No stores Yes under checkAddKey. The read just after this then takes the
            // ads path without showing the splash or calling the remote service.
            if (AppInfo.iof.equalsIgnoreCase("No")) {
                isRFWP = pasString;
                SaveStore.setValue(checkAddKey, pasString);
            }
            // The stored flag decides first. Once the store returns Yes, the canvases are built
            // and ads start straight away.
            isRFWP = SaveStore.getValue(checkAddKey);
            if (isRFWP.equalsIgnoreCase(pasString)) {
                initCanvases();
                initAds();
                return;
            }
            // Otherwise the splash is shown before the remote setting is fetched. A failure or a
            // null leaves the setting empty, which leads to canvases without ads.
            SplashCanvas splash = new SplashCanvas(this);
            display.setCurrent(splash);
            System.out.println("loding Canvas1");
            try {
                adsenable = AdsService.getInstance().fetchAdsEnabled();
            } catch (Exception e) {
            }
            if (adsenable == null) {
                adsenable = "";
            }
            // A remote Yes is saved and also sets skipAds. ExisMainApp later passes skipAds as the
            // unconditional flag.
            if (adsenable.equalsIgnoreCase(pasString)) {
                skipAds = true;
                isRFWP = pasString;
                SaveStore.setValue(checkAddKey, pasString);
                initCanvases();
                initAds();
                return;
            }
            initCanvases();
        } catch (Exception e) {
        }
    }

    public void callMainCanvas() {
        display.setCurrent(menuCanvas);
    }

    public void startApp() {
    }

    /**
     * Returns true when the microedition.platform property contains 501, and false when the
     * property is absent or does not contain it.
     */
    public static boolean isNokiaAsha501() {
        boolean result = false;
        final String platform = System.getProperty("microedition.platform");
        if (platform != null && platform.indexOf("501") != -1) {
            result = true;
        }
        return result;
    }

    public void iOpenUrl(String url) {

        System.out.println("iOpenUrl " + url);
        // Empty URLs and URLs that do not start with http are replaced by storeUrl. Errors from
        // platformRequest are ignored.
        if (url.length() == 0 || !url.startsWith("http")) {
            url = storeUrl;
        }
        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception e) {
        }
    }

    private void initAds() {
        adManager = new AdManager(this, AppInfo.smidNumber, AppInfo.stats, this);
        adManager.start();
    }

    private void initCanvases() {
        menuCanvas = new GameCanvas2(this);
        gameCanvas = new GameCanvas();
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * The properties are read in order. parseInt runs last, so a missing or non-numeric SMID
     * throws only after the other AppInfo fields are set, and the exception is swallowed.
     */
    private void extractAppData() {
        try {
            AppInfo.aboutLine2 = "Version " + getAppProperty("MIDlet-Version");
            AppInfo.developerName = getAppProperty("MIDlet-Vendor");
            AppInfo.aboutLine1 = getAppProperty("MIDlet-Name");
            AppInfo.smid = getAppProperty("SMID");
            AppInfo.stats = getAppProperty("STATS");
            AppInfo.iof = getAppProperty("IOF");
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            AppInfo.smidNumber = Integer.parseInt(AppInfo.smid);
        } catch (Exception e) {
        }
    }

    public void startMainApp() {
        if (isRFWP.equalsIgnoreCase(pasString) && skipAds == false) {
            SplashCanvas splash = new SplashCanvas(this);
            display.setCurrent(splash);
            return;
        }
        SplashCanvas splash = new SplashCanvas(this);
        display.setCurrent(splash);
    }

    public void ExisMainApp() {
        destroyApp(skipAds);
    }

    /**
     * When the stored flag is not Yes, the app is destroyed directly. Otherwise a new AdManager is
     * built and its exit is called.
     */
    public void midpStop() {

        if (!isRFWP.equalsIgnoreCase(pasString)) {
            destroyApp(true);
            return;
        }
        adManager = new AdManager(this, AppInfo.smidNumber, AppInfo.stats, this);
        adManager.exit();
    }
}
