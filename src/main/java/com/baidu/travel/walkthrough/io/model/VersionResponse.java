package com.baidu.travel.walkthrough.io.model;

import com.baidu.travel.walkthrough.ui.event.GotVersionEvent;
import com.baidu.travel.walkthrough.util.EventBus;
import com.squareup.otto.Produce;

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
     * Must run before the version fetch, which copies its reply into sVersion. Registering it
     * makes getVersion() the producer for subscribers that register later (MainActivity, on each
     * resume).
     */
    public static void init() {
        sVersion = new VersionResponse();
        EventBus.getInstance().register(sVersion);
    }

    /**
     * The last version known; its data is null until a reply has arrived.
     */
    @Produce
    public GotVersionEvent getVersion() {
        return new GotVersionEvent(data);
    }

    public void postResult() {
        EventBus.getInstance().post(new GotVersionEvent(data));
    }
}
