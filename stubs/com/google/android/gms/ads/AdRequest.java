// Stand-in for AdMob's AdRequest.
package com.google.android.gms.ads;

import java.util.*;

public final class AdRequest {
    /**
     * Public for tests; the real AdRequest exposes no test device list.
     */
    public final List<String> testDevices = new ArrayList<>();

    public static final class Builder {
        private final AdRequest request = new AdRequest();

        public Builder addTestDevice(String deviceId) {
            request.testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
