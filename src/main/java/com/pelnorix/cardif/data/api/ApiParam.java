package com.pelnorix.cardif.data.api;

/**
 * Relative paths in RootService resolve against ROOT_URL, so it must keep its trailing slash.
 */
public class ApiParam {
    public static final String ROOT_URL =  "https://telematics.example/services/app/MobileService/";
    public static final String CHAT_URL = "https://telematics.example/services/app/shc/";
}
