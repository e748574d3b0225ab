/*
 * Returns fixed constants: the wall server's base URL without a trailing slash, to which callers
 * append paths, and the sign-in action string.
 */
package com.sydedor.AdPublisher.common;

public class AdConfig {
    public static String getServerHost() {
        return "http://offers.adhost.example";
    }

    public static String getSignInAction() {
        return "com.sydedor.AdPublisher.SIGN_IN";
    }
}
