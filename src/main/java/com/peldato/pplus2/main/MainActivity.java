/*
 * Hosts the app's main screen, a navigation drawer over a single fragment container in which each
 * module (attendance, dashboard, schedule, inventory screens and others) is shown one at a time.
 * Every drawer choice, toolbar action and the start-up pick pass through navigateTo, which checks
 * the user-matrix view permission, swaps the fragment with replaceFragment and sets the toolbar
 * titles. Store-scoped inventory modules then go through selectStore and, either at once or after
 * a picker returns in onActivityResult, applyStoreSelection, which pushes the store id into the
 * new fragment. Lifecycle callbacks rebuild menu visibility, register connectivity and sync
 * listeners, and reschedule work-hour reminder alarms on every resume.
 */
package com.peldato.pplus2.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;

import app.base.ChangePasswordListener;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bumptech.glide.Glide;
import com.lordatra.smi.Analytics;
import com.lordatra.smi.SmiResult;
import com.lordatra.smi.SmiSdk;
import com.peldato.data.cache.PplusDb;
import com.peldato.data.cache.room.model.UserMatrix;
import com.peldato.pplus2.R;
import com.peldato.pplus2.attendance.activity.SelectStoreActivity;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.peldato.pplus2.datalayer.activity.ViewEdtrDatabaseActivity;
import com.peldato.pplus2.datalayer.activity.ViewInventoryDatabaseActivity;
import com.peldato.pplus2.dayoff.fragment.DayoffMainFragment;
import com.peldato.pplus2.forms.fragment.FormsMainFragment;
import com.peldato.pplus2.inventory.activity.InventoryReportsActivity;
import com.peldato.pplus2.inventory.fragment.InventoryReportsFragment;
import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;
import com.peldato.pplus2.inventory.fragment.NotCarriedItemsFragment;
import com.peldato.pplus2.inventory.fragment.ShareOfShelfMainFragment;
import com.peldato.pplus2.inventory.inventory.InventoryFragment;
import com.peldato.pplus2.inventory.viewmodel.OsaListViewModel;
import com.peldato.pplus2.leave.fragment.LeaveMainFragment;
import com.peldato.pplus2.login.activity.LoginActivity;
import com.peldato.pplus2.main.help.HelpActivity;
import com.peldato.pplus2.message.MessagesFragment;
import com.peldato.pplus2.schedule.fragment.ScheduleFragment;
import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;
import com.peldato.pplus2.store_gps_tagging.fragment.WelraVikTaggingFragment;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.peldato.pplus2.timesheet.fragment.TimeSheetMainFragment;
import com.peldato.pplus2.utils.receiver.AlarmReceiver;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.attendance.dao.UserMatrixDaoImpl;
import app.attendance.data.AttendanceStateStore;
import app.attendance.main.AttendanceMainFragment;
import app.attendance.entry.AttendanceRecord;
import app.attendance.entry.Store;
import app.preferences.PreferenceStore;
import app.attendance.usecase.SyncUseCase;
import app.dashboard.fragment.DashboardFragment;
import app.data.dao.CycleSummaryListQuery;
import app.data.dao.NearExpiryTransactionDao;
import app.inventory.core.dao.TransactionNearExpiryHeaderDaoImpl;
import app.hilt.CalendarFragment;
import app.inventory.adapter.NotCarriedAdapter;
import app.inventory.callback.NearExpiryObserver;
import app.inventory.fragment.OsaListFragment;
import app.inventory.viewmodel.OsaSummaryViewModel;
import app.inventory.viewmodel.ShareOfShelfViewModel;
import app.location.tracking.LocationTrackerManager;
import app.main.listeners.AppUpdateClickListener;
import app.main.listeners.AppUpdateSuccessListener;
import app.main.listeners.MainBooleanHandler;
import app.main.listeners.MainDialogCancelListener;
import app.main.listeners.MainDialogOkListener;
import app.main.listeners.MainEventHandler;
import app.common.main.viewmodel.LoadingViewModel;
import app.main.listeners.MessagesCountObserver;
import app.main.listeners.NavigationClickObserver;
import app.main.listeners.ProgressIndicatorObserver;
import app.main.listeners.SelectRecipientClickListener;
import app.main.listeners.SponsoredDataObserver;
import app.main.listeners.SyncDialogClickListener;
import app.repository.MessageRepositoryImpl;
import app.sync.coroutines.ConnectivityMonitor;
import app.sync.coroutines.SyncBroadcastReceiver;
import app.timekeeping.model.AlarmEntry;
import app.timekeeping.model.Branch;
import app.timekeeping.model.ScheduleTemplate;
import app.util.AppUtils;
import app.util.SponsoredAccessManager;
import app.util3.StringUtils;

import dagger.hilt.android.AndroidEntryPoint;

import timber.log.Timber;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import kotlinx.coroutines.flow.Flow;

import org.json.JSONException;
import org.json.JSONObject;

import static app.util.AppUtils.needsMigration;
import static app.util.helpers.AppUtils.formatDate;
import static app.util.helpers.AppUtils.getAwsConfiguration;
import static app.util.helpers.AppUtils.parseDate;
import static app.util.helpers.AppUtils.showDialogSafely;
import static app.util.helpers.AppUtils.showShortToast;

