/*
 * Asks whether to update and turns the answer into an event: this one object is the dialog's
 * listener for both buttons, and onClick posts the choice on the shared EventBus for whoever
 * handles updates.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.baidu.travel.walkthrough.ui.event.VersionUpdateChoosedEvent;
import com.baidu.travel.walkthrough.util.DialogHelper;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.xiamen.R;

/**
 * Offers the newer version: OK posts VersionUpdateChoosedEvent(true), cancel (false).
 */
public class VersionDialog extends DialogFragment implements DialogInterface.OnClickListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return DialogHelper.createConfirmDialog(getActivity(), getString(R.string.version_update_query), this, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button counts as a yes; every other button value reports false.
        EventBus.getInstance().post(new VersionUpdateChoosedEvent(which == DialogInterface.BUTTON_POSITIVE));
    }
}
