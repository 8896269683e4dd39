/*
 * Click handler for a phone cell that calls the owning StreamFragment's dialPhone with the same
 * view, so the numbers are read from that view's current text.
 */
package com.baidu.travel.walkthrough.ui.detail;

import android.view.View;
import android.widget.TextView;

class PhoneClickListener implements View.OnClickListener {
    final StreamFragment streamFragment;
    private final TextView phoneView;

    PhoneClickListener(StreamFragment streamFragment, TextView phoneView) {
        this.streamFragment = streamFragment;
        this.phoneView = phoneView;
    }

    @Override
    public void onClick(View v) {
        streamFragment.dialPhone(this.phoneView);
    }
}
