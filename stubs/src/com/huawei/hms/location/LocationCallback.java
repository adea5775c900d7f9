// Stand-in for Huawei HMS (com.huawei.hms:location / com.huawei.hmf:tasks / com.huawei.hms:base), which is not
// served at a usable version (see the survey's deps.md, section 3). Only the members the app calls;
// locations come from the platform LocationManager, which Robolectric's shadows stand for.
package com.huawei.hms.location;

public abstract class LocationCallback {

    public void onLocationResult(LocationResult locationResult) {
    }
}
