package com.bellelio.mia.config;

import com.bellelio.mia.url.UrlUtils;

/**
 * Picks the server environment; the JVM property mia.server ("http://host:port/") points the app
 * at another server, such as the stand-in on this machine.
 */
public class Config {

    private static final String SERVER_PROPERTY = "mia.server";

    public static String getBaseUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? UrlUtils.getLiveBaseUrl() : server + "api/";
    }

    public static String getWebsiteUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        return server == null ? UrlUtils.getLiveWebSiteUrl() : server;
    }
}
