/*
 * Builds an AlertDialog list from a string-array resource. Picking an item reports its index and
 * text to the listener and closes the dialog, and there is no other way to close it.
 */
package cn.galvalix.sm.paipan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 不可取消的列表选择框
 */
public class SelectDialog {

    public interface SelectDialogListener {
        void select(int i, String s);
    }

    public Dialog createNoCancel(Context context, String title, int arrayRes, final SelectDialogListener listener) {
        // The array is loaded once here, and each click reads from the same array.
        final String[] items = context.getResources().getStringArray(arrayRes);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // which is the tapped item's index in items, so the listener gets matching
                        // index and text.
                        listener.select(which, items[which]);
                        d.dismiss();
                    }
                })
                .create();
        // With both cancel routes off, back and outside taps are ignored. Only choosing an item
        // closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
