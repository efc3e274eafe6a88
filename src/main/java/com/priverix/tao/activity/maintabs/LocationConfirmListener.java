/*
 * Handles the confirm button of the host's location dialog. It saves the province, city and
 * district given at construction, shows the saved city, and reloads the main content for that
 * region. Then it closes the dialog.
 */
package com.priverix.tao.activity.maintabs;

import android.content.DialogInterface;

import com.priverix.tao.UserPrefs;
import com.priverix.tao.config.ApiConfig;
import com.priverix.tao.action.HttpRequester;

class LocationConfirmListener implements DialogInterface.OnClickListener {
    final MainActivity host;
    private final String province;
    private final String city;
    private final String district;

    LocationConfirmListener(MainActivity host, String province, String city, String district) {
        this.host = host;
        this.province = province;
        this.city = city;
        this.district = district;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UserPrefs.getInstance(this.host.context).setRegion(this.province, this.city, this.district);
        this.host.cityView.setText(this.host.userPrefs.getCity());
        this.host.showLoading("\u52a0\u8f7d\u4e2d...");
        HttpRequester httpRequester = new HttpRequester(this.host.context);
        // Both replies go to the host's handler: the INDEX_AD_URL post is tagged 2 and the
        // INDEX_URL post is tagged 1, so the handler can tell them apart.
        httpRequester.postJsonWithTag(ApiConfig.INDEX_AD_URL, "type=index_ad", null, 2, this.host.handler);
        httpRequester.postJsonWithTag(ApiConfig.INDEX_URL, "", null, 1, this.host.handler);
        this.host.loadData();
        // The isShowing check means a dialog that is already closed is not dismissed a second
        // time.
        if (this.host.locationDialog.isShowing()) {
            this.host.locationDialog.dismiss();
        }
    }
}
