/*
 * Asks a remote controller whether ads are enabled for this app, through one lazily created
 * instance. fetchAdsEnabled posts the app id and a request code as headers, reads the whole
 * response body, and returns one response header's value, or null when that header is absent. Any
 * failure, checked or not, escapes unchanged.
 */
package Class;

import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import unnamed.AppInfo;

public final class AdsService {
    
    private static AdsService instance = null;
    private String adsUrl = "http://ads.example/vAppAdsController";
    
    public static AdsService getInstance() {
        
        if (instance == null) {
            instance = new AdsService();
        }
        
        return instance;
    }//end of getInstance()
    
    public final String fetchAdsEnabled() {
        try {
            HttpConnection hc = null;
            InputStream is = null;
            OutputStream os = null;
            try {
                hc = (HttpConnection) Connector.open(this.adsUrl);
                hc.setRequestMethod(HttpConnection.POST);
                hc.setRequestProperty("smAppId", AppInfo.appId);
                hc.setRequestProperty("RequestCode", "get");
                os = hc.openOutputStream();
                StringBuffer b = new StringBuffer();
                is = hc.openDataInputStream();
                int ch = -1;
                // The body is read to its end and then discarded; only the header value is
                // returned.
                while ((ch = is.read()) != -1) {
                    b.append((char) ch);
                }
                String adsCode = hc.getHeaderField("VservAppAdsEnabled");
                return adsCode;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
                if (hc != null) {
                    hc.close();
                }
            }
        } catch (Throwable t) {
            // The helper never returns normally; the throw keyword only satisfies the compiler, so
            // the original exception propagates as it is.
            throw sneakyThrow(t);
        }
    }

    // Rethrows any exception, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
