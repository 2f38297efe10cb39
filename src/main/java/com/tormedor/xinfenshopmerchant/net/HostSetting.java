package com.tormedor.xinfenshopmerchant.net;

import java.util.regex.Matcher;

/**
 * The one switch for the server host: when the system property "merchant.server" is set
 * (e.g. "http://127.0.0.1:18080"), every absolute URL the code names keeps its path and query
 * but goes to that host instead.
 */
public final class HostSetting {

    private HostSetting() {}

    public static String url(String codeUrl) {
        String server = System.getProperty("merchant.server");
        if (server == null || server.isEmpty() || codeUrl == null) return codeUrl;
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        return codeUrl.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(server));
    }
}
