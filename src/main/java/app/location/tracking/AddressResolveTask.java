/*
 * Turns the tracker's last position into one trimmed address line with the Geocoder, stores it on
 * the tracker and posts it to the address LiveData. The tracker's location callback queues it
 * after each batch of fixes. An IOException, an empty result list or a blank line all leave null.
 */
package app.location.tracking;

import android.location.Address;
import android.location.Geocoder;

import timber.log.Timber;

import java.io.IOException;
import java.util.List;

public final class AddressResolveTask implements Runnable {
    public final LocationTracker tracker;

    @Override
    public final void run() {
        final LocationState location = this.tracker.lastLocation;
        String resolved = null;
        if (location != null) {
            try {
                final Geocoder decoder = new Geocoder(this.tracker.context);
                final List<Address> list = decoder.getFromLocation(location.latitude, location.longitude, 1);
                if (list != null && list.size() > 0) {
                    resolved = list.get(0).getAddressLine(0);
                    Timber.d("ADDRESS RETRIEVED");
                } else {
                	resolved = null;
                }
            } catch (IOException ex) {
                Timber.e("unable to retrieve address");
            }
            // Trimming also filters whitespace-only lines, so "   " becomes null rather than an
            // empty string.
            if (resolved == null || resolved.trim().equals("")) {
                resolved = null;
            } else {
                resolved = resolved.trim();
            }
        }
        this.tracker.address = resolved;
        // postValue hands the value to the main thread, so observers update there even though
        // AsyncTask runs this off the main thread.
        this.tracker.addressData.postValue(this.tracker.address);
    }

    public AddressResolveTask(LocationTracker tracker) {
        this.tracker = tracker;
    }
}
