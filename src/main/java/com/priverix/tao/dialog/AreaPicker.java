package com.priverix.tao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.priverix.tao.common.Voucher;
import com.priverix.tao.payment.VoucherSelectedListener;

/**
 * Shared picker dialogs. This copy holds the voucher overload only.
 */
public class AreaPicker {
    /**
     * Lists the first count vouchers by name with index checked (-1 for none); a tap hands the
     * index to the listener and closes the dialog.
     */
    public static void show(Context context, String title, Voucher voucher, int count, int index,
            final VoucherSelectedListener listener) {
        String[] names = voucher.names.subList(0, Math.min(count, voucher.names.size())).toArray(new String[0]);
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(names, index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSelected(which);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
    }
}
