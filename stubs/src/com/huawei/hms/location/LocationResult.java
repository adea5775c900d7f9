// Stand-in for Huawei HMS (com.huawei.hms:location / com.huawei.hmf:tasks / com.huawei.hms:base), which is not
// served at a usable version (see the survey's deps.md, section 3). Only the members the app calls;
// locations come from the platform LocationManager, which Robolectric's shadows stand for.
package com.huawei.hms.location;

import android.location.Location;

import java.util.Collections;
import java.util.List;

public class LocationResult {

    private final List<Location> locations;

    private LocationResult(List<Location> locations) {
        this.locations = locations;
    }

    public static LocationResult create(List<Location> locations) {
        return new LocationResult(locations == null ? Collections.<Location>emptyList() : locations);
    }

    public List<Location> getLocations() {
        return locations;
    }

    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }
}
