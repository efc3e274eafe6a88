/*
 * Receives the progress of a location request: a start notice, raw coordinates, the resolved
 * region, or a failure message.
 */
package com.priverix.tao.location;

public interface LocationCallback {
    public void onLocating();

    public void onCoordinates(String coordinates);

    public void onCityResolved(String province, String city, String district);

    public void onFailure(String error);
}
