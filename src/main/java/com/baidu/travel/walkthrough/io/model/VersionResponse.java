package com.baidu.travel.walkthrough.io.model;

import com.baidu.travel.walkthrough.ui.event.GotVersionEvent;
import com.baidu.travel.walkthrough.util.EventBus;

/**
 * Reply of the server's version check: {errno, msg, data:{ver, url}}. sVersion holds the last
 * successful reply.
 */
public class VersionResponse extends Response {

    public static VersionResponse sVersion;

    public VersionData data;

    /**
     * The newest version name and the URL to download it from.
     */
    public static class VersionData {
        public String ver;
        public String url;
    }

    /**
     * Must run before the version fetch, which copies its reply into sVersion.
     */
    public static void init() {
        sVersion = new VersionResponse();
    }

    public void postResult() {
        EventBus.getInstance().post(new GotVersionEvent(data));
    }
}
