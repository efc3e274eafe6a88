/*
 * Click listener for the page-defined title button. Each tap flips the button text between label
 * and altLabel, then runs the page script in the WebView.
 */
package com.priverix.tao;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final RecommendTitleHandler owner;
    private final String label;
    private final String altLabel;
    private final String script;

    ToggleClickListener(RecommendTitleHandler owner,String label,String altLabel,String script){
        this.owner = owner;
        this.label = label;
        this.altLabel = altLabel;
        this.script = script;
    }

    @Override
    public void onClick(View v) {
        // Any text other than label, including altLabel, switches the button back to label.
        if (owner.fragment.setButton.getText().toString().equals(this.label)) {
            owner.fragment.setButton.setText(this.altLabel);
        } else {
            owner.fragment.setButton.setText(this.label);
        }
        owner.fragment.webView.loadUrl("javascript:" + this.script);
    }
}
