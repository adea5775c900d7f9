/*
 * Declares the activity-level Hilt component contract as an abstract class with no members of its
 * own; all of its injection methods come from the implemented interfaces, and a concrete subclass
 * must provide every one. Activity base classes reach it by casting the result of
 * generatedComponent(): HiltActivityAlt casts to ActivityCallback, HiltActivityBase to
 * ActivityListener and HiltAppCompatActivity to CrashActivityInjector, so dropping any of those
 * interfaces turns the matching cast into a ClassCastException at onCreate.
 */
package app.base;

import app.setactivity.listeners.ActivityAction;
import app.select.SelectActivityInjector;
import app.attendance.listener.AttendanceLogInjector;
import app.attendance.listener.AutoTimeOutInjector;
import app.attendance.listener.LogOvertimeInjector;
import app.attendance.listener.SelectStoreInjector;
import app.attendance.listener.ViewAttendanceInjector;
import app.crash.CrashActivityInjector;
import app.database.dialogs.EditorBinder;
import app.database.dialogs.ManageDatabaseInjector;
import app.database.dialogs.ViewInventoryInjector;
import app.dayoff.listener.ChangeDayoffVisitor;
import app.dayoff.listener.ViewDayoffVisitor;
import app.forms.listener.FormsActivityBinder;
import app.forms.listener.FormsItemListBinder;
import app.inventory.listeners.AreaListCallback;
import app.inventory.listeners.ItemQuantityCallback;
import app.inventory.listeners.NearExpiryCallback;
import app.inventory.listeners.OsaActivityCallback;
import app.inventory.listeners.PsmCallback;
import app.inventory.listeners.ShareOfShelfCallback;
import app.inventory.listeners.TransactionCallback;
import app.inventory.listeners.TransactionDetailsCallback;
import app.itinerary.listeners.AddItineraryHandler;
import app.itinerary.listeners.EditItineraryHandler;
import app.itinerary.listeners.ViewItineraryHandler;
import app.leave.dialogs.LeaveRequestHandler;
import app.leave.dialogs.LeaveViewHandler;
import app.leave.dialogs.LegacyLeaveHandler;
import app.login.activity.ChangePasswordActivityInjector;
import app.login.activity.LoginActivityInjector;
import app.login.activity.LoginHelpActivityInjector;
import app.login.activity.LoginSetupActivityInjector;
import app.main.listeners.MainActivityInjector;
import app.main.help.HelpActivityInjector;
import app.main.splash.SplashActivityInjector;
import app.message.recipient.SelectRecipientComponent;
import app.message.thread.MessageThreadComponent;
import app.dashboard.inject.DailyPerformanceActivityInjector;
import app.dashboard.inject.PerformanceActivityInjector;
import app.dashboard.inject.UnsentDataActivityInjector;
import app.schedule.component.ViewChangeScheduleComponent;
import app.schedule.component.ViewScheduleComponent;
import app.schedule.component.ViewSwapScheduleComponent;
import app.sellout.activity.injection.SelloutDailySummaryInjector;
import app.sellout.activity.injection.SelloutTransactionInjector;
import app.welravik.activity.injection.SelectStoreTaggingInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * DefaultViewModelFactories.ActivityEntryPoint is what getActivityFactory uses to reach the
 * activity's view-model factories, and FragmentComponentManager.FragmentComponentBuilderEntryPoint
 * lets each fragment's FragmentComponentManager build its fragment component from this one, which
 * is how HiltFragment and HiltFragmentVariant obtain their components. ActivityComponent marks it
 * as Hilt's activity-scoped component. The remaining interfaces are per-screen injection entry
 * points for attendance, inventory, schedule, leave, login, messaging, sellout and other
 * activities; methods with identical signatures across them are satisfied by one implementation.
 */
public abstract class MainAppComponent implements ActivityAction, SelectActivityInjector, AttendanceLogInjector, AutoTimeOutInjector, LogOvertimeInjector, SelectStoreInjector, ViewAttendanceInjector, ActivityCallback, ActivityListener, CrashActivityInjector, DailyPerformanceActivityInjector, PerformanceActivityInjector, UnsentDataActivityInjector, ManageDatabaseInjector, EditorBinder, ViewInventoryInjector, ChangeDayoffVisitor, ViewDayoffVisitor, FormsActivityBinder, FormsItemListBinder, AreaListCallback, PsmCallback, TransactionCallback, ItemQuantityCallback, NearExpiryCallback, OsaActivityCallback, ShareOfShelfCallback, TransactionDetailsCallback, AddItineraryHandler, EditItineraryHandler, ViewItineraryHandler, LeaveRequestHandler, LegacyLeaveHandler, LeaveViewHandler, ChangePasswordActivityInjector, LoginActivityInjector, LoginHelpActivityInjector, LoginSetupActivityInjector, MainActivityInjector, HelpActivityInjector, SplashActivityInjector, SelectRecipientComponent, MessageThreadComponent, ViewChangeScheduleComponent, ViewScheduleComponent, ViewSwapScheduleComponent, SelloutDailySummaryInjector, SelloutTransactionInjector, SelectStoreTaggingInjector, ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, GeneratedComponent {
}
