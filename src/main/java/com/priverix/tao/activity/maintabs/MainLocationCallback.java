/*
 * Passes location results into MainActivity. It stores each coordinate string in userPrefs and,
 * once a region is resolved, offers a switch only when that region differs from the saved one.
 * Locating and failure notices are ignored.
 */
package com.priverix.tao.activity.maintabs;

import com.priverix.tao.location.LocationCallback;

class MainLocationCallback implements LocationCallback {
    final MainActivity host;

    MainLocationCallback(MainActivity host) {
        this.host = host;
    }

    @Override
    public void onLocating() {
    }

    @Override
    public void onFailure(String error) {
    }

    @Override
    public void onCoordinates(String coordinates) {
        this.host.userPrefs.setLocation(coordinates);
    }

    @Override
    public void onCityResolved(String province, String city, String district) {
        // When no province or city is saved yet, the resolved region is stored first, so the
        // comparison below matches and no dialog is shown.
        if (android.text.TextUtils.isEmpty(this.host.userPrefs.getProvince()) || android.text.TextUtils.isEmpty(this.host.userPrefs.getCity())) {
            this.host.userPrefs.setRegion(province, city, district);
        }
        // The two regions are compared as plain concatenations; for example, resolved A+C against
        // saved A+B gives AC versus AB, which opens the dialog.
        String currentLocation = province + city;
        String storedLocation = this.host.userPrefs.getProvince() + this.host.userPrefs.getCity();
        if (!currentLocation.equals(storedLocation)) {
            this.host.showLocationDialog(province, city, district);
        }
    }
}
