package com.baidu.travel.walkthrough.io.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A narrative page (traffic, tips, history and so on): Infos is a list of sections, each with a
 * Title and Contents, a list of {DataType, Content}; DataType is "SubTitle", "Text", "Image"
 * (Content is a json_attach name) or "Phone" (Content is the number).
 */
public class StreamInfoModel {
    public List<Info> Infos;

    /**
     * A section: its title (may be empty) and its contents in order.
     */
    public static class Info {
        public String Title;
        public List<InfoItem> Contents;
    }

    public static class InfoItem {
        public String DataType;
        public String Content;
    }

    private static Streamer newStreamer(String dataType, String text) {
        Streamer streamer = new Streamer();
        streamer.dataType = dataType;
        streamer.text = text;
        return streamer;
    }

    /**
     * One streamer per section title and per content item, so each text paragraph gets its own
     * cell (used for tips).
     */
    public List<Streamer> getPlainList() {
        return buildList(false);
    }

    /**
     * Like getPlainList, but consecutive text items of a section are joined by newlines into one
     * streamer.
     */
    public List<Streamer> getCombinedList() {
        return buildList(true);
    }

    private List<Streamer> buildList(boolean combineText) {
        List<Streamer> streamers = new ArrayList<Streamer>();
        for (Info info : Infos) {
            if (!TextUtils.isEmpty(info.Title)) {
                streamers.add(newStreamer("Title", info.Title));
            }
            if (info.Contents == null) {
                continue;
            }
            Streamer last = null;
            for (InfoItem item : info.Contents) {
                if (combineText && last != null && "Text".equals(last.dataType)
                        && "Text".equals(item.DataType)) {
                    last.append("\n").append(item.Content);
                } else {
                    last = newStreamer(item.DataType, item.Content);
                    streamers.add(last);
                }
            }
        }
        return streamers;
    }
}
