/*
 * One displayed piece of a note body, holding text or an image URL; a null type means the block is
 * still empty.
 */
package com.baidu.travel.walkthrough.ui;

class NoteContentBlock {
    public NoteContentType type;
    public String text = "";
    public String imageUrl = "";

    public NoteContentBlock() {}

    public NoteContentBlock appendText(final String text) {
        this.text += text;
        return this;
    }
}
