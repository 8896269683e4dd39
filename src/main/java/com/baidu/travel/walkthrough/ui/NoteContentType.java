package com.baidu.travel.walkthrough.ui;

/**
 * The kind of a note content block, from the DataType of the note's items.
 */
enum NoteContentType {
    TEXT, IMAGE;

    /**
     * "Text" gives TEXT, "Image" gives IMAGE, anything else null.
     */
    static NoteContentType fromDataType(String dataType) {
        if ("Text".equals(dataType)) {
            return TEXT;
        } else if ("Image".equals(dataType)) {
            return IMAGE;
        }
        return null;
    }
}
