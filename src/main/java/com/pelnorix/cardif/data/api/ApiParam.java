package com.pelnorix.cardif.data.api;

/**
 * Relative paths in RootService resolve against ROOT_URL, so it must keep its trailing slash.
 */
public class ApiParam {
    // The system properties cardif.api.url and cardif.chat.url point the app at other servers (e.g. the stand-in on this machine).
    public static final String ROOT_URL = System.getProperty("cardif.api.url", "https://telematics.example/services/app/MobileService/");
    public static final String CHAT_URL = System.getProperty("cardif.chat.url", "https://telematics.example/services/app/shc/");
}
