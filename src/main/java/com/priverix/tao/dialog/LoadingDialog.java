/*
 * Loading dialog that uses the flipping loading layout with a single message line; its views are
 * bound in the constructor, so setMessage works right away.
 */
package com.priverix.tao.dialog;

import android.content.Context;
import android.widget.TextView;

import com.priverix.tao.GenericDialog;
import com.priverix.tao.R;

public class LoadingDialog extends GenericDialog {
    private String message;
    private TextView messageView;

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.common_flipping_loading_diloag);
        this.messageView = (TextView) findViewById(R.id.loadingdialog_htv_text);
        this.messageView.setText(this.message);
    }

    public void setMessage(String message) {
        this.message = message;
        this.messageView.setText(this.message);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }
}
