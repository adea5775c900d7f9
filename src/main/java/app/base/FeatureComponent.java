/*
 * Declares the fragment-level Hilt component contract. The abstract class adds no members of its
 * own; every injection method comes from the implemented interfaces, so a concrete subclass must
 * supply them all. HiltFragment and HiltFragmentVariant cast the result of generatedComponent() to
 * FragmentInjector and FragmentVariantInjector, and DefaultViewModelFactories.getFragmentFactory
 * reaches the view-model factory through FragmentEntryPoint, so those casts depend on these
 * interfaces staying in the list.
 */
package app.base;

import app.inventory.fragment.OsaListFragmentInjector;
import app.attendance.finalize.FragmentBinder;
import app.attendance.viewmodel.BreakListCallback;
import app.attendance.breaks.BreakDialogInjector;
import app.attendance.forms.AttendanceFormsInjector;
import app.attendance.detail.AttendanceDetailsInjector;
import app.attendance.detail.AttendanceFragmentInjector;
import app.common.privacy.FragmentInjector;
import app.common.privacy.FragmentVariantInjector;
import app.dayoff.listeners.DayoffFragmentBinder;
import app.forms.details.FormDetailsComponent;
import app.forms.details.FormsMainListener;
import app.timesheet.launch.MainFragmentAttachable;
import app.inventory.coroutines.InventoryFragmentInjector;
import app.inventory.callback.NearExpiryFragmentCallback;
import app.inventory.callback.NotCarriedItemsFragmentCallback;
import app.inventory.callback.ShareOfShelfListener;
import app.leave.fragment.LeaveFragmentInjector;
import app.message.MessagesFragmentInjector;
import app.dashboard.fragment.DashboardFragmentInjector;
import app.schedule.dialog.DayoffDialogCallback;
import app.schedule.dialog.ExistingTimeRequestListener;
import app.schedule.dialog.ScheduleDetailCallback;
import app.schedule.dialog.ScheduleDialogCallback;
import app.schedule.dialog.SelectedTimeRequestListener;
import app.schedule.dialog.SwapDialogCallback;
import app.schedule.ui.ScheduleFragmentInjector;
import app.sales.summary.SelloutMainInjector;
import app.store.gps.WelraVikTaggingInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * app.hilt.FragmentInjector is written fully qualified because the simple name FragmentInjector
 * already refers to the imported app.common.privacy interface, and importing both would not
 * compile. Interface methods here with identical signatures share one implementation.
 */
public abstract class FeatureComponent implements FragmentBinder, BreakListCallback, BreakDialogInjector, AttendanceFormsInjector, AttendanceDetailsInjector, AttendanceFragmentInjector, FragmentInjector, FragmentVariantInjector, DashboardFragmentInjector, DayoffFragmentBinder, FormDetailsComponent, FormsMainListener, NearExpiryFragmentCallback, NotCarriedItemsFragmentCallback, ShareOfShelfListener, InventoryFragmentInjector, app.hilt.FragmentInjector, LeaveFragmentInjector, MessagesFragmentInjector, DayoffDialogCallback, ScheduleDialogCallback, SelectedTimeRequestListener, ExistingTimeRequestListener, SwapDialogCallback, ScheduleDetailCallback, ScheduleFragmentInjector, SelloutMainInjector, WelraVikTaggingInjector, MainFragmentAttachable, OsaListFragmentInjector, FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
}
