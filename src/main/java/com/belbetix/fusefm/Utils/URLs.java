package com.belbetix.fusefm.Utils;

public class URLs {
    /**
     * Begins with '/' to match a base URL that has no trailing '/'.
     */
    public static final String VALIDATE_SHOP = "/validate_shop";

    /**
     * The server's address, without a trailing '/'. The fusefm.base_url system property points it
     * at another server; by default it is the stand-in server on this machine.
     */
    public static String getBaseUrl() {
        // The property is read on every call, so a value set before the next request takes effect
        // at once.
        return System.getProperty("fusefm.base_url", "http://localhost:8080");
    }

    public static String DRIVER() {
        return getBaseUrl() + "/driver/";
    }
}
