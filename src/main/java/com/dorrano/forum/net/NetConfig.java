/*
 * Reads forum.host once, when the class loads. Every url is that base with a path appended
 * directly, so the base must end in a slash.
 */
package com.dorrano.forum.net;

/**
 * The forum server's urls, all built on one base url that the forum.host system property sets.
 */
public class NetConfig {

    public static final String BASE_URL = System.getProperty("forum.host", "http://localhost:8080/");

    public static final String FORUM_THREAD_URL = BASE_URL + "thread?tid=";
    public static final String FORUM_MANAGE_URL = BASE_URL + "manage";
    public static final String LOGIN_URL = BASE_URL + "login";
    public static final String COLLECT_URL = BASE_URL + "collect";
    public static final String REPORT_URL = BASE_URL + "report";
}
