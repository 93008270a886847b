// Stand-in for TopOn's ATAdInfo (TopOn's SDK is not served here): a plain holder of the placement id
// that the ad stand-ins hand to their callbacks.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public String getTopOnPlacementId() {
        return placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + "}";
    }
}
