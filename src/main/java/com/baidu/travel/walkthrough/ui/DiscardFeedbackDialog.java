/*
 * Confirms discarding unsent feedback with a dialog built by DialogHelper, with this fragment
 * listening to both buttons. The choice leaves as an EditCancelEvent on the event bus rather than
 * as a result to a caller.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.baidu.travel.walkthrough.ui.event.EditCancelEvent;
import com.baidu.travel.walkthrough.util.DialogHelper;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.xiamen.R;

/**
 * Asks whether to discard the feedback being written: OK posts EditCancelEvent(true), cancel
 * EditCancelEvent(false).
 */
public class DiscardFeedbackDialog extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogHelper.createConfirmDialog(getActivity(), getString(R.string.feedback_discard_query), this, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one counts as keeping the text and posts false.
        EventBus.getInstance().post(new EditCancelEvent(which == DialogInterface.BUTTON_POSITIVE));
    }
}
