package com.baidu.travel.walkthrough;

/**
 * URLs of the app's server. The base URL is the system property "walkthrough.server"
 * (default http://localhost:8090).
 */
public final class ServerUrls {

    private static final String SERVER = System.getProperty("walkthrough.server",
            "http://localhost:8090");

    /** GET: the list of other city guides ("app=" is added by the caller). */
    public static final String APP_LIST_URL = SERVER + "/scene/applist";
    /** POST: a user's feedback. */
    public static final String FEEDBACK_URL = SERVER + "/feedback/send";
    /** GET: the current version of the app and its download URL. */
    public static final String VERSION_CHECK_URL = SERVER + "/version/check";
    /** POST: registers a device's push token. */
    public static final String DEVICE_REGISTER_URL = SERVER + "/push/register";
    /** POST: asks for a push access token. */
    public static final String PUSH_TOKEN_URL = SERVER + "/push/token";
}
