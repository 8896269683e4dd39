package com.baidu.travel.walkthrough.io.model;

/**
 * A list whose entries may link to another page (snacks, specialties: e.g. where to get them).
 */
public class CommonListModelWithAttach extends
        AbsBaseListModel<CommonListModelWithAttach.CommonListEntryWithAttach> {

    public CommonListModelWithAttach() {
        super();
    }

    /**
     * An entry with an optional link: its text, the json_data name it opens and that page's id.
     */
    public static class CommonListEntryWithAttach extends CommonListEntry {
        public String attachName;
        public String attachSource;
        public String attachID;
    }
}
