package com.baidu.travel.walkthrough.io.model;

import java.util.List;

/**
 * A travel note: Name, Author, Url of the full note, when the trip started (StartTimeYear,
 * StartTimeMonth), how many days it took (TimeDurationDay) and the body, MainBody, a list of
 * {DataType "Text"/"Image", Content}.
 */
public class NoteDetailModel {
    public String Name;
    public String Author;
    public String Url;
    private int StartTimeYear;
    private int StartTimeMonth;
    private int TimeDurationDay;
    public List<ContentItem> MainBody;

    /**
     * A paragraph of text, or an image (Content is then a json_attach name).
     */
    public static class ContentItem {
        public String DataType;
        public String Content;
    }

    public int getStartTimeYear() {
        return StartTimeYear;
    }

    public int getStartTimeMonth() {
        return StartTimeMonth;
    }

    public int getTimeDurationDay() {
        return TimeDurationDay;
    }
}
