package com.baidu.travel.walkthrough.io.model;

/**
 * The list of travel notes.
 */
public class NoteListModel extends AbsBaseListModel<NoteListModel.NoteListEntry> {

    public NoteListModel() {
        super();
    }

    /**
     * A note: besides title, image and data path, when it was written and by whom.
     */
    public static class NoteListEntry extends CommonListEntry {
        public String Time;
        public String UserName;
    }
}
