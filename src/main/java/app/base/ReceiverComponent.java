/*
 * Declares the application-level Hilt component contract as an abstract class adding no members:
 * it gathers the app-wide entry points, including ApplicationInjector, which
 * HiltApplication.onCreate casts its component to, dependency interfaces named for the alarm
 * receiver, location tracking and services, and the builder entry points Hilt uses to create
 * activity-retained and service components.
 */
package app.base;

import com.peldato.pplus2.utils.receiver.AlarmReceiver;

import app.attendance.data.AutoTimeOutEntryPoint;
import app.sync.services.ServiceComponent;
import app.util.AppProvider;
import app.util.PreferenceProvider;
import app.util.SponsoredAccessManager.SponsoredAccessComponent;
import app.util.receiver.DataAccessProvider;
import app.util.AppUtils.AppDependencies;
import app.location.tracking.LocationSourceController.SettingsProvider;
import app.location.tracking.LocationTracker.SettingsSource;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ReceiverComponent implements AutoTimeOutEntryPoint, ApplicationInjector, ServiceComponent, PreferenceProvider, AppProvider, SponsoredAccessComponent, AppDependencies, SettingsSource, SettingsProvider, AlarmReceiver.AlarmDependencies, DataAccessProvider, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, GeneratedComponent {
}
