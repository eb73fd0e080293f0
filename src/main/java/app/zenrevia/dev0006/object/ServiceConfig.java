/*
 * Each method reads its System property on every call, so setting a property later changes the
 * result of later calls; when the property is unset, the built-in default is returned.
 */
package app.zenrevia.dev0006.object;

/**
 * Addresses of the web services, read in one place. Each can be pointed elsewhere (a local stub
 * server) through the System property named beside it.
 */
public class ServiceConfig {

    // REST services: WebService, WebServiceDrama, WebServicePlayList, YTListFragment
    public static String service() {
        // The default has no trailing slash.
        return System.getProperty("zenrevia.service", "http://203.0.113.10:8080");
    }

    // ads_state.php in SplashLoadScreen
    public static String ads() {
        return System.getProperty("zenrevia.ads", "http://203.0.113.10");
    }

    // Graph API in FacebookVideoFragment, ends with a slash
    public static String graph() {
        return System.getProperty("zenrevia.graph", "https://graph.facebook.com/");
    }
}