@AndroidEntryPoint
public class MainActivity extends Hilt_MainActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final int DEFAULT_CODE = 0;

    /**
     * Only its repository is used, cast in onCreate to MessageRepositoryImpl to reach the DAO flow
     * that drives the unread-message count.
     */
    @Inject public SyncUseCase unreadMessagesUseCase;
    /**
     * Created in onCreate from ViewModelProvider, so it survives configuration changes; its
     * loading and navigationClicks LiveData are observed there, and navigateTo writes to both.
     */
    public LoadingViewModel mainViewModel;
    @Inject public PplusDb db;
    @Inject public PreferenceStore prefs;
    public FloatingActionButton fab;
    /**
     * Read only by openFirstAvailableModule, whose dashboard-first rule depends on its time-out
     * and ready flags.
     */
    @Inject public AttendanceStateStore attendanceValidator;
    public LinearLayout sponsoredDataBanner;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public TextView sponsoredDataText;
    public TextView moduleName;
    public TextView storeName;
    public LinearLayout updateBanner;
    public LinearLayout moduleDetails;
    /**
     * Started in onResume and stopped in onPause, so it listens only while the activity is in the
     * foreground.
     */
    public ConnectivityMonitor connectivityMonitor = new ConnectivityMonitor(new MainEventHandler(this));
    /**
     * Registered for the inventory-update-complete local broadcast in onResume and unregistered in
     * onPause; the two calls must stay paired.
     */
    public SyncBroadcastReceiver syncReceiver = new SyncBroadcastReceiver(MainBooleanHandler.INSTANCE);
    /**
     * The fragment most recently created by replaceFragment; applyStoreSelection casts it to the
     * expected type right after the swap to hand it the chosen store.
     */
    public Fragment currentFragment;
    /**
     * Set to -1 in onCreate; onDestroy stops the location tracker only while it still holds -1.
     */
    public int currentRequestCode = -1;
    public AppUpdateInfo appUpdateInfo = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must precede every findViewById below, and the views must exist before
        // openFirstAvailableModule, because navigateTo writes into the toolbar text views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        mainViewModel = new ViewModelProvider(this).get(LoadingViewModel.class);

        Toolbar toolbar = findViewById(R.id.toolbarMain);
        fab = findViewById(R.id.fab);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        sponsoredDataBanner = findViewById(R.id.llMainSponsoredDataBanner);
        sponsoredDataText = findViewById(R.id.tvMainSponsoredDataBanner);
        updateBanner = findViewById(R.id.llBannerUpdateAvailable);
        Button bUpdate = findViewById(R.id.bUpdateAvailable);
        LinearProgressIndicator progressIndicator = findViewById(R.id.progress);

        // The observer toggles the linear progress bar from the loading LiveData; navigateTo sets
        // it to false on every navigation.
        mainViewModel.loading.observe(this, new ProgressIndicatorObserver(progressIndicator));

        // navigateTo posts a SelectRecipientClickListener here when messages open; the observer
        // receives it on the main thread.
        mainViewModel.navigationClicks.observe(this, new NavigationClickObserver(this));

        // Runs before the first navigation so hidden modules are already hidden in the drawer;
        // onResume repeats it.
        updateMenuVisibility();

        // The toolbar must be the support action bar before the drawer toggle is built on it, or
        // the hamburger icon is not wired to the bar.
        setSupportActionBar(toolbar);

        // drawer toggle initial setup
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // syncState draws the toggle icon to match the drawer's current open or closed state.
        toggle.syncState();

        // These three views live inside the toolbar and are read by setToolbarTitle and
        // setModuleDetailsVisible, so they must be found before openFirstAvailableModule runs
        // below.
        moduleName = toolbar.findViewById(R.id.tvModuleName);
        storeName = toolbar.findViewById(R.id.tvStoreName);
        moduleDetails = toolbar.findViewById(R.id.llModuleDetails);

        navigationView.setNavigationItemSelectedListener(this);

        // update branding and branding image on navigation menu
        updateNavHeader();

        // Chooses and shows the starting module; see openFirstAvailableModule for the priority
        // order.
        openFirstAvailableModule();

        // SponsoredAccessManager.lastResult is a shared LiveData; the observer updates the
        // sponsored-data banner whenever a new result is posted.
        SponsoredAccessManager.lastResult.observe(this, new SponsoredDataObserver(this));

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        // The update check runs asynchronously; the success listener receives the AppUpdateInfo
        // later, after onCreate has returned.
        appUpdateInfoTask.addOnSuccessListener(new AppUpdateSuccessListener(this));

        currentRequestCode = -1;

        bUpdate.setOnClickListener(new AppUpdateClickListener(this));

        // A caller such as login can ask for the change-password prompt by setting this extra to
        // true; it defaults to false.
        if (getIntent().getBooleanExtra("PARAM_SHOW_CHANGE_PASSWORD", false)) {
            showChangePasswordDialog();
        }

        MessageRepositoryImpl repository = (MessageRepositoryImpl) unreadMessagesUseCase.repository;

        Flow<Integer> unreadCountFlow = repository.dao.observeRecipientCount();

        // asLiveData collects the flow only while the LiveData has an active observer, so counting
        // follows this activity's started state.
        LiveData<Integer> unreadCountLiveData = FlowLiveDataConversions.asLiveData(unreadCountFlow);

        unreadCountLiveData.observe(this, new MessagesCountObserver(this));
    }

    /**
     * Marks the drawer entry for the shown module; ids absent from the menu are ignored rather
     * than failing.
     */
    public final void checkMenuItem(int id) {
        MenuItem item = navigationView.getMenu().findItem(id);

        if (item != null) {
            item.setChecked(true);
        }

    }

    /**
     * GONE, not INVISIBLE, so the module and store labels stop taking space in the toolbar while
     * hidden.
     */
    public void setModuleDetailsVisible(boolean visible) {
        if (visible) {
            moduleDetails.setVisibility(View.VISIBLE);
        } else {
            moduleDetails.setVisibility(View.GONE);
        }
    }

    /**
     * The name the not-carried list's search click calls (with false, hiding the module details
     * while the search is open); the same as setModuleDetailsVisible.
     */
    public void navigateBack(boolean visible) {
        setModuleDetailsVisible(visible);
    }

    /**
     * Returns true after showing the sync dialog when the data needs migrating; callers must
     * return at once on true so no inventory screen opens over stale data.
     */
    public final boolean isSyncRequired() {
        if (needsMigration(this)) {
            showSyncDialog(R.string.inventory_module_sync_rationale);
            return true;
        }
        return false;
    }

    /**
     * Picks the start module in priority order: the dashboard when a time-out is active,
     * attendance is not ready and dashboard viewing is allowed; otherwise attendance if allowed;
     * otherwise the viewable user-matrix row with the smallest id. navigateTo also calls this
     * whenever the requested module lacks view permission.
     */
    public final void openFirstAvailableModule() {
        updateNavHeader();
        if (attendanceValidator.isTimeOutActive() && !attendanceValidator.isReady()
                && db.getUserMatrixDao().hasViewPermission("device_dashboard")) {
            navigateTo(R.id.nav_dashboard);
        } else if (db.getUserMatrixDao().hasViewPermission("device_attendance")) {
            navigateTo(R.id.nav_attendance);
        } else {
            UserMatrixDaoImpl dao = (UserMatrixDaoImpl) db.getUserMatrixDao();
            // Runs the Room query by hand: the first viewable module by ascending id, at most one
            // row, with no bound arguments.
            RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                    "SELECT * FROM app_user_matrix WHERE can_view = 1 ORDER by id ASC LIMIT 1", 0);
            // Room's guard that throws if this thread is inside a suspending transaction, where a
            // blocking query would misbehave.
            dao.database.assertNotSuspendingTransaction();
            UserMatrix active = null;
            Cursor cursor = DBUtil.query(dao.database, query, false, null);
            try {
                // getColumnIndexOrThrow fails at once if the table lacks any of these columns,
                // before any row is read.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int moduleCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "module_code");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int canViewIndex = CursorUtil.getColumnIndexOrThrow(cursor, "can_view");
                int canUpdateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "can_update");
                int canInsertIndex = CursorUtil.getColumnIndexOrThrow(cursor, "can_insert");
                // With no viewable rows the cursor is empty and active stays null, leading to the
                // dialog below.
                if (cursor.moveToFirst()) {
                    active = new UserMatrix(cursor.getLong(idIndex), cursor.getString(moduleCodeIndex),
                            cursor.getString(nameIndex), cursor.getInt(canViewIndex),
                            cursor.getInt(canUpdateIndex), cursor.getInt(canInsertIndex));
                }
            } finally {
                // Runs even when a column lookup throws, so the cursor is closed and the pooled
                // query is handed back to Room's pool.
                cursor.close();
                query.release();
            }
            // No module can be viewed at all; the dialog's button goes to
            // MainDialogCancelListener.
            if (active == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.something_went_wrong);
                builder.setMessage(R.string.no_active_module);

                builder.setPositiveButton(android.R.string.ok, new MainDialogCancelListener(this));

                showDialogSafely(this, builder.create());

            } else {
                // Maps a module code to its drawer id. A code not listed here, such as
                // device_inventory_reports or device_sellout, opens nothing and leaves the
                // container as it was.
                switch (active.getModuleCode()) {
                    case "device_schedule":
                        navigateTo(R.id.nav_schedule);
                        break;

                    case "device_timesheet":
                        navigateTo(R.id.nav_timesheet);
                        break;

                    case "device_osa":
                        navigateTo(R.id.nav_osa_v2);
                        break;

                    case "device_inventory_areas":
                        navigateTo(R.id.nav_inventory);
                        break;

                    case "device_forms":
                        navigateTo(R.id.nav_forms);
                        break;

                    case "device_carried_items":
                        navigateTo(R.id.nav_not_carried);
                        break;

                    case "device_near_expiry":
                        navigateTo(R.id.nav_near_expiry);
                        break;

                    case "device_store_gps_tagging":
                        navigateTo(R.id.nav_store_tagging);
                        break;

                    case "device_itinerary":
                        navigateTo(R.id.nav_itinerary);
                        break;

                    case "device_messages":
                        navigateTo(R.id.nav_messages);
                        break;

                    case "device_sos":
                        navigateTo(R.id.nav_share_of_shelf);
                        break;

                    case "device_leave":
                        navigateTo(R.id.nav_leave);
                        break;
                }

            }
        }
    }

    /**
     * A drawer selection opens its module (navigateTo, which checks the view permission) and
     * closes the drawer.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Closing the drawer after navigateTo lets the new fragment appear as the drawer slides
        // away; returning true shows the item as selected.
        navigateTo(item.getItemId());
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Asks the user to change the password; the button opens ChangePasswordActivity, whose result
     * comes back under request code 1999.
     */
    public void showChangePasswordDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so it cannot be dismissed by back press or an outside tap; the Later
        // button closes it with a null listener.
        builder.setCancelable(false);
        builder.setMessage(R.string.change_password_subtitle);
        builder.setPositiveButton(R.string.change_password, new ChangePasswordListener(this));
        builder.setNeutralButton(R.string.later, null);
        showDialogSafely(this, builder.create());
    }

    /**
     * Central router for drawer ids. Module entries re-check view permission and fall back to
     * openFirstAvailableModule when it is missing; inventory entries first require a finished
     * migration and then pick a store; the remaining entries start activities, show diagnostic
     * dialogs, start sync or log out. Ids matching no case do nothing.
     */
    public void navigateTo(int itemId) {

        // Clears the progress indicator before any branch, including those that only show a dialog
        // or start another activity.
        mainViewModel.setLoading(false);

        switch (itemId) {
            case R.id.nav_dashboard:

                if (!db.getUserMatrixDao().hasViewPermission("device_dashboard")) {
                    openFirstAvailableModule();
                    break;
                }

                // Module screens are locked to portrait; each module branch sets this before
                // swapping the fragment.
                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                replaceFragment(itemId);
                setToolbarTitle(getString(R.string.dashboard).toUpperCase(), null);
                mainViewModel.finishNavigation();
                checkMenuItem(itemId);
                break;

            case R.id.nav_attendance:

                if (!db.getUserMatrixDao().hasViewPermission("device_attendance")) {
                    openFirstAvailableModule();
                    break;
                }

                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                replaceFragment(itemId);
                mainViewModel.finishNavigation();
                checkMenuItem(itemId);
                break;

            case R.id.nav_dayoff:

                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                replaceFragment(itemId);
                setToolbarTitle(getString(R.string.dayoff_module).toUpperCase(), null);
                mainViewModel.finishNavigation();
                checkMenuItem(itemId);
                break;

            case R.id.nav_itinerary:

                if (!db.getUserMatrixDao().hasViewPermission("device_itinerary")) {
                    openFirstAvailableModule();
                    break;
                }

                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                replaceFragment(itemId);
                setToolbarTitle(getString(R.string.itinerary).toUpperCase(), null);
                checkMenuItem(itemId);
                break;

            case R.id.nav_messages:

                if (!db.getUserMatrixDao().hasViewPermission("device_messages")) {
                    openFirstAvailableModule();
                    break;
                }

                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                replaceFragment(itemId);
                setToolbarTitle(getString(R.string.message_list).toUpperCase(), null);
                // Unlike the other modules this one does not call finishNavigation; it posts a
                // recipient-click listener to navigationClicks, which the observer set in onCreate
                // receives.
                SelectRecipientClickListener listener = new SelectRecipientClickListener
                        (MainActivity.this);
                mainViewModel.navigationClicks.setValue(listener);
                checkMenuItem(itemId);
                break;

            case R.id.nav_schedule:

                if (!db.getUserMatrixDao().hasViewPermission("device_schedule")) {
                    openFirstAvailableModule();
                    break;
                }

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                // Without a default shift there is nothing to show, so a toast is shown and the
                // current module, title and checked item are left unchanged.
                if (db.scheduleDao().getDefaultShift() == null) {
                    showShortToast(this, getString(R.string.you_have_no_scheule_yet_contact_supervisor));
                } else {
                    replaceFragment(itemId);
                    setToolbarTitle(getString(R.string.schedule_module).toUpperCase(), getString(R.string.view_schedule));
                    // fab is hidden here and for sellout; no branch in this method shows it again.
                    fab.hide();
                    checkMenuItem(itemId);
                }
                break;

            case R.id.nav_timesheet:

                if (!db.getUserMatrixDao().hasViewPermission("device_timesheet")) {
                    openFirstAvailableModule();
                    break;
                }

                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                replaceFragment(itemId);
                setToolbarTitle(getString(R.string.timesheet_module).toUpperCase(), null);
                mainViewModel.finishNavigation();
                checkMenuItem(itemId);
                break;

            case R.id.nav_forms:

                if (!db.getUserMatrixDao().hasViewPermission("device_forms")) {
                    openFirstAvailableModule();
                    break;
                }

                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                replaceFragment(itemId);
                setToolbarTitle(getString(R.string.forms).toUpperCase(), null);
                drawerLayout.closeDrawer(GravityCompat.START);
                mainViewModel.finishNavigation();
                checkMenuItem(itemId);
                break;

            // Same migration gate as isSyncRequired but with the sellout rationale text; the
            // return skips the fragment swap entirely.
            case R.id.nav_sellout:

                boolean showMigrationDialog = false;
                if (needsMigration(this)) {
                    showSyncDialog(R.string.sellout_module_sync_rationale);
                    showMigrationDialog = true;
                }

                if (showMigrationDialog) {
                    return;
                }

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                replaceFragment(itemId);
                fab.hide();
                break;

            case R.id.nav_store_tagging:

                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                replaceFragment(itemId);
                // An empty subtitle, unlike null, keeps the store label visible but blank (see
                // setToolbarTitle).
                setToolbarTitle(getString(R.string.store_tagging).toUpperCase(), "");
                mainViewModel.finishNavigation();
                checkMenuItem(itemId);
                break;

            case R.id.nav_leave:

                if (!db.getUserMatrixDao().hasViewPermission("device_leave")) {
                    openFirstAvailableModule();
                    break;
                }

                setRequestedOrientation(ActivityInfo
                        .SCREEN_ORIENTATION_PORTRAIT);
                replaceFragment(itemId);
                setToolbarTitle(getString(R.string.leave_list).toUpperCase(), null);
                mainViewModel.finishNavigation();
                checkMenuItem(itemId);
                break;

            case R.id.nav_osa_v2:

                // When a sync is required the method returns before the permission check, so the
                // previous module stays on screen behind the dialog.
                if (isSyncRequired()) {
                    return;
                }

                if (!db.getUserMatrixDao().hasViewPermission("device_osa")) {
                    openFirstAvailableModule();
                    break;
                }

                // The fragment is swapped with a no-store-selected subtitle first; selectStore
                // then either applies the single planned store at once or opens the picker and
                // completes in onActivityResult under code 1002.
                mainViewModel.finishNavigation();
                replaceFragment(R.id.nav_osa_v2);
                setToolbarTitle(getString(R.string.osa).toUpperCase(),
                        getString(R.string.no_store_selected));
                selectStore(1002);
                break;

            case R.id.nav_inventory:

                if (isSyncRequired()) {
                    return;
                }

                if (!db.getUserMatrixDao().hasViewPermission("device_inventory_areas")) {
                    openFirstAvailableModule();
                    break;
                }

                mainViewModel.finishNavigation();
                replaceFragment(R.id.nav_inventory);
                setToolbarTitle(getString(R.string.inventory).toUpperCase(),
                        getString(R.string.no_store_selected));
                selectStore(1004);
                break;

            // Reports get no fragment swap here: selectStore(1005) leads applyStoreSelection to
            // launch InventoryReportsActivity instead.
            case R.id.nav_reports:

                if (isSyncRequired()) {
                    return;
                }

                if (!db.getUserMatrixDao().hasViewPermission("device_inventory_reports")) {
                    openFirstAvailableModule();
                    break;
                }

                mainViewModel.finishNavigation();
                selectStore(1005);
                break;

            case R.id.nav_near_expiry:

                if (isSyncRequired()) {
                    return;
                }

                if (!db.getUserMatrixDao().hasViewPermission("device_near_expiry")) {
                    openFirstAvailableModule();
                    break;
                }

                mainViewModel.finishNavigation();
                replaceFragment(R.id.nav_near_expiry);
                setToolbarTitle(getString(R.string.near_expiry).toUpperCase(),
                        getString(R.string.no_store_selected));
                selectStore(1003);
                break;

            case R.id.nav_not_carried:

                if (isSyncRequired()) {
                    return;
                }

                if (!db.getUserMatrixDao().hasViewPermission("device_carried_items")) {
                    openFirstAvailableModule();
                    break;
                }

                mainViewModel.finishNavigation();
                replaceFragment(R.id.nav_not_carried);
                setToolbarTitle(getString(R.string.carried).toUpperCase(),
                        getString(R.string.no_store_selected));
                selectStore(1006);
                break;

            case R.id.nav_share_of_shelf:

                if (isSyncRequired()) {
                    return;
                }

                if (!db.getUserMatrixDao().hasViewPermission("device_sos")) {
                    openFirstAvailableModule();
                    break;
                }

                mainViewModel.finishNavigation();
                replaceFragment(R.id.nav_share_of_shelf);
                setToolbarTitle(getString(R.string.share_of_shelf).toUpperCase(),
                        getString(R.string.no_store_selected));
                selectStore(1008);
                break;

            case R.id.nav_view_db:

                Intent intent7 = new Intent(this, ViewEdtrDatabaseActivity.class);
                startActivity(intent7);
                break;

            case R.id.nav_view_inv_db:

                Intent intent6 = new Intent(this, ViewInventoryDatabaseActivity.class);
                startActivity(intent6);
                break;

            // Builds a diagnostic dialog from the SmiSdk analytics counters and the last
            // sponsored-access result.
            case R.id.nav_view_sd_analytics: {
                Analytics analytics;
                SmiResult result;
                String sdState;
                // The NullPointerException catch covers both missing analytics and a result whose
                // state or reason is null; it shows a toast and leaves navigation.
                try {
                    analytics = SmiSdk.getAnalytics();
                    result = SponsoredAccessManager.lastResult.getValue();
                    sdState = result != null ?
                            "\n\nSTATE:\n" + result.getSdState().toString()
                                    + "\n\nREASON:\n" + result.getSdReason().toString()
                            : "No State retrieved";
                } catch (NullPointerException npe) {
                    Timber.e(npe);
                    showShortToast(this, "Analytics unavailable. Is user sponsored?");
                    break;
                }

                StringBuilder builder = new StringBuilder();
                builder.append("CELLULAR TIME:\n");
                // Session times are shown as locale-grouped numbers with an ms suffix, e.g.
                // 1234567 becomes 1,234,567ms in an English locale.
                builder.append(DecimalFormat.getNumberInstance().format(analytics.getCellularSessionTime()));
                builder.append("ms");
                builder.append("\n\nWIFI TIME:\n");
                builder.append(DecimalFormat.getNumberInstance().format(analytics.getWifiSessionTime()));
                builder.append("ms");
                builder.append("\n\nDATA USAGE:\n");
                builder.append(StringUtils.formatFileSize(analytics.getSdDataUsage()));

                builder.append("\n\n\nSD RESULT INFO:");
                builder.append(sdState);
                builder.append("\n\n\nSDK KEY:");
                builder.append("YOUR_LORDATRA_SDK_KEY");

                builder.append("\n\n\nUID: ");
                // ANDROID_ID is the per-app, per-device identifier from Settings.Secure.
                builder.append(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                        .append("\n\n\nLOCAL IP: ");
                String ip = null;
                try {
                    // the first non-loopback IPv4 address of any interface
                    search:
                    for (final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces(); networkInterfaces.hasMoreElements(); ) {
                        final NetworkInterface intf = networkInterfaces.nextElement();

                        for (final Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            final InetAddress inetAddress = enumIpAddr.nextElement();

                            if (!inetAddress.isLoopbackAddress()) {

                                final String sAddr = inetAddress.getHostAddress();

                                final boolean isIPv4 = sAddr.indexOf(':') < 0;

                                if (isIPv4) {
                                    ip = sAddr;
                                    // The labeled break leaves both loops at the first match, so
                                    // interfaces later in the enumeration are never examined.
                                    break search;
                                }
                            }
                        }
                    }
                } catch (final Exception ex) {
                    Timber.e(ex.toString());
                }
                // If no address matched, or the enumeration threw, ip is still null and
                // StringBuilder appends the text null.
                builder.append(ip);
                try {
                    builder.append("\n\n\nCARRIER: ");
                    // With no sponsored-access result, result is null here; the call throws, the
                    // catch logs it, and the CARRIER label ends the text with nothing after it.
                    builder.append(result.getCarrierName());
                } catch (Exception e) {
                    Timber.e(e);
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Lordatra Analytics")
                        .setCancelable(false)
                        .setMessage(builder.toString())
                        .setPositiveButton("dismiss", null);

                showDialogSafely(this, alert.create());
                break;
            }
            case R.id.nav_view_connection_details: {

                String input;
                try {
                    // Re-parsing the configuration's string form lets toString(3) pretty-print it
                    // with three-space indents; a parse failure shows Unknown instead.
                    JSONObject obj = new JSONObject(getAwsConfiguration(this).toString());
                    input = obj.toString(3);
                } catch (JSONException e) {
                    Timber.e(e);
                    input = "Unknown";
                }

                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setCancelable(false)
                        .setMessage("EDTR HOST:\n" + "https://host-one.example/" + "\nPSM HOST:\n"
                                + "https://host-two.example" + " \nAWS Config: \n" + input)
                        .setPositiveButton("dismiss", null);

                showDialogSafely(this, alert.create());
                break;
            }
            case R.id.nav_logout:
                logout();
                break;
            case R.id.nav_sync:
                // Starts a sync without showing a dialog first; the completion broadcast reaches
                // syncReceiver while the activity is resumed.
                SyncServiceV2.Companion
                        .startSync(this, false);
                break;
            case R.id.nav_utilities:
                Intent manageDb = new Intent(this, ManageDatabaseActivity.class);
                startActivity(manageDb);
                break;
            case R.id.nav_help:
                Intent helpIntent = new Intent(this, HelpActivity.class);
                startActivity(helpIntent);
                break;
        }

    }

    /**
     * Opens the not-carried module for a store already known, skipping the picker; it runs the
     * same migration and permission checks as navigateTo and then applies the store under code
     * 1006. Any other viewId only clears the loading indicator.
     */
    public void openNotCarriedForStore(int viewId, long selectedStoreId) {
        mainViewModel.setLoading(false);
        if (viewId == R.id.nav_not_carried) {
            if (isSyncRequired()) {
                return;
            }

            if (!db.getUserMatrixDao().hasViewPermission("device_carried_items")) {
                openFirstAvailableModule();
            } else {
                fab.hide();
                replaceFragment(R.id.nav_not_carried);
                setToolbarTitle(getString(R.string.carried).toUpperCase(),
                        getString(R.string.no_store_selected));
                applyStoreSelection(selectedStoreId, 1006);
            }
        }
    }

    /**
     * With exactly one planned store the picker is skipped and that store is applied at once; with
     * zero or several, SelectStoreActivity opens and its result returns through onActivityResult
     * under the same request code.
     */
    public final void selectStore(int requestCode) {

        List<Branch> storeEntities = db.getStoreDao().getPlannedStoreSummaries();

        if (storeEntities.size() == 1) {
            applyStoreSelection(storeEntities.get(0)
                    .getId(), requestCode);
        } else {
            Intent selectStore = new Intent(this, SelectStoreActivity.class);
            // Every code passed by this class is one of these six, so the picker always opens with
            // its schedule and reliever options off.
            if (requestCode == 1004
                    || requestCode == 1002
                    || requestCode == 1003
                    || requestCode == 1006
                    || requestCode == 1005
                    || requestCode == 1008) {
                selectStore.putExtra("showSchedule", false)
                        .putExtra("showReliever", false);
            }
            startActivityForResult(selectStore, requestCode);
        }
    }

    /**
     * A null store title hides the subtitle; any other value, including an empty string, shows it.
     * For example setToolbarTitle("FORMS", null) shows one line, while the store-tagging call with
     * "" keeps a blank second line.
     */
    public void setToolbarTitle(String moduleTitle, String storeTitle) {
        moduleName.setText(moduleTitle);
        storeName.setText(storeTitle);
        storeName.setVisibility((storeTitle == null) ? View.GONE : View.VISIBLE);
    }

    //region Methods

    public final void replaceFragment(int itemId) {
        // Creates a fresh fragment on every call, so state from an earlier instance of the same
        // module is not reused; ids without a fragment return early with no transaction.
        switch (itemId) {
            case R.id.nav_dashboard:
                currentFragment = new DashboardFragment();
                break;

            case R.id.nav_attendance:
                currentFragment = new AttendanceMainFragment();
                break;

            case R.id.nav_itinerary:
                currentFragment = new CalendarFragment();
                break;

            case R.id.nav_messages:
                currentFragment = new MessagesFragment();
                break;

            case R.id.nav_schedule:
                currentFragment = new ScheduleFragment();
                break;

            case R.id.nav_timesheet:
                currentFragment = new TimeSheetMainFragment();
                break;

            case R.id.nav_forms:
                currentFragment = new FormsMainFragment();
                break;

            case R.id.nav_dayoff:
                currentFragment = new DayoffMainFragment();
                break;

            case R.id.nav_store_tagging:
                currentFragment = new WelraVikTaggingFragment();
                break;

            case R.id.nav_leave:
                currentFragment = new LeaveMainFragment();
                break;

            case R.id.nav_osa_v2:
                currentFragment = new OsaListFragment();
                break;

            case R.id.nav_inventory:
                currentFragment = new InventoryFragment();
                break;

            case R.id.nav_reports:
                currentFragment = new InventoryReportsFragment();
                currentFragment.setArguments(new Bundle());
                // The reports fragment reads its owner from the stored SELECTED_STORE_ID rather
                // than from any store passed in.
                currentFragment.getArguments().putLong("PARAM_OWNER_ID", prefs.getLongOrMinusOne("SELECTED_STORE_ID"));
                break;

            case R.id.nav_near_expiry:
                currentFragment = new NearExpiryListFragment();
                break;

            case R.id.nav_not_carried:
                currentFragment = new NotCarriedItemsFragment();
                break;

            case R.id.nav_share_of_shelf:
                currentFragment = new ShareOfShelfMainFragment();
                break;

            case R.id.nav_sellout:
                currentFragment = new SelloutMainFragment();
                break;

            default:
                return;
        }

        // The tag is the drawer id as decimal text, e.g. an id of 2131296600 becomes the tag
        // "2131296600".
        String tag = "";
        tag += "" + itemId;

        Fragment frag = currentFragment;

        FragmentManager fm =
                getSupportFragmentManager();
        FragmentTransaction transaction =
                fm.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        transaction.replace(R.id.frameLayoutMainActivity,
                frag, tag);
        // Module swaps are never on the back stack, so back press goes to onBackPressed's drawer
        // or logout handling instead of popping fragments.
        transaction.disallowAddToBackStack();
        // commitNow finishes synchronously, so currentFragment is attached when
        // applyStoreSelection reads its view model and fields right after this call.
        transaction.commitNow();
        // Reports the shown fragment's class simple name to Firebase Analytics as both the screen
        // name and the screen class.
        FirebaseAnalytics.getInstance(this).setCurrentScreen(this, frag.getClass().getSimpleName(),
                frag.getClass().getSimpleName());
    }

    /**
     * Fills the drawer header from preferences: the custom logo, the upper-cased username, a fixed
     * version string and the last sync time.
     */
    public final void updateNavHeader() {
        View header = navigationView.getHeaderView(0);

        ImageView ivLogo = header.findViewById(R.id.imageLogo);
        TextView username = header.findViewById(R.id.tvNavHeaderUsername);
        TextView version = header.findViewById(R.id.tvNavHeaderVersion);
        TextView lastUpdate = header.findViewById(R.id.tvNavHeaderSyncDate);

        String customLogo = prefs.getString("CUSTOM_LOGO");
        // The logo loads only when a name is stored and the file logo/<name> exists under the
        // app's files directory; otherwise the layout's default image remains.
        if (customLogo != null) {
            File logo = new File(getFilesDir(), "logo" + "/" + customLogo);
            if (logo.exists()) {
                Glide.with(ivLogo).load(logo).into(ivLogo);
            }
        }

        String usernameValue = prefs.getString("USERNAME").toUpperCase();
        String lastSyncValue = prefs.getString("LAST_SYNC_DATE", getString(R.string.not_synced));
        // The stored value is expected in UTC ISO form with milliseconds, e.g.
        // 2024-03-05T08:15:30.000Z; when parseDate yields null, the raw stored text is shown after
        // the label instead of the reformatted date.
        Date lastSync = parseDate(lastSyncValue, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        String lastSyncDate = getString(R.string.last_sync)
                + " " + (lastSync != null ? formatDate(lastSync, "MMM dd, yyyy hh:mm:ss aa") : lastSyncValue);
        String versionText = "6.5.3";
        username.setText(usernameValue);
        version.setText(versionText);
        lastUpdate.setText(lastSyncDate);
    }

    /**
     * Sets each module's drawer entry from its user-matrix view permission and hides or shows the
     * inventory group as a whole.
     */
    public final void updateMenuVisibility() {
        Menu menu = navigationView.getMenu();

        long storeId = prefs.getLongOrMinusOne("SELECTED_STORE_ID");

        AttendanceRecord attendance = db
                .getAttendanceDao()
                .getLatestByStoreId(storeId);

        // The change-store entry is hidden when at most one store is active, and when an
        // attendance exists it is also required that its record be found. Neither branch sets it
        // visible, so it keeps whatever visibility it had before.
        if (attendance != null) {
            if (db.getAttendanceDao().getByRecordId(attendance.getId()) != null
                    && db.getStoreDao().countActiveStores() <= 1) {
                menu.findItem(R.id.nav_change_store)
                        .setVisible(false);
            }
        } else {
            if (db.getStoreDao().countActiveStores() <= 1) {
                menu.findItem(R.id.nav_change_store)
                        .setVisible(false);
            }
        }

        MenuItem attendanceItem = menu.findItem(R.id.nav_attendance);
        MenuItem dashboardItem = menu.findItem(R.id.nav_dashboard);
        MenuItem leaveItem = menu.findItem(R.id.nav_leave);
        MenuItem timesheetItem = menu.findItem(R.id.nav_timesheet);
        MenuItem itineraryItem = menu.findItem(R.id.nav_itinerary);
        MenuItem scheduleItem = menu.findItem(R.id.nav_schedule);
        MenuItem formsItem = menu.findItem(R.id.nav_forms);
        MenuItem storeTagging = menu.findItem(R.id.nav_store_tagging);
        MenuItem messageItem = menu.findItem(R.id.nav_messages);
        MenuItem inventoryGroup = menu.findItem(R.id.nav_inventory_group);
        MenuItem inventoryItem = menu.findItem(R.id.nav_inventory);
        MenuItem osaItem = menu.findItem(R.id.nav_osa_v2);
        MenuItem reportsItem = menu.findItem(R.id.nav_reports);
        MenuItem nearExpiryItem = menu.findItem(R.id.nav_near_expiry);
        MenuItem carriedItem = menu.findItem(R.id.nav_not_carried);
        MenuItem sosItem = menu.findItem(R.id.nav_share_of_shelf);
        MenuItem sellout = menu.findItem(R.id.nav_sellout);

        UserMatrixDaoImpl dao = (UserMatrixDaoImpl) db.getUserMatrixDao();
        attendanceItem.setVisible(dao.hasViewPermission("device_attendance"));
        dashboardItem.setVisible(dao.hasViewPermission("device_dashboard"));
        messageItem.setVisible(dao.hasViewPermission("device_messages"));
        leaveItem.setVisible(dao.hasViewPermission("device_leave"));
        timesheetItem.setVisible(dao.hasViewPermission("device_timesheet"));
        itineraryItem.setVisible(dao.hasViewPermission("device_itinerary"));
        scheduleItem.setVisible(dao.hasViewPermission("device_schedule"));
        formsItem.setVisible(dao.hasViewPermission("device_forms"));
        storeTagging.setVisible(dao.hasViewPermission("device_store_gps_tagging"));

        boolean hasInventory = dao.hasViewPermission("device_inventory_areas");
        inventoryItem.setVisible(hasInventory);
        boolean hasOsa = dao.hasViewPermission("device_osa");
        osaItem.setVisible(hasOsa);
        boolean hasReports = dao.hasViewPermission("device_inventory_reports");
        reportsItem.setVisible(hasReports);
        boolean hasNearExpiry = dao.hasViewPermission("device_near_expiry");
        nearExpiryItem.setVisible(hasNearExpiry);
        boolean hasNotCarried = dao.hasViewPermission("device_carried_items");
        carriedItem.setVisible(hasNotCarried);
        boolean hasSos = dao.hasViewPermission("device_sos");
        sosItem.setVisible(hasSos);
        sellout.setVisible(dao.hasViewPermission("device_sellout"));

        // The inventory group stays visible if any one of its six modules is viewable; e.g. only
        // device_sos allowed still shows the group with just Share of Shelf inside.
        boolean inventoryAccess = hasSos || hasOsa || hasNearExpiry || hasNotCarried
                || hasInventory || hasReports;

        inventoryGroup.setVisible(inventoryAccess);
    }

    /**
     * Applies a chosen store to the module named by the request code: the fragment is replaced
     * with a fresh one, the titles are set, and the store id is pushed into that fragment's view
     * model, fields or adapter. A store id of -1 means nothing was chosen and changes nothing.
     */
    public final void applyStoreSelection(long selectedStoreId, int code) {

        if (selectedStoreId == -1) {
            return;
        }

        // A missing store row still sets the no-store subtitle before the early return.
        Store store = db.getStoreDao().getStoreById(selectedStoreId);
        if (store == null) {
            storeName.setText(R.string.no_store_selected);
            // Only reports open without a matching store row, since they use the raw id.
            if (code != 1005) {
                return;
            }
        } else {
            storeName.setText(store.getName());
        }

        switch (code) {
            case 1002:
                replaceFragment(R.id.nav_osa_v2);
                setToolbarTitle(getString(R.string.osa).toUpperCase(), store.getName());

                // The cast holds because replaceFragment just placed an OsaListFragment; postValue
                // delivers the id on the main thread after this method returns.
                OsaListFragment osaMainFragment = (OsaListFragment) currentFragment;

                if (osaMainFragment != null) {
                    OsaListViewModel osaViewModel = osaMainFragment.getViewModel();
                    osaViewModel.storeId.postValue(store.getId());
                }

                break;

            case 1003:
                replaceFragment(R.id.nav_near_expiry);
                setToolbarTitle(getString(R.string.near_expiry).toUpperCase(), store.getName());

                NearExpiryListFragment nearExpiryFragment = (NearExpiryListFragment) currentFragment;

                if (nearExpiryFragment != null) {
                    nearExpiryFragment.ownerId = store.getId();
                    NearExpiryTransactionDao nearExpiryDao = InventoryModuleDatabase
                            .getInstance(nearExpiryFragment.contextWrapper).getNearExpiryTransactionDao();
                    long ownerId = nearExpiryFragment.ownerId;
                    TransactionNearExpiryHeaderDaoImpl nearExpiryDaoImpl = (TransactionNearExpiryHeaderDaoImpl) nearExpiryDao;
                    // Per-cycle summaries of near-expiry transactions for one owner, with item
                    // counts per header and a flag for headers whose modified time equals their
                    // created time; statuses 0, 9, 10, 11 and 12 are left out.
                    RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT a.header_id,    a.cycle,    a.status,    a.item_count,    a.created_date as modified_date,    a.modified_by as modified_by,    CASE WHEN DATETIME(a.modified_date) = DATETIME(a.created_date) THEN 1 ELSE 0 END as is_modified    FROM (SELECT a.id AS header_id,    COALESCE(c.description, '') AS cycle,    a.status,    count(DISTINCT(b.item_id)) AS item_count,    a.device_created_datetime as created_date,   a.device_modified_datetime as modified_date,   a.updated_by as modified_by,   a.cycle_id as cycle_id   FROM transaction_near_expiry_header a    LEFT JOIN transaction_near_expiry_detail b ON a.id = b.header_id    LEFT JOIN cycles c ON a.cycle_id = c.id AND c.is_active = 1    WHERE a.owner_id = ?    AND cycle LIKE ?    AND a.status NOT IN (0,9,10,11,12)    GROUP BY a.id   ) a    JOIN cycles b ON b.id = a.cycle_id   GROUP BY a.cycle_id   ORDER BY b.start_date DESC",
                            2);
                    query.bindLong(1, ownerId);
                    // Bound as a LIKE pattern, %% matches every string including the empty one
                    // COALESCE yields, so no cycle is filtered out by description.
                    query.bindString(2, "%%");
                    // The invalidation tracker reruns the query whenever any of the three listed
                    // tables changes; false means the query is not wrapped in a transaction.
                    nearExpiryFragment.transactionsLiveData = nearExpiryDaoImpl.database.getInvalidationTracker().createLiveData(
                            new String[]{"transaction_near_expiry_header", "transaction_near_expiry_detail", "cycles"},
                            false, new CycleSummaryListQuery(nearExpiryDaoImpl, query));
                    // Observed with the fragment as lifecycle owner, so updates stop when that
                    // fragment is destroyed by the next swap.
                    nearExpiryFragment.transactionsLiveData.observe(nearExpiryFragment, new NearExpiryObserver(nearExpiryFragment));
                }

                break;

            case 1004:

                replaceFragment(R.id.nav_inventory);
                setToolbarTitle(getString(R.string.inventory).toUpperCase(), store.getName());


                InventoryFragment inventoryFragment = (InventoryFragment) currentFragment;

                if (inventoryFragment != null) {
                    inventoryFragment.loadStore(store.getId());
                }

                break;

            // Reports use the raw selectedStoreId, which is why a missing store row does not stop
            // this case; the activity's result comes back as 1007.
            case 1005:

                String username = prefs.getString("USERNAME", "");
                Intent intent = new Intent(
                        new Intent(this,
                                InventoryReportsActivity.class))
                        .putExtra("PARAM_STORE_ID", selectedStoreId)
                        .putExtra("PARAM_USERNAME", username);

                startActivityForResult(intent, 1007);

                break;

            case 1006:

                replaceFragment(R.id.nav_not_carried);
                setToolbarTitle(getString(R.string.carried).toUpperCase(), store.getName());

                NotCarriedItemsFragment notCarriedItemsFragment =
                        (NotCarriedItemsFragment) currentFragment;

                // The owner id is written in three places, the fragment, its view model's
                // repository and its adapter, each only when present, so a fragment whose view
                // model or adapter is not yet created still gets the id on the fragment itself.
                if (notCarriedItemsFragment != null) {
                    notCarriedItemsFragment.ownerId = store.getId();
                    OsaSummaryViewModel notCarriedViewModel = notCarriedItemsFragment.viewModel;
                    if (notCarriedViewModel != null) {
                        notCarriedViewModel.repository.ownerId.postValue(store.getId());
                    }
                    NotCarriedAdapter notCarriedAdapter = notCarriedItemsFragment.adapter;
                    if (notCarriedAdapter != null) {
                        notCarriedAdapter.ownerId = store.getId();
                    }
                }

                break;

            case 1008:

                replaceFragment(R.id.nav_share_of_shelf);
                setToolbarTitle(getString(R.string.share_of_shelf).toUpperCase(), store.getName());

                ShareOfShelfMainFragment shareOfShelfMainFragment =
                        (ShareOfShelfMainFragment) currentFragment;

                if (shareOfShelfMainFragment != null) {
                    ShareOfShelfViewModel shareOfShelfViewModel = shareOfShelfMainFragment.getViewModel();
                    Long shareOfShelfStoreId = store.getId();
                    // getId returns a boxed Long here; only a non-null id is posted to the
                    // share-of-shelf filter.
                    if (shareOfShelfStoreId != null) {
                        shareOfShelfViewModel.filter.storeId.postValue(shareOfShelfStoreId);
                    }
                }

                break;
        }
    }

    /**
     * Not cancelable, so the user must pick Dismiss, which just closes it, or Sync, handled by
     * SyncDialogClickListener.
     */
    public final void showSyncDialog(int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.sync_required);
        builder.setMessage(message);
        builder.setNegativeButton(R.string.dismiss, null);
        builder.setPositiveButton(R.string.sync, new SyncDialogClickListener(this));

        showDialogSafely(this, builder.create());
    }

    public final void logout() {
        // Clearing the selected store first means the next session starts without a store carried
        // over from this one.
        prefs.remove("SELECTED_STORE_ID");
        startActivity(LoginActivity.createIntent(this));
        // finish removes this activity, so back from the login screen cannot return to the
        // logged-out session.
        finish();
    }

    //endregion

    //region Overrides

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            // After a report closes with OK and several planned stores exist, the picker reopens
            // for another report; with one store nothing reopens.
            case 1007:
                if (resultCode == RESULT_OK) {
                    List<Branch> storeEntities = db.getStoreDao().getPlannedStoreSummaries();
                    if (storeEntities.size() > 1) {
                        selectStore(1005);
                    }
                }
                break;

            case 1002:
            case 1003:
            case 1004:
            case 1005:
            case 1006:
            case 1008:
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen id under the store extra; when it is absent
                    // the default -1 makes applyStoreSelection do nothing.
                    long selectedStore = data.getLongExtra("store", -1);
                    applyStoreSelection(selectedStore, requestCode);
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Back press never leaves the activity directly: it closes an open drawer, or else asks to
        // confirm logout.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.logout);
            builder.setMessage(getString(R.string.confirm_logout));
            builder.setPositiveButton(R.string.logout, new MainDialogOkListener(this));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setCancelable(true);
            showDialogSafely(this, builder.create());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }


    @Override
    public void onDestroy() {
        // Stop the location tracker
        if (currentRequestCode == -1) {
            if (LocationTrackerManager.getInstance(this).trackerActive) {
                LocationTrackerManager.getInstance(this).tracker.stop();
            } else {
                LocationTrackerManager.getInstance(this).legacyTracker.stop();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment now in the container decides which module the change-store action reopens
        // the picker for.
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainActivity);
        int id = item.getItemId();

        switch (id) {
            case R.id.action_sync:
                SyncServiceV2.Companion
                        .startSync(this, false);
                return true;

            case R.id.action_change_store:
                // Each store-scoped fragment type maps to its request code; any other fragment
                // ignores the action but the click still counts as handled.
                if (frag instanceof InventoryFragment) {
                    selectStore(1004);
                } else if (frag instanceof NearExpiryListFragment) {
                    selectStore(1003);
                } else if (frag instanceof OsaListFragment) {
                    selectStore(1002);
                } else if (frag instanceof InventoryReportsFragment) {
                    selectStore(1005);
                } else if (frag instanceof NotCarriedItemsFragment) {
                    selectStore(1006);
                } else if (frag instanceof ShareOfShelfMainFragment) {
                    selectStore(1008);
                }
                return true;

            case R.id.action_logout:
                logout();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume's start and register calls; unregistering here keeps the receiver from
        // being registered twice after the next resume.
        connectivityMonitor.stop(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(syncReceiver);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Fragment frag = getSupportFragmentManager().findFragmentById(R.id.frameLayoutMainActivity);
        MenuItem changeStore = menu.findItem(R.id.action_change_store);

        if (changeStore != null) {
            // Change store is offered only on five store-scoped screens and only with more than
            // one active store; InventoryReportsFragment is not among them.
            if (frag instanceof InventoryFragment ||
                    frag instanceof NearExpiryListFragment ||
                    frag instanceof OsaListFragment
                    || frag instanceof NotCarriedItemsFragment
                    || frag instanceof ShareOfShelfMainFragment) {

                changeStore.setVisible(db.getStoreDao().countActiveStores() > 1);
            } else {
                changeStore.setVisible(false);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Permissions may have changed during a sync while paused, so drawer visibility is
        // recomputed on every resume.
        updateMenuVisibility();

        connectivityMonitor.start(this);

        LocalBroadcastManager.getInstance(this).registerReceiver(syncReceiver,
                new IntentFilter("SyncService.broadcast_inventory_update_complete"));

        // The developer menu and the header's sponsored-data line are shown only while debug is
        // enabled.
        if (prefs.getBoolean("DEBUG_ENABLED", false)) {
            navigationView.getMenu().findItem(R.id.nav_developers).setVisible(true);
            TextView data = navigationView
                    .getHeaderView(0)
                    .findViewById(R.id.tvNavHeaderSponsoredData);
            data.setVisibility(View.VISIBLE);
        }

        // Forces onPrepareOptionsMenu to run again so the change-store action reflects the current
        // fragment and store count.
        invalidateOptionsMenu();

        // Work-hour reminders are rebuilt from scratch on each resume when the setting is 1:
        // alarms 1 to 4 are cancelled first, then new ones are scheduled from the default shift.
        if (db.getPreferenceStore().getInt("WORK_HOUR_NOTIFICATION", 0) == 1) {
            Context context = getApplicationContext();
            AppUtils.cancelAlarm(context.getApplicationContext(), 1);
            AppUtils.cancelAlarm(context.getApplicationContext(), 3);
            AppUtils.cancelAlarm(context.getApplicationContext(), 2);
            AppUtils.cancelAlarm(context.getApplicationContext(), 4);

            List<AlarmEntry> alarms = new ArrayList<>();
            long selectedStore = AppUtils.getPreferences(context).getLongOrMinusOne("SELECTED_STORE_ID");
            int reminderTime = AppUtils.getPplusDb(context).getPreferenceStore().getInt("ATTENDANCE_REMINDER", 0);
            boolean isPlannedStore = AppUtils.getPplusDb(context).getAttendanceDao().getShiftState(selectedStore);

            ScheduleTemplate template = AppUtils.getPplusDb(context).scheduleDao().getDefaultShift();
            // With no default shift the list is set to null and no alarm is scheduled, so after
            // the cancels above no reminder remains.
            if (template == null) {
                alarms = null;

            } else {
                long workHours = template.getWorkHours();
                // Scaled by 1000 before being added to the parsed millisecond times; e.g. a stored
                // 32400 adds 32,400,000 ms, nine hours.
                workHours *= 1000;
                String startTime = template.getStartTime();
                Calendar inboundCal = Calendar.getInstance();
                SimpleDateFormat inboundDf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

                // On a parse failure the calendar keeps the current moment from getInstance, so
                // the reminder offset is applied to now.
                try {
                    Date inboundDate = inboundDf.parse(startTime);
                    inboundCal.setTime(inboundDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The reminder offset moves the inbound time earlier for an unplanned store and
                // later for a planned one; e.g. start 08:00:00 with 15 minutes gives 07:45:00 or
                // 08:15:00.
                if (!isPlannedStore) {
                    inboundCal.add(Calendar.MINUTE, -reminderTime);
                } else {
                    inboundCal.add(Calendar.MINUTE, reminderTime);
                }

                String inbound = inboundDf.format(inboundCal.getTime());

                // Planned store: alarm type 2 at today's shift start plus the work hours and type
                // 4 at today's shifted time plus the work hours; e.g. start 08:00:00, reminder 15,
                // nine work hours gives 17:00:00 and 17:15:00.
                if (isPlannedStore) {
                    String currentDate = AppUtils.getTimeProvider(context).getCurrentTime().formatLocal("yyyy-MM-dd");
                    alarms.add(new AlarmEntry(app.util.helpers.AppUtils.parseTimeMillis("yyyy-MM-dd HH:mm:ss", currentDate + " " + template.getStartTime()) + workHours, 2));
                    alarms.add(new AlarmEntry(app.util.helpers.AppUtils.parseTimeMillis("yyyy-MM-dd HH:mm:ss", currentDate + " " + inbound) + workHours, 4));

                } else {
                    String now = AppUtils.getTimeProvider(context).getCurrentTime().formatLocal("HH:mm:ss");
                    String nowDate = AppUtils.getTimeProvider(context).getCurrentTime().formatLocal("yyyy-MM-dd");

                    // Zero-padded HH:mm:ss strings compare in time order, so e.g. now 09:30:00
                    // after start 08:00:00 moves both alarms to tomorrow's date.
                    if (now.compareTo(template.getStartTime()) > 0) {
                        nowDate = app.util.helpers.AppUtils.addToTimestampWithFormat(nowDate, "yyyy-MM-dd", "yyyy-MM-dd", Calendar.DAY_OF_MONTH, 1);
                    }

                    // Unplanned store: alarm type 3 at the early reminder time and type 1 at the
                    // shift start itself.
                    alarms.add(new AlarmEntry(app.util.helpers.AppUtils.parseTimeMillis("yyyy-MM-dd HH:mm:ss", nowDate.concat(" ").concat(inbound)), 3));
                    alarms.add(new AlarmEntry(app.util.helpers.AppUtils.parseTimeMillis("yyyy-MM-dd HH:mm:ss", nowDate.concat(" ").concat(template.getStartTime())), 1));
                }
            }

            if (alarms != null) {
                for (AlarmEntry alarm : alarms) {
                    long millis = alarm.getTimeMillis();
                    int type = alarm.getType();

                    // Entries whose time came back as -1 are skipped, so the other alarm can still
                    // be set.
                    if (millis == -1) {
                        continue;
                    }

                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    int typeId;
                    // Each alarm type gets its own PendingIntent request code, so with
                    // FLAG_UPDATE_CURRENT a new alarm replaces only the earlier one of the same
                    // type; any other type would share code 0.
                    switch (type) {
                        case 4:
                            typeId = 105;
                            break;
                        case 3:
                            typeId = 104;
                            break;
                        case 2:
                            typeId = 103;
                            break;
                        case 1:
                            typeId = 102;
                            break;
                        default:
                            typeId = 0;
                    }

                    Intent intent = new Intent(context, AlarmReceiver.class)
                            .putExtra("paramType", type);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, typeId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    if (alarmManager != null) {
                        // setExact with RTC_WAKEUP fires at the wall-clock millisecond time and
                        // wakes the device if asleep.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
                    }
                }
            }
        }
    }

    //endregion

}
