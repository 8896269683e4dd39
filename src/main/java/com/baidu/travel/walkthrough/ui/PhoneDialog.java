/*
 * Shows a list dialog of phone numbers and posts the chosen number on the EventBus as a
 * PhoneCallConfirmedEvent. It does not place the call itself; whoever subscribes to the event acts
 * on it.
 */
package com.baidu.travel.walkthrough.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.baidu.travel.walkthrough.ui.event.PhoneCallConfirmedEvent;
import com.baidu.travel.walkthrough.util.DialogHelper;
import com.baidu.travel.walkthrough.util.EventBus;
import com.baidu.travel.walkthrough.xiamen.R;

/**
 * Lists phone numbers; the one tapped is posted as PhoneCallConfirmedEvent.
 */
public class PhoneDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private String[] numbers;

    public static PhoneDialog newInstance(String[] numbers) {
        PhoneDialog dialog = new PhoneDialog();
        Bundle args = new Bundle();
        args.putStringArray("numbers", numbers);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Reading from the arguments rather than a constructor field lets the fragment manager
        // re-create the dialog with the same numbers.
        numbers = getArguments().getStringArray("numbers");
        return DialogHelper.createListDialog(getActivity(), getString(R.string.phone_dialog_title), numbers, this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index; it indexes numbers, the same array that was handed to
        // createListDialog.
        EventBus.getInstance().post(new PhoneCallConfirmedEvent(numbers[which]));
    }
}
