/*
 * Builds the app's alert dialogs and custom toasts. Confirm dialogs come from createDialog, with
 * an OK button and a neutral Cancel button under the app-name title. The network and location
 * variants show at once and send OK to the matching system settings screen through
 * startActivityForResult with the caller's request code. Toasts inflate a custom layout and are
 * shown before being returned.
 */
package com.baidu.travel.walkthrough.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.travel.walkthrough.xiamen.R;

/**
 * UI相关:对话框/Toast助手类
 * 
 */
public class DialogHelper {

    /**
     * The dialog is returned already showing. After the user returns from settings, the activity's
     * onActivityResult receives requestCode.
     */
    public static AlertDialog showNetworkDialog(final Activity activity, final int requestCode) {
        final AlertDialog dialog = createConfirmDialog(activity, activity.getString(R.string.dialog_network_tips), new WirelessSettingsClickListener(activity, requestCode),
                new NetworkDialogCancelListener());
        dialog.show();
        return dialog;
    }

    public static AlertDialog createConfirmDialog(final Context context, final String message, final DialogInterface.OnClickListener okListener,
            final DialogInterface.OnClickListener cancelListener) {
        // 创建可取消的Dialog
        return createDialog(context, message, okListener, cancelListener, true);
    }

    public static AlertDialog createDialog(final Context context, final String message, final DialogInterface.OnClickListener positiveButtonListener,
            final DialogInterface.OnClickListener neutralButtonListener, final boolean cancelable) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancel is a neutral button, not a negative one, and the title is always the app name.
        final AlertDialog dialog = builder.setPositiveButton(R.string.dlg_ok, positiveButtonListener).setNeutralButton(R.string.dlg_cancel, neutralButtonListener)
                .setTitle(R.string.app_name).setMessage(message).create();
        // When cancelable, Back dismisses the dialog without calling either button listener.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static AlertDialog createListDialog(final Context context, final String title, final String[] items, final DialogInterface.OnClickListener listener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Tapping an item calls listener with the item's index and closes the dialog.
        return builder.setTitle(title).setItems(items, listener).create();
    }

    public static Toast makeNetworkErrorToast(final Context context) {
        return makeToast(context, context.getString(R.string.toast_network_error));
    }

    public static Toast makeToastFromResource(final Context context, final int resid) {
        // Returns null and shows nothing when context is null.
        if (context != null) {
            return makeToastWithDuration(context, context.getString(resid), false);
        }
        return null;
    }

    public static Toast makeToast(final Context context, final String msg) {
        return makeToastWithDuration(context, msg, false);
    }

    public static Toast makeToastWithDuration(final Context context, final String msg, final boolean longDuration) {
        // Every toast built here is shown before it is returned; the return value only lets
        // callers cancel it. A null context gives null.
        if (context == null) {
            return null;
        }

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.mytoast, null);

        final TextView txtToast = (TextView) layout.findViewById(R.id.txtToast);
        txtToast.setText(msg);

        final Toast toast = new Toast(context);
        toast.setView(layout);
        // The other helpers here always pass false, so their toasts are short.
        toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static AlertDialog showLocationDialog(final Activity activity, final int requestCode) {
        final AlertDialog dialog = createConfirmDialog(activity, activity.getString(R.string.dialog_location_tips), new LocationSettingsClickListener(activity, requestCode),
                new LocationDialogCancelListener());
        dialog.show();
        return dialog;
    }

}
