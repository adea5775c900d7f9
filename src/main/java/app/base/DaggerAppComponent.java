/*
 * Builds and hands out the app's objects. The root keeps three lazily built singletons: the
 * preference store, the main PplusDb database and the inventory module database. It builds every
 * other dependency new from them on each request. Nested classes form a chain of child components
 * (service, activity-retained, activity, view model and fragment), each made by a builder that
 * checks its one required argument, and each reaches the same root through its enclosing instance.
 * Injection methods copy objects straight into fields of screens and services. View models are
 * reached through a map from class name to factory, whose providers are cached in volatile fields
 * and resolved by an int switch. Building the database reads the preference store, so the
 * preference singleton always exists before the database does.
 */
package app.base;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.HiltViewModelFactory;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.peldato.data.cache.PplusDb;
import com.peldato.pplus2.activities.activity.SetActivityDetailsActivity;
import com.peldato.pplus2.activities.fragment.ActivityListFragment;
import com.peldato.pplus2.activities.select.SelectActivityActivity;
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity;
import com.peldato.pplus2.attendance.activity.AutoTimeOutActivity;
import com.peldato.pplus2.attendance.activity.LogOvertimeActivity;
import com.peldato.pplus2.attendance.activity.SelectStoreActivity;
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity;
import com.peldato.pplus2.attendance.details.BreakListFragment;
import com.peldato.pplus2.attendance.forms.AttendanceFormsFragment;
import com.peldato.pplus2.attendance.fragment.AttendanceDetailsFragment;
import com.peldato.pplus2.base.PPlusApplication;
import com.peldato.pplus2.common.activity.CrashActivity;
import com.peldato.pplus2.dashboard.activity.DashboardDailyPerformanceActivity;
import com.peldato.pplus2.dashboard.activity.DashboardPerformanceActivity;
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity;
import com.peldato.pplus2.datalayer.activity.ManageDatabaseActivity;
import com.peldato.pplus2.datalayer.activity.ViewEdtrDatabaseActivity;
import com.peldato.pplus2.datalayer.activity.ViewInventoryDatabaseActivity;
import com.peldato.pplus2.dayoff.activity.ChangeDayoffActivity;
import com.peldato.pplus2.dayoff.activity.ViewDayoffActivity;
import com.peldato.pplus2.dayoff.fragment.DayoffMainFragment;
import com.peldato.pplus2.forms.activity.FormsActivity;
import com.peldato.pplus2.forms.activity.FormsItemListActivity;
import com.peldato.pplus2.forms.fragment.FormsMainFragment;
import com.peldato.pplus2.inventory.activity.InventoryAreaListActivity;
import com.peldato.pplus2.inventory.activity.InventoryPsmActivity;
import com.peldato.pplus2.inventory.activity.InventoryTransactionActivity;
import com.peldato.pplus2.inventory.activity.ItemQuantityActivityKt;
import com.peldato.pplus2.inventory.activity.NearExpiryTransactionActivity;
import com.peldato.pplus2.inventory.activity.OsaTransactionActivityV2;
import com.peldato.pplus2.inventory.activity.ShareOfShelfTransactionActivity;
import com.peldato.pplus2.inventory.activity.TransactionDetailsActivity;
import com.peldato.pplus2.inventory.fragment.NearExpiryListFragment;
import com.peldato.pplus2.inventory.fragment.NotCarriedItemsFragment;
import com.peldato.pplus2.inventory.fragment.ShareOfShelfMainFragment;
import com.peldato.pplus2.inventory.inventory.InventoryFragment;
import com.peldato.pplus2.itinerary.activity.AddItineraryActivity;
import com.peldato.pplus2.itinerary.activity.EditItineraryActivity;
import com.peldato.pplus2.itinerary.activity.ViewItineraryActivity;
import com.peldato.pplus2.leave.activity.LeaveRequestActivity;
import com.peldato.pplus2.leave.activity.ViewLeaveActivity;
import com.peldato.pplus2.leave.activity.ViewLeaveActivityLegacy;
import com.peldato.pplus2.leave.fragment.LeaveMainFragment;
import com.peldato.pplus2.login.activity.ChangePasswordActivity;
import com.peldato.pplus2.login.activity.ConfirmPasswordActivity;
import com.peldato.pplus2.login.activity.FirstLoginActivity;
import com.peldato.pplus2.login.activity.LoginActivity;
import com.peldato.pplus2.main.MainActivity;
import com.peldato.pplus2.main.help.HelpActivity;
import com.peldato.pplus2.main.splash.SplashActivity;
import com.peldato.pplus2.message.MessagesFragment;
import com.peldato.pplus2.message.recipient.SelectMessageRecipientActivity;
import com.peldato.pplus2.message.thread.MessageThreadActivity;
import com.peldato.pplus2.schedule.activity.ViewChangeScheduleRequest;
import com.peldato.pplus2.schedule.activity.ViewScheduleRequest;
import com.peldato.pplus2.schedule.activity.ViewSwapScheduleRequest;
import com.peldato.pplus2.schedule.fragment.ScheduleFragment;
import com.peldato.pplus2.sellout.activity.SelloutDailyTransactionSummaryActivity;
import com.peldato.pplus2.sellout.activity.SelloutTransactionActivity;
import com.peldato.pplus2.sellout.fragments.SelloutMainFragment;
import com.peldato.pplus2.service.NotificationService;
import com.peldato.pplus2.store_gps_tagging.activity.SelectStoreTaggingActivity;
import com.peldato.pplus2.store_gps_tagging.fragment.WelraVikTaggingFragment;
import com.peldato.pplus2.sync.InventoryUpdateService;
import com.peldato.pplus2.sync.SyncServiceV2;
import com.peldato.pplus2.timesheet.fragment.TimeSheetMainFragment;
import com.zalvolia.inventorymoduleapi.database.InventoryModuleDatabase;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import app.activity.requirement.ActivityRepository;
import app.activity.requirement.ActivityRequirementChecker;
import app.activity.requirement.RequirementChecker;
import app.select.SelectActivityViewModelFactory;
import app.attendance.data.AttendanceRecordSource;
import app.attendance.data.AttendanceStateStore;
import app.attendance.data.AttendanceValidatorImpl;
import app.attendance.data.DefaultAttendanceRecordSource;
import app.attendance.data.SettingsStore;
import app.attendance.data.OvertimeValidator;
import app.attendance.viewmodel.AttendanceViewModelFactory;
import app.attendance.breaks.BreakDialogFragment;
import app.common.privacy.PrivacyPolicyDialogFragment;
import app.common.privacy.VoidedTransactionDialog;
import app.forms.details.FormDetailsDialog;
import app.attendance.forms.AttendanceFormsViewModelFactory;
import app.attendance.main.AttendanceMainFragment;
import app.attendance.overtime.AttendanceMainViewModelFactory;
import app.attendance.overtime.LogOvertimeViewModelFactory;
import app.dashboard.DashboardRepositoryImpl;
import app.dashboard.DashboardScheduledActivityDataSource;
import app.dashboard.DashboardScheduledActivityDataSourceImpl;
import app.dashboard.DashboardStats;
import app.dashboard.DashboardStatsImpl;
import app.dashboard.ItemListSource;
import app.dashboard.ModuleCountRepository;
import app.dashboard.fragment.DashboardFragment;
import app.dashboard.factory.DashboardDailyPerformanceViewModelFactory;
import app.dashboard.factory.DashboardPerformanceViewModelFactory;
import app.dashboard.factory.DashboardViewModelFactory;
import app.dashboard.factory.UnsentDataViewModelFactory;
import app.database.dialogs.ManageDatabaseViewModelFactory;
import app.inventory.dao.OsaLiveDataSourceImpl;
import app.inventory.dao.OsaRules;
import app.inventory.dao.OsaRulesImpl;
import app.inventory.dao.OsaTransactionDao;
import app.inventory.dao.OsaTransactionDaoImpl;
import app.inventory.dao.TransactionMessageDaoImpl;
import app.inventory.fragment.OsaListFragment;
import app.inventory.coroutines.InventoryViewModelFactory;
import app.inventory.viewmodel.InventoryTransactionViewModelFactory;
import app.inventory.viewmodel.NearExpiryTransactionViewModelFactory;
import app.inventory.viewmodel.OsaListViewModelFactory;
import app.inventory.viewmodel.OsaTransactionViewModelFactory;
import app.inventory.viewmodel.PsmViewModelFactory;
import app.inventory.viewmodel.ShareOfShelfTransactionViewModelFactory;
import app.inventory.viewmodel.TransactionDetailsViewModelFactory;
import app.inventory.viewmodel.VoidedTransactionViewModelFactory;
import app.hilt.CalendarFragment;
import app.hilt.ItineraryViewModelFactory;
import app.login.di.ChangePasswordViewModelFactory;
import app.main.help.HelpFileProvider;
import app.main.splash.SplashViewModelFactory;
import app.message.MessagesViewModelFactory;
import app.message.recipient.SelectRecipientViewModelFactory;
import app.message.thread.MessageThreadViewModelFactory;
import app.records.fragment.RecordListFragment;
import app.schedule.dialog.DayoffChangeDialog;
import app.schedule.dialog.ExistingTimeRequestDialog;
import app.schedule.dialog.ScheduleChangeDialog;
import app.schedule.dialog.ScheduleDetailDialog;
import app.schedule.dialog.SelectedTimeRequestDialog;
import app.schedule.dialog.SwapScheduleRequestDialog;
import app.sales.filter.SelloutDailyTransactionViewModelFactory;
import app.sales.filter.SelloutTransactionViewModelFactory;
import app.settings.fragment.InventorySettingsFragment;
import app.settings.fragment.SettingsFragment;
import app.util.helpers.AppUtils;
import app.util.request.RequestParamProvider;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.MemoizedSentinel;

import app.data.datasource.AttendanceActivityCache;
import app.data.datasource.AttendanceFormCache;
import app.data.datasource.AttendanceRecordCache;
import app.data.datasource.FormCache;
import app.data.datasource.UserStatusCache;
import app.data.datasource.VisitDaoHolder;
import app.attendance.dao.StatisticsDao;
import app.attendance.dao.ShiftCalculator;
import app.attendance.dao.SettingDao;
import app.attendance.dao.StoreDao;
import app.attendance.dao.ItineraryScheduleDao;
import app.attendance.dao.TimetableDao;
import app.mapper.ExtraMapper;
import app.mapper.ItemMapper;
import app.mapper.PlaceholderMapper;
import app.mapper.RecipientMapper;
import app.mapper.StoreVisitMapper;
import app.preferences.EncryptedPreferences;
import app.preferences.PlainPreferences;
import app.preferences.PreferenceStore;
import app.repository.ActivityItemRepository;
import app.repository.AttendanceRepository;
import app.repository.DateRangeItemRepository;
import app.repository.FormTransactionRepository;
import app.repository.FrequencyRepository;
import app.repository.GoogleLocationRepositoryImpl;
import app.repository.HuaweiLocationRepositoryImpl;
import app.repository.MessageRepositoryImpl;
import app.repository.ModuleAvailability;
import app.repository.ThreadCacheHolder;
import app.port.SyncRepository;
import app.repository.PreferenceSyncVersionStore;
import app.repository.MessageCacheHolder;

import app.port.LocationFlowProvider;
import app.port.TimeProvider;
import app.attendance.usecase.ActivityHasPropertiesUseCase;
import app.attendance.usecase.AreActivitiesFinalizedUseCase;
import app.attendance.usecase.AreFormsEditableUseCase;
import app.attendance.usecase.AreFormsFinalizedUseCase;
import app.attendance.usecase.FinalizeFormsAllowedUseCase;
import app.attendance.usecase.FormRepositoryHolder;
import app.attendance.usecase.FormTimeUseCase;
import app.attendance.usecase.GetAnsweredActivitiesUseCase;
import app.attendance.usecase.ActivityTimeHolder;
import app.attendance.usecase.AttendanceActivitiesToAddUseCase;
import app.attendance.usecase.GetAttendanceFormsUseCase;
import app.attendance.usecase.GetDatesWithItineraryUseCase;
import app.attendance.usecase.GetItinerariesForDateUseCase;
import app.attendance.usecase.GetItinerariesFlowUseCase;
import com.example.domain.usecase.GetStoreActivitiesToAddUseCase;
import app.attendance.usecase.HasAnsweredActivityUseCase;
import app.attendance.usecase.HasAnsweredFormUseCase;
import app.attendance.usecase.ChangePasswordRequiredUseCase;
import app.attendance.usecase.SyncRecordUseCase;
import app.attendance.usecase.GetItineraryUseCase;
import app.attendance.usecase.NotificationUseCase;
import app.attendance.usecase.ProfileUseCase;
import app.attendance.usecase.RepositoryUseCase;
import app.attendance.usecase.SessionUseCase;
import app.attendance.usecase.TimedRepositoryUseCase;
import app.attendance.usecase.SyncUseCase;
import app.attendance.usecase.ValidateAttendanceActivitiesUseCase;
import app.attendance.usecase.ValidateAttendanceFormsUseCase;

import kotlin.text.StringsKt;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.inject.Provider;

/**
 * Root of the component chain, one instance per ApplicationContextModule. Service, retained,
 * activity and fragment components are all inner classes, so every one of them resolves the
 * singletons and cached providers against this same root object.
 */
public final class DaggerAppComponent extends ReceiverComponent {
  /**
   * Each Provider field starts null and is filled the first time a factory asks for it, with a
   * SwitchingProvider whose id picks the binding. Volatile makes the stored reference visible to
   * other threads. Two racing threads may each store a provider, which changes nothing, because a
   * SwitchingProvider holds only its id and defers all work to this component.
   */
  public volatile Provider<GetDatesWithItineraryUseCase> getDatesWithItineraryUseCaseProvider;
  public volatile Provider<GetItinerariesForDateUseCase> getItinerariesForDateUseCaseProvider;
  public volatile Provider<TimedRepositoryUseCase> timedRepositoryUseCaseProvider;
  public volatile Provider<SessionUseCase> sessionUseCaseProvider;
  public volatile Provider<RepositoryUseCase> repositoryUseCaseProvider;
  public volatile Provider<ProfileUseCase> profileUseCaseProvider;
  public volatile Provider<OsaRules> osaRulesProvider;
  public volatile Provider<OsaTransactionDao> osaTransactionDaoProvider;
  public volatile Provider<AttendanceActivitiesToAddUseCase> getAttendanceActivitiesToAddUseCaseProvider;
  public volatile Provider<GetStoreActivitiesToAddUseCase> getStoreActivitiesToAddUseCaseProvider;
  public volatile Provider<AreActivitiesFinalizedUseCase> areActivitiesFinalizedUseCaseProvider;
  public volatile Provider<NotificationUseCase> notificationUseCaseProvider;
  public volatile Provider<SyncRecordUseCase> isInventoryActiveUseCaseProvider;
  public volatile Provider<OsaLiveDataSourceImpl> osaLiveDataSourceImplProvider;
  public volatile Provider<DashboardRepositoryImpl> dashboardRepositoryImplProvider;
  public volatile Provider<TransactionMessageDaoImpl> transactionMessageDaoImplProvider;
  public volatile Provider<PplusDb> pplusDbProvider;
  public volatile Provider<GetAttendanceFormsUseCase> getAttendanceFormsUseCaseProvider;
  public volatile Provider<AreFormsEditableUseCase> areFormsEditableUseCaseProvider;
  public volatile Provider<FinalizeFormsAllowedUseCase> finalizeFormsAllowedUseCaseProvider;
  public volatile Provider<ValidateAttendanceFormsUseCase> validateAttendanceFormsUseCaseProvider;
  public volatile Provider<FormRepositoryHolder> formRepositoryHolderProvider;
  public volatile Provider<FormTimeUseCase> formTimeUseCaseProvider;
  public volatile Provider<Application> applicationProvider;
  public volatile Provider<PreferenceStore> preferencesProvider;
  public volatile Provider<TimeProvider> timeProviderProvider;
  public volatile Provider<AttendanceRecordSource> attendanceRecordSourceProvider;
  public volatile Provider<AttendanceStateStore> attendanceValidatorProvider;
  public volatile Provider<SettingsStore> settingsStoreProvider;
  public volatile Provider<GetItinerariesFlowUseCase> getLocationUseCaseProvider;
  public volatile Provider<RequestParamProvider> requestParamProviderProvider;
  public volatile Provider<TimetableDao> timetableDaoProvider;
  public volatile Provider<StoreVisitMapper> storeVisitMapperProvider;
  public volatile Provider<DashboardStats> dashboardStatsProvider;
  public volatile Provider<ItemListSource> itemListSourceProvider;
  public volatile Provider<DashboardScheduledActivityDataSource> dashboardScheduledActivityDataSourceProvider;
  public volatile Provider<ActivityRequirementChecker> activityRequirementCheckerProvider;
  public volatile Provider<InventoryModuleDatabase> inventoryModuleDatabaseProvider;
  /**
   * The three singleton slots start as three distinct MemoizedSentinel objects. Each sentinel is
   * also its slot's lock until the real instance replaces it, so building one singleton never
   * blocks a caller waiting on another.
   */
  public volatile Object preferencesSingleton = new MemoizedSentinel();
  public volatile Object databaseSingleton = new MemoizedSentinel();
  public volatile Object inventoryDatabaseSingleton = new MemoizedSentinel();
  /**
   * Source of the Context and Application that the bindings below read through the
   * ApplicationContextModule provider factories; both Hilt factory paths use it too.
   */
  public final ApplicationContextModule applicationContextModule;

  /**
   * Only the module is stored; no singleton is built here, so the preference store and both
   * databases open on first use, not when the component is created.
   */
  public DaggerAppComponent(ApplicationContextModule applicationContextModule) {
    this.applicationContextModule = applicationContextModule;
  }

  /**
   * Caches the provider for id 7, which yields the module's Application. View model factories
   * receive this provider object instead of an Application. The next two helpers follow the same
   * null-check-then-store pattern for ids 8 and 9.
   */
  public static Provider applicationProvider(DaggerAppComponent component) {
    // Reads the field once into a local, so the null check and the return work on one reference
    // even if another thread writes the field in between.
    Provider provider = component.applicationProvider;
    if (provider == null) {
      provider = component.new SwitchingProvider<>(7);
      component.applicationProvider = provider;
    }
    return provider;
  }

  /**
   * Id 8 returns the memoized PreferenceStore, so every get() on this provider yields the same
   * instance.
   */
  public static Provider preferencesProvider(DaggerAppComponent component) {
    Provider provider = component.preferencesProvider;
    if (provider == null) {
      provider = component.new SwitchingProvider<>(8);
      component.preferencesProvider = provider;
    }
    return provider;
  }

  /**
   * Id 9 calls AppUtils.createDefaultPolicy() on each get(); nothing is cached at this level.
   */
  public static Provider timeProviderProvider(DaggerAppComponent component) {
    Provider provider = component.timeProviderProvider;
    if (provider == null) {
      provider = component.new SwitchingProvider<>(9);
      component.timeProviderProvider = provider;
    }
    return provider;
  }

  /**
   * Id 11 builds a new AttendanceStateStore on every get().
   */
  public static Provider attendanceValidatorProvider(DaggerAppComponent component) {
    Provider provider = component.attendanceValidatorProvider;
    if (provider == null) {
      provider = component.new SwitchingProvider<>(11);
      component.attendanceValidatorProvider = provider;
    }
    return provider;
  }

  /**
   * Id 14 builds a RequestParamProvider over the database and preference singletons on every
   * get().
   */
  public static Provider requestParamProviderProvider(DaggerAppComponent component) {
    Provider provider = component.requestParamProviderProvider;
    if (provider == null) {
      provider = component.new SwitchingProvider<>(14);
      component.requestParamProviderProvider = provider;
    }
    return provider;
  }

  /**
   * Id 21 returns the inventory database singleton, so this provider always yields one shared
   * object, like ids 0 and 8.
   */
  public static Provider inventoryModuleDatabaseProvider(DaggerAppComponent component) {
    Provider provider = component.inventoryModuleDatabaseProvider;
    if (provider == null) {
      provider = component.new SwitchingProvider<>(21);
      component.inventoryModuleDatabaseProvider = provider;
    }
    return provider;
  }

  /**
   * Builds a new checker on every call. The construction is the same as
   * getHistoryDao(), which returns the checker typed as RequirementChecker.
   */
  public static ActivityRequirementChecker activityRequirementChecker(DaggerAppComponent component) {
    // The first checker built this way also forces the main database open, because database() runs
    // before the constructor.
    return new ActivityRequirementChecker(component.database(), AppUtils.createDefaultPolicy(), component.activityProvider());
  }

  /**
   * The device checks run on every call, so the location repository is picked each time a use case
   * is built, not once per process. A change in Play services availability therefore shows up in
   * the next use case created.
   */
  public static GetItinerariesFlowUseCase getLocationUseCase(DaggerAppComponent component) {
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
    TimeProvider timeProvider = AppUtils.createDefaultPolicy();
    // isGooglePlayServicesAvailable returns a ConnectionResult code, and 0 is
    // ConnectionResult.SUCCESS. Any other code, such as missing, disabled or outdated services,
    // counts as unavailable here.
    boolean playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 0;
    String manufacturer = Build.MANUFACTURER;
    // The third argument makes the match ignore case, so "HUAWEI" and "huawei" both match. The
    // Kotlin equals also takes a null receiver and returns false for it, so a null manufacturer
    // lands in the else branch.
    boolean isHuawei = StringsKt.equals(manufacturer, "Huawei", true);
    LocationFlowProvider repository;
    // Huawei devices without Google Play services get the Huawei location repository
    if (!playServicesAvailable && isHuawei) {
      repository = new HuaweiLocationRepositoryImpl(context, timeProvider);
    } else {
      repository = new GoogleLocationRepositoryImpl(context, timeProvider);
    }
    // The use case sees only the LocationFlowProvider type, so callers cannot tell which
    // repository was chosen.
    return new GetItinerariesFlowUseCase(repository);
  }

  /**
   * Returns a new DashboardStatsImpl per call. The DAO and settings it reads come from the shared
   * database singleton, so separate stats objects see the same data.
   */
  public static DashboardStats dashboardStats(DaggerAppComponent component) {
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
    PplusDb db = component.database();
    StatisticsDao dashboardDao = db.dashboardDao();
    // A null DAO from the database becomes an immediate NullPointerException with this message,
    // instead of a later failure inside the stats object. The other DAO getters in this class use
    // the same guard.
    Objects.requireNonNull(dashboardDao, "Cannot return null from a non-@Nullable @Provides method");
    // settingsDao() goes back to the same database singleton and applies the same null guard to
    // the settings DAO.
    SettingDao settingsDao = component.settingsDao();
    TimeProvider timeProvider = AppUtils.createDefaultPolicy();
    return new DashboardStatsImpl(context, dashboardDao, settingsDao, timeProvider);
  }

  /**
   * Needs both singletons. Calling database() first opens the preference store as part of database
   * construction, so the preferences() call after it returns the existing store.
   */
  public static RequestParamProvider requestParamProvider(DaggerAppComponent component) {
    PplusDb db = component.database();
    PreferenceStore preferences = component.preferences();
    return new RequestParamProvider(db, preferences);
  }

  /**
   * The OSA rules take only the context and a time source; neither database is touched, so
   * building rules never opens one.
   */
  public static OsaRules osaRules(DaggerAppComponent component) {
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
    TimeProvider timeProvider = AppUtils.createDefaultPolicy();
    return new OsaRulesImpl(context, timeProvider);
  }

  /**
   * Id 0 resolves to database(), so the many view model factories that share this provider object
   * always get the same PplusDb.
   */
  public static Provider pplusDbProvider(DaggerAppComponent component) {
    Provider provider = component.pplusDbProvider;
    if (provider == null) {
      provider = component.new SwitchingProvider<>(0);
      component.pplusDbProvider = provider;
    }
    return provider;
  }

  /**
   * Wraps a new form repository. Callers that also build their own form repository hold a
   * different object over the same database.
   */
  public final AreFormsFinalizedUseCase areFormsFinalizedUseCase() {
    FormTransactionRepository formRepository = formRepository();
    return new AreFormsFinalizedUseCase(formRepository);
  }

  /**
   * A new AttendanceActivityCache and ItemMapper are made on each call, so repositories share
   * nothing but the database singleton itself.
   */
  public final ActivityItemRepository activityItemRepository() {
    return new ActivityItemRepository(new AttendanceActivityCache(database(), new ItemMapper()));
  }

  /**
   * Same shape as activityItemRepository(), with AttendanceFormCache in place of the activity
   * cache and the same ItemMapper type.
   */
  public final FormTransactionRepository formRepository() {
    return new FormTransactionRepository(new AttendanceFormCache(database(), new ItemMapper()));
  }

  /**
   * Attendance records read through AttendanceRecordCache with PlaceholderMapper, a different
   * mapper from the activity and form repositories.
   */
  public final AttendanceRepository attendanceRepository() {
    return new AttendanceRepository(new AttendanceRecordCache(database(), new PlaceholderMapper()));
  }

  public final FrequencyRepository frequencyRepository() {
    // Frequencies come through FormCache with ExtraMapper and attendance with PlaceholderMapper; the activity and form
    // repositories use ItemMapper. Changing one mapper leaves the others as they are.
    return new FrequencyRepository(new FormCache(database(), new ExtraMapper()));
  }

  /**
   * Pulls four new repositories and a time source. settingRepository() and frequencyRepository()
   * here each build their own FormCache with ExtraMapper, so this use case holds two caches of the
   * same kind as separate objects.
   */
  public final AttendanceActivitiesToAddUseCase getAttendanceActivitiesToAddUseCase() {
    return new AttendanceActivitiesToAddUseCase(activityItemRepository(), attendanceRepository(), frequencyRepository(), settingRepository(), AppUtils.createDefaultPolicy());
  }

  /**
   * Builds the form lookup from form, frequency and setting repositories. SwitchingProvider id 1
   * returns this method's result, so each get() there repeats the whole construction.
   */
  public final GetAttendanceFormsUseCase getAttendanceFormsUseCase() {
    FormTransactionRepository formRepository = formRepository();
    FrequencyRepository frequencyRepository = frequencyRepository();
    ThreadCacheHolder settingRepository = settingRepository();
    TimeProvider timeProvider = AppUtils.createDefaultPolicy();
    return new GetAttendanceFormsUseCase(formRepository, frequencyRepository, settingRepository, timeProvider);
  }

  /**
   * Same inputs as getAttendanceActivitiesToAddUseCase() minus the attendance repository. Root id
   * 31 and the dashboard's scheduled-activity source both call it.
   */
  public final GetStoreActivitiesToAddUseCase getStoreActivitiesToAddUseCase() {
    return new GetStoreActivitiesToAddUseCase(activityItemRepository(), frequencyRepository(), settingRepository(), AppUtils.createDefaultPolicy());
  }

  /**
   * Memoized inventory database. The slot keeps whatever InventoryModuleDatabase.getInstance
   * returns on the first successful call, and later calls never reach getInstance again.
   */
  public final InventoryModuleDatabase inventoryDatabase() {
    Object instance = this.inventoryDatabaseSingleton;
    // Double-checked lazy singleton
    if (instance instanceof MemoizedSentinel) {
      // Locks on the sentinel read above. A thread that already sees the real instance skips this
      // block entirely.
      synchronized (instance) {
        // Re-reads the field under the lock. A thread that waited here while another finished
        // construction now sees the real instance and does not build a second one.
        Object current = this.inventoryDatabaseSingleton;
        if (current instanceof MemoizedSentinel) {
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
          current = InventoryModuleDatabase.getInstance(context);
          // DoubleCheck.reentrantCheck throws IllegalStateException if the slot was filled during
          // the getInstance call with a different object, which can only happen if building the
          // value asked for itself recursively.
          DoubleCheck.reentrantCheck(this.inventoryDatabaseSingleton, current);
          // The volatile write publishes the instance; every later call returns it without taking
          // the lock.
          this.inventoryDatabaseSingleton = current;
        }
        instance = current;
      }
    }
    return (InventoryModuleDatabase) instance;
  }

  /**
   * DateRangeItemRepository over UserStatusCache with a new StoreVisitMapper. Root ids 22 to 24
   * each call this, so each of those use cases has its own repository.
   */
  public final DateRangeItemRepository dateRangeItemRepository() {
    return new DateRangeItemRepository(new UserStatusCache(database(), new StoreVisitMapper()));
  }

  /**
   * New per call. The message-based use cases (root ids 25, 26, 27 and 33, plus activity-level id
   * 13) each wrap a separate MessageRepositoryImpl.
   */
  public final MessageRepositoryImpl messageRepository() {
    return new MessageRepositoryImpl(database(), AppUtils.createDefaultPolicy(), new RecipientMapper());
  }

  /**
   * Built like the cache inside frequencyRepository(), a FormCache with ExtraMapper, but wrapped
   * in ThreadCacheHolder and used as the setting repository.
   */
  public final ThreadCacheHolder settingRepository() {
    return new ThreadCacheHolder(new FormCache(database(), new ExtraMapper()));
  }

  /**
   * Four repositories and a time source. attendanceValidator() calls this too, so the state store
   * and any fragment holding this use case keep independent copies that read the same database.
   */
  public final ValidateAttendanceActivitiesUseCase validateAttendanceActivitiesUseCase() {
    return new ValidateAttendanceActivitiesUseCase(attendanceRepository(), activityItemRepository(), frequencyRepository(), settingRepository(), AppUtils.createDefaultPolicy());
  }

  /**
   * Builds attendance, form, frequency and setting repositories in that order. The order matters
   * only locally, since each call opens its own cache over the database singleton.
   */
  public final ValidateAttendanceFormsUseCase validateAttendanceFormsUseCase() {
    AttendanceRepository attendanceRepository = attendanceRepository();
    FormTransactionRepository formRepository = formRepository();
    FrequencyRepository frequencyRepository = frequencyRepository();
    ThreadCacheHolder settingRepository = settingRepository();
    TimeProvider timeProvider = AppUtils.createDefaultPolicy();
    return new ValidateAttendanceFormsUseCase(attendanceRepository, formRepository, frequencyRepository, settingRepository, timeProvider);
  }

  /**
   * Not cached; it behaves the same as SwitchingProvider id 9.
   */
  @Override
  public TimeProvider getTimeProvider() {
    return AppUtils.createDefaultPolicy();
  }

  /**
   * The SDK check runs only in the first successful construction; after that every caller gets the
   * same store, whatever path it came through.
   */
  public PreferenceStore preferences() {
    Object instance = preferencesSingleton;
    // Double-checked lazy singleton
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = preferencesSingleton;
        if (current instanceof MemoizedSentinel) {
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
          // API level 23 or higher gets EncryptedPreferences, anything lower PlainPreferences. For
          // example, a device at API 22 gets the plain class and one at API 23 the encrypted
          // class. The choice stays fixed for the life of this component.
          current = Build.VERSION.SDK_INT >= 23 ? new EncryptedPreferences(context) : new PlainPreferences(context);
          // Same recursion guard as in inventoryDatabase().
          DoubleCheck.reentrantCheck(preferencesSingleton, current);
          preferencesSingleton = current;
        }
        instance = current;
      }
    }
    return (PreferenceStore) instance;
  }

  /**
   * Opening the database needs the preference store. AppUtils.getDatabase receives preferences(),
   * which builds the store first if it does not exist yet.
   */
  public PplusDb database() {
    Object instance = databaseSingleton;
    // Double-checked lazy singleton
    if (instance instanceof MemoizedSentinel) {
      synchronized (instance) {
        Object current = databaseSingleton;
        if (current instanceof MemoizedSentinel) {
          // preferences() is called while this thread holds the database sentinel lock. It takes
          // the separate preferences lock, so on this path the locks are taken in the order
          // database, then preferences, and the preference path never takes the database lock.
          current = AppUtils.getDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), preferences());
          DoubleCheck.reentrantCheck(databaseSingleton, current);
          databaseSingleton = current;
        }
        instance = current;
      }
    }
    return (PplusDb) instance;
  }

  /**
   * getPreferences() and getComponent() below both return the one preference singleton, so any
   * code typed against either accessor sees the same store.
   */
  @Override
  public PreferenceStore getPreferences() {
    return preferences();
  }

  @Override
  public PreferenceStore getComponent() {
    return preferences();
  }

  /**
   * Accessor for the database singleton; the first call anywhere opens it.
   */
  @Override
  public PplusDb getDatabase() {
    return database();
  }

  /**
   * Delegates to settingsDao(), so the null guard applies here too.
   */
  @Override
  public SettingDao getSettings() {
    return settingsDao();
  }

  /**
   * Each call builds a new AttendanceValidatorImpl, so callers of getStateStore() do not share
   * state with the stores injected into activities.
   */
  @Override
  public AttendanceStateStore getStateStore() {
    return attendanceValidator();
  }

  /**
   * A new DefaultAttendanceRecordSource per call, built over the database singleton.
   */
  @Override
  public AttendanceRecordSource getAttendanceDao() {
    return attendanceRecordSource();
  }

  /**
   * Builds the full attendance state store from the context, both singletons, a time source, an
   * activity repository and seven use cases. activityItemRepository() runs separately for the
   * finalized and answered checks and again inside validateAttendanceActivitiesUseCase(). These
   * parts read the same database through distinct repository objects, and the finished store is
   * returned new and never cached.
   */
  public AttendanceStateStore attendanceValidator() {
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    PplusDb db = database();
    PreferenceStore preferences = preferences();
    TimeProvider timeProvider = AppUtils.createDefaultPolicy();
    ActivityRepository activityProvider = activityProvider();
    ValidateAttendanceActivitiesUseCase validateAttendanceActivitiesUseCase = validateAttendanceActivitiesUseCase();
    AreActivitiesFinalizedUseCase areActivitiesFinalizedUseCase = new AreActivitiesFinalizedUseCase(activityItemRepository());
    HasAnsweredActivityUseCase hasAnsweredActivityUseCase = new HasAnsweredActivityUseCase(activityItemRepository());
    ValidateAttendanceFormsUseCase validateAttendanceFormsUseCase = validateAttendanceFormsUseCase();
    AreFormsFinalizedUseCase areFormsFinalizedUseCase = areFormsFinalizedUseCase();
    HasAnsweredFormUseCase hasAnsweredFormUseCase = new HasAnsweredFormUseCase(formRepository());
    GetAttendanceFormsUseCase getAttendanceFormsUseCase = getAttendanceFormsUseCase();
    return new AttendanceValidatorImpl(context, db, preferences, timeProvider, activityProvider, validateAttendanceActivitiesUseCase, areActivitiesFinalizedUseCase, hasAnsweredActivityUseCase, validateAttendanceFormsUseCase, areFormsFinalizedUseCase, hasAnsweredFormUseCase, getAttendanceFormsUseCase);
  }

  /**
   * The settings DAO comes from the database singleton on each call and is not cached separately;
   * a null DAO fails here with NullPointerException.
   */
  public SettingDao settingsDao() {
    PplusDb db = database();
    SettingDao settingsDao = db.settingDao();
    Objects.requireNonNull(settingsDao, "Cannot return null from a non-@Nullable @Provides method");
    return settingsDao;
  }

  /**
   * Only the application's preferences field is filled. The main database stays closed until some
   * other caller asks for it.
   */
  @Override
  public void injectPPlusApplication(PPlusApplication application) {
    application.preferences = preferences();
  }

  /**
   * A new builder each time. A service component exists only after service(...) and then build()
   * are called on it.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  /**
   * A new record source per call over the database singleton. Root id 10 and the
   * attendance-related activities use it.
   */
  public AttendanceRecordSource attendanceRecordSource() {
    Context context = ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule);
    PplusDb db = database();
    TimeProvider timeProvider = AppUtils.createDefaultPolicy();
    return new DefaultAttendanceRecordSource(context, db, timeProvider);
  }

  /**
   * Returns the database's scheduleDao(), null-guarded like the other DAO getters; nothing is
   * cached.
   */
  @Override
  public ShiftCalculator getSessionStore() {
    PplusDb db = database();
    ShiftCalculator scheduleDao = db.scheduleDao();
    Objects.requireNonNull(scheduleDao, "Cannot return null from a non-@Nullable @Provides method");
    return scheduleDao;
  }

  /**
   * A new ActivityRepository each call, because it delegates to activityProvider().
   */
  @Override
  public ActivityRepository getReportDao() {
    return activityProvider();
  }

  @Override
  public RequirementChecker getHistoryDao() {
    return new ActivityRequirementChecker(database(), AppUtils.createDefaultPolicy(), activityProvider());
  }

  /**
   * Each call creates a new retained component with its own empty lifecycle slot and its own
   * cached view model providers downstream.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  /**
   * Not memoized. Each injection and each checker receives its own ActivityRepository over the
   * shared database.
   */
  public final ActivityRepository activityProvider() {
    return new ActivityRepository(database(), AppUtils.createDefaultPolicy());
  }

  /** Creates the application-level bindings on demand, selected by id. */
  public final class SwitchingProvider<T> implements Provider<T> {
    /**
     * Index into the switch in get(), fixed at construction. Every root provider field stores one
     * of these with a single id.
     */
    public final int id;

    public SwitchingProvider(int id) {
      this.id = id;
    }

    @Override
    public T get() {
      // Ids 0, 8 and 21 return the memoized singletons; most other ids construct new objects on
      // each get(). The casts to T are unchecked, so a field typed for one binding must be paired
      // with the id of that binding.
      switch (id) {
        case 0:
          return (T) DaggerAppComponent.this.database();
        case 1:
          return (T) DaggerAppComponent.this.getAttendanceFormsUseCase();
        // Form editability combines attendance state, whether a form was answered and whether
        // forms are finalized. The form repository built here and the one inside
        // areFormsFinalizedUseCase() are separate objects.
        case 2:
          {
            DaggerAppComponent component = DaggerAppComponent.this;
            AttendanceRepository attendanceRepository = component.attendanceRepository();
            FormTransactionRepository formRepository = component.formRepository();
            HasAnsweredFormUseCase hasAnsweredFormUseCase = new HasAnsweredFormUseCase(formRepository);
            AreFormsFinalizedUseCase areFormsFinalizedUseCase = component.areFormsFinalizedUseCase();
            return (T) new AreFormsEditableUseCase(attendanceRepository, hasAnsweredFormUseCase, areFormsFinalizedUseCase);
          }
        // FinalizeFormsAllowedUseCase takes a form repository plus the finalized check, which
        // builds a second repository of its own.
        case 3:
          {
            DaggerAppComponent component = DaggerAppComponent.this;
            FormTransactionRepository formRepository = component.formRepository();
            AreFormsFinalizedUseCase areFormsFinalizedUseCase = component.areFormsFinalizedUseCase();
            return (T) new FinalizeFormsAllowedUseCase(formRepository, areFormsFinalizedUseCase);
          }
        case 4:
          return (T) DaggerAppComponent.this.validateAttendanceFormsUseCase();
        case 5:
          {
            FormTransactionRepository formRepository = DaggerAppComponent.this.formRepository();
            return (T) new FormRepositoryHolder(formRepository);
          }
        case 6:
          {
            FormTransactionRepository formRepository = DaggerAppComponent.this.formRepository();
            TimeProvider timeProvider = AppUtils.createDefaultPolicy();
            return (T) new FormTimeUseCase(formRepository, timeProvider);
          }
        case 7:
          // Reads the Application from the module each time; this id never builds anything.
          return (T) ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAppComponent.this.applicationContextModule);
        case 8:
          return (T) DaggerAppComponent.this.preferences();
        case 9:
          return (T) AppUtils.createDefaultPolicy();
        case 10:
          return (T) DaggerAppComponent.this.attendanceRecordSource();
        case 11:
          return (T) DaggerAppComponent.this.attendanceValidator();
        // Each SettingsStore gets its own newly built AttendanceStateStore, not one shared with
        // activities.
        case 12:
          {
            DaggerAppComponent component = DaggerAppComponent.this;
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
            PplusDb db = component.database();
            TimeProvider timeProvider = AppUtils.createDefaultPolicy();
            AttendanceStateStore attendanceValidator = component.attendanceValidator();
            // OvertimeValidator is the object bound as SettingsStore. It combines the context, the
            // database singleton and a complete attendance state store.
            return (T) new OvertimeValidator(context, db, timeProvider, attendanceValidator);
          }
        // Delegates to getLocationUseCase, so each get() reruns the Play services and manufacturer
        // checks.
        case 13:
          return (T) DaggerAppComponent.getLocationUseCase(DaggerAppComponent.this);
        case 14:
          return (T) DaggerAppComponent.requestParamProvider(DaggerAppComponent.this);
        // Returns the database's timetable DAO and fails fast on null. The dashboard performance
        // factories (activity-level ids 4 and 5) share this provider.
        case 15:
          {
            PplusDb db = DaggerAppComponent.this.database();
            TimetableDao timetableDao = db.timetableDao();
            Objects.requireNonNull(timetableDao, "Cannot return null from a non-@Nullable @Provides method");
            return (T) timetableDao;
          }
        // A new mapper per get(); activity-level ids 4 and 5 use this provider.
        case 16:
          return (T) new StoreVisitMapper();
        // A new DashboardStatsImpl per get(), the same object the dashboard activities build
        // directly through dashboardStats().
        case 17:
          return (T) DaggerAppComponent.dashboardStats(DaggerAppComponent.this);
        // ModuleCountRepository is bound as ItemListSource and reads both databases, so its first
        // get() may open the inventory database.
        case 18:
          {
            DaggerAppComponent component = DaggerAppComponent.this;
            PplusDb db = component.database();
            InventoryModuleDatabase inventoryDatabase = component.inventoryDatabase();
            return (T) new ModuleCountRepository(db, inventoryDatabase);
          }
        // The scheduled-activity source joins the attendance and store "activities to add" use
        // cases; each is built new, with its own repositories.
        case 19:
          {
            DaggerAppComponent component = DaggerAppComponent.this;
            AttendanceActivitiesToAddUseCase getAttendanceActivitiesToAddUseCase = component.getAttendanceActivitiesToAddUseCase();
            GetStoreActivitiesToAddUseCase getStoreActivitiesToAddUseCase = component.getStoreActivitiesToAddUseCase();
            return (T) new DashboardScheduledActivityDataSourceImpl(getAttendanceActivitiesToAddUseCase, getStoreActivitiesToAddUseCase);
          }
        // Returns a new checker per get(), built the same way as getHistoryDao().
        case 20:
          return (T) DaggerAppComponent.activityRequirementChecker(DaggerAppComponent.this);
        case 21:
          return (T) DaggerAppComponent.this.inventoryDatabase();
        // Ids 22, 23 and 24 differ only in the use case class; each builds its own
        // DateRangeItemRepository and time source.
        case 22:
          {
            DateRangeItemRepository repository = DaggerAppComponent.this.dateRangeItemRepository();
            TimeProvider timeProvider = AppUtils.createDefaultPolicy();
            return (T) new GetDatesWithItineraryUseCase(repository, timeProvider);
          }
        case 23:
          {
            DateRangeItemRepository repository = DaggerAppComponent.this.dateRangeItemRepository();
            TimeProvider timeProvider = AppUtils.createDefaultPolicy();
            return (T) new GetItinerariesForDateUseCase(repository, timeProvider);
          }
        case 24:
          {
            DateRangeItemRepository repository = DaggerAppComponent.this.dateRangeItemRepository();
            TimeProvider timeProvider = AppUtils.createDefaultPolicy();
            return (T) new TimedRepositoryUseCase(repository, timeProvider);
          }
        // Ids 25, 26, 27 and 33 each wrap a new MessageRepositoryImpl in a different use case
        // class.
        case 25:
          {
            MessageRepositoryImpl repository = DaggerAppComponent.this.messageRepository();
            return (T) new SessionUseCase(repository);
          }
        case 26:
          {
            MessageRepositoryImpl repository = DaggerAppComponent.this.messageRepository();
            return (T) new RepositoryUseCase(repository);
          }
        case 27:
          {
            MessageRepositoryImpl repository = DaggerAppComponent.this.messageRepository();
            return (T) new ProfileUseCase(repository);
          }
        case 28:
          // New OSA rules per get(); the OSA list fragment builds the same object directly without
          // this provider.
          return (T) DaggerAppComponent.osaRules(DaggerAppComponent.this);
        case 29:
          {
            // OsaTransactionDaoImpl takes only the context; injectOsaListFragment builds the same
            // kind of object on its own.
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(DaggerAppComponent.this.applicationContextModule);
            return (T) new OsaTransactionDaoImpl(context);
          }
        case 30:
          return (T) DaggerAppComponent.this.getAttendanceActivitiesToAddUseCase();
        case 31:
          return (T) DaggerAppComponent.this.getStoreActivitiesToAddUseCase();
        // AreActivitiesFinalizedUseCase over a new activity repository; the select-activity
        // factory (activity-level id 19) uses it.
        case 32:
          {
            ActivityItemRepository repository = DaggerAppComponent.this.activityItemRepository();
            return (T) new AreActivitiesFinalizedUseCase(repository);
          }
        case 33:
          {
            MessageRepositoryImpl repository = DaggerAppComponent.this.messageRepository();
            return (T) new NotificationUseCase(repository);
          }
        case 34:
          {
            // The SyncRecordUseCase wraps a ModuleAvailability over the main database; the splash
            // factory receives it through this id.
            PplusDb db = DaggerAppComponent.this.database();
            ModuleAvailability moduleRepository = new ModuleAvailability(db);
            return (T) new SyncRecordUseCase(moduleRepository);
          }
        case 35:
          {
            // OsaLiveDataSourceImpl reads the inventory database, so its first get() may open that
            // database.
            InventoryModuleDatabase inventoryDatabase = DaggerAppComponent.this.inventoryDatabase();
            return (T) new OsaLiveDataSourceImpl(inventoryDatabase);
          }
        case 36:
          {
            DaggerAppComponent component = DaggerAppComponent.this;
            // database() is called twice below but returns the singleton both times, so both DAOs
            // come from one PplusDb. The inventory database is opened here too if it was not open
            // yet.
            PplusDb db = component.database();
            StatisticsDao dashboardDao = db.dashboardDao();
            Objects.requireNonNull(dashboardDao, "Cannot return null from a non-@Nullable @Provides method");
            PplusDb db2 = component.database();
            ItineraryScheduleDao storeDao = db2.getScheduleRequestDao();
            Objects.requireNonNull(storeDao, "Cannot return null from a non-@Nullable @Provides method");
            InventoryModuleDatabase inventoryDatabase = component.inventoryDatabase();
            return (T) new DashboardRepositoryImpl(dashboardDao, storeDao, inventoryDatabase);
          }
        case 37:
          {
            // The transaction message DAO reads the inventory database; only the
            // voided-transaction factory (activity-level id 28) uses this id.
            InventoryModuleDatabase inventoryDatabase = DaggerAppComponent.this.inventoryDatabase();
            return (T) new TransactionMessageDaoImpl(inventoryDatabase);
          }
        // Ids run from 0 to 37, so any other value means a provider was built with a number no
        // case handles; the AssertionError carries that id.
        default:
          {
            int id = this.id;
            throw new AssertionError(id);
          }
      }
    }
  }

  /**
   * Service-level injector. The Service passed in is not kept, so every method reads straight from
   * the root component and builds nothing that depends on the service instance.
   */
  public final class ServiceCImpl extends SessionComponent {
    public ServiceCImpl(Service service) {}

    /**
     * The sync service receives both databases, the preference store, a time source and a request
     * parameter provider, then a change-password use case assembled from the lines below.
     */
    @Override
    public void inject(SyncServiceV2 service) {
      service.db = DaggerAppComponent.this.database();
      service.prefs = DaggerAppComponent.this.preferences();
      service.invDb = DaggerAppComponent.this.inventoryDatabase();
      service.timeProvider = AppUtils.createDefaultPolicy();
      service.requestParamProvider = DaggerAppComponent.requestParamProvider(DaggerAppComponent.this);
      DaggerAppComponent component = DaggerAppComponent.this;
      PreferenceStore preferences = component.preferences();
      // Sync version data sits in the preference store through PreferenceSyncVersionStore, so the
      // change-password check reads the same store the service holds in prefs.
      SyncRepository syncRepository = new PreferenceSyncVersionStore(preferences);
      ThreadCacheHolder settingRepository = component.settingRepository();
      // VisitDaoHolder is built over the shared database, not over a copy, so user data read here is
      // the data the activities write.
      MessageCacheHolder userRepository = new MessageCacheHolder(new VisitDaoHolder(component.database()));
      TimeProvider timeProvider = AppUtils.createDefaultPolicy();
      // Arguments follow the constructor order: sync version store, setting repository, user data
      // holder, time source.
      service.isChangePasswordRequiredUseCase = new ChangePasswordRequiredUseCase(syncRepository, settingRepository, userRepository, timeProvider);
    }

    @Override
    public void injectNotificationService(NotificationService service) {
      // The notification service needs only the preference singleton, so injecting it never opens
      // either database.
      service.prefs = DaggerAppComponent.this.preferences();
    }

    /**
     * Only the three stores; no use cases are built for this service.
     */
    @Override
    public void inject(InventoryUpdateService service) {
      service.prefs = DaggerAppComponent.this.preferences();
      service.db = DaggerAppComponent.this.database();
      service.invDb = DaggerAppComponent.this.inventoryDatabase();
    }
  }

  /**
   * One-shot builder for a service component. It holds just the Service reference until build() is
   * called.
   */
  public final class ServiceCBuilder implements ServiceComponentBuilder {
    public Service service;

    public ServiceCBuilder() {}

    @Override
    public ServiceCBuilder service(Service service) {
      // checkNotNull throws NullPointerException right away for a null service, so a null never
      // reaches build() through this setter.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming Service when service(...) was
      // never called before build().
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  /**
   * One per retained activity scope. It holds the retained lifecycle and creates activity
   * components, which reach the root through appComponent().
   */
  public final class ActivityRetainedCImpl extends ActivityEntryPoint {
    /**
     * A per-instance slot, so each retained component has its own lifecycle object, built on first
     * request.
     */
    public volatile Object lifecycle = new MemoizedSentinel();

    public ActivityRetainedCImpl() {}

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      Object instance = this.lifecycle;
      // Double-checked lazy singleton
      if (instance instanceof MemoizedSentinel) {
        synchronized (instance) {
          Object current = this.lifecycle;
          if (current instanceof MemoizedSentinel) {
            // ActivityRetainedComponentManager_Lifecycle_Factory.newInstance() creates the
            // lifecycle. The double-checked lock around it makes one instance per retained
            // component even under concurrent calls.
            current = ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
            DoubleCheck.reentrantCheck(this.lifecycle, current);
            this.lifecycle = current;
          }
          instance = current;
        }
      }
      return (ActivityRetainedLifecycle) instance;
    }

    /**
     * Takes the SavedStateHandle for the view model scope but does not keep it. Its Hilt view
     * model map is empty, so no view model is resolved through this component; the name-keyed maps
     * on the activity and fragment factories do that work.
     */
    public final class ViewModelCImpl extends WorkerComponent {
      public ViewModelCImpl(SavedStateHandle savedStateHandle) {}

      @Override
      public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
        // The double cast adapts the untyped empty ImmutableMap to the declared generic type;
        // being immutable, it cannot be filled by callers.
        return (Map<String, Provider<ViewModel>>) (Map) ImmutableMap.of();
      }
    }

    /**
     * One-shot builder; a SavedStateHandle must be supplied before build().
     */
    public final class ViewModelCBuilder implements ViewModelComponentBuilder {
      public SavedStateHandle savedStateHandle;

      public ViewModelCBuilder() {}

      @Override
      public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
        // A null handle fails here with NullPointerException.
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
      }

      @Override
      public ViewModelComponent build() {
        // Throws IllegalStateException naming SavedStateHandle if savedStateHandle(...) was
        // skipped.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        return new ViewModelCImpl(savedStateHandle);
      }
    }

    /**
     * Activity-level injector. It keeps the Activity for building view model factories, caches
     * factory providers in its own volatile fields, and takes every store from the root component.
     */
    public final class ActivityCImpl extends MainAppComponent {
      /**
       * Cached ViewModelSwitchingProvider objects: one per view model factory plus two for use
       * cases (ids 13 and 20). They belong to this activity component, so a new one starts with
       * all of them null, while providers for root bindings live on the root and survive across
       * activities.
       */
      public volatile Provider<SplashViewModelFactory> splashViewModelFactoryProvider;
      public volatile Provider<TransactionDetailsViewModelFactory> transactionDetailsViewModelFactoryProvider;
      public volatile Provider<UnsentDataViewModelFactory> unsentDataViewModelFactoryProvider;
      public volatile Provider<VoidedTransactionViewModelFactory> voidedTransactionViewModelFactoryProvider;
      public volatile Provider<AttendanceViewModelFactory> attendanceViewModelFactoryProvider;
      public volatile Provider<AttendanceFormsViewModelFactory> attendanceFormsViewModelFactoryProvider;
      public volatile Provider<AttendanceMainViewModelFactory> attendanceMainViewModelFactoryProvider;
      public volatile Provider<ChangePasswordViewModelFactory> changePasswordViewModelFactoryProvider;
      public volatile Provider<DashboardDailyPerformanceViewModelFactory> dashboardDailyPerformanceViewModelFactoryProvider;
      public volatile Provider<DashboardPerformanceViewModelFactory> dashboardPerformanceViewModelFactoryProvider;
      public volatile Provider<DashboardViewModelFactory> dashboardViewModelFactoryProvider;
      public volatile Provider<InventoryTransactionViewModelFactory> inventoryTransactionViewModelFactoryProvider;
      public volatile Provider<InventoryViewModelFactory> inventoryViewModelFactoryProvider;
      public volatile Provider<ItineraryViewModelFactory> itineraryViewModelFactoryProvider;
      public volatile Provider<LogOvertimeViewModelFactory> logOvertimeViewModelFactoryProvider;
      public volatile Provider<ManageDatabaseViewModelFactory> manageDatabaseViewModelFactoryProvider;
      public volatile Provider<GetItineraryUseCase> loadMessagesUseCaseProvider;
      public volatile Provider<MessageThreadViewModelFactory> messageThreadViewModelFactoryProvider;
      public volatile Provider<MessagesViewModelFactory> messagesViewModelFactoryProvider;
      public volatile Provider<NearExpiryTransactionViewModelFactory> nearExpiryTransactionViewModelFactoryProvider;
      public volatile Provider<OsaListViewModelFactory> osaListViewModelFactoryProvider;
      public volatile Provider<OsaTransactionViewModelFactory> osaTransactionViewModelFactoryProvider;
      public volatile Provider<PsmViewModelFactory> psmViewModelFactoryProvider;
      public volatile Provider<ActivityHasPropertiesUseCase> activityHasPropertiesUseCaseProvider;
      public volatile Provider<SelectActivityViewModelFactory> selectActivityViewModelFactoryProvider;
      public volatile Provider<SelectRecipientViewModelFactory> selectRecipientViewModelFactoryProvider;
      public volatile Provider<SelloutDailyTransactionViewModelFactory> selloutDailyTransactionViewModelFactoryProvider;
      public volatile Provider<SelloutTransactionViewModelFactory> selloutTransactionViewModelFactoryProvider;
      public volatile Provider<ShareOfShelfTransactionViewModelFactory> shareOfShelfTransactionViewModelFactoryProvider;
      /**
       * Used by defaultActivityViewModelFactories to read the launching intent and as the
       * saved-state owner.
       */
      public final Activity activity;

      public ActivityCImpl(Activity activity) {
        this.activity = activity;
      }

      @Override
      public void injectViewAttendanceActivity(ViewAttendanceActivity activity) {
        // database and db both receive the same PplusDb singleton; the two names point at one
        // object after injection, a pattern repeated in many injectors below.
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
        DaggerAppComponent.activityRequirementChecker(DaggerAppComponent.this);
        DaggerAppComponent.this.activityProvider();
      }

      @Override
      public void injectManageDatabaseActivity(ManageDatabaseActivity activity) {
        // The manage-database screen gets the preference store and the main database, but not the
        // inventory database.
        activity.prefs = DaggerAppComponent.this.preferences();
        activity.db = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void bindActivity(FormsActivity activity) {
        // database and database5 both receive the singleton; clock gets the default time policy.
        activity.database = DaggerAppComponent.this.database();
        activity.database5 = DaggerAppComponent.this.database();
        activity.preferences = DaggerAppComponent.this.preferences();
        activity.clock = AppUtils.createDefaultPolicy();
      }

      @Override
      public void injectFirstLoginActivity(FirstLoginActivity activity) {
        // Both database fields, the preference store and a time source; FirstLoginActivity gets
        // nothing built per call apart from the time policy.
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
        activity.prefs = DaggerAppComponent.this.preferences();
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void injectSelectStoreActivity(SelectStoreActivity activity) {
        // dateFormatter is assigned the result of AppUtils.createDefaultPolicy(), the same call
        // that feeds timeProvider fields elsewhere.
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
        activity.dateFormatter = AppUtils.createDefaultPolicy();
      }

      @Override
      public void handleLeaveRequest(LeaveRequestActivity activity) {
        ((SystemStateActivity) activity).database = DaggerAppComponent.this.database();
        // The cast on the line above writes SystemStateActivity's database field. This line writes
        // the field found through the subclass type, and field access follows the static type. So
        // if the subclass declares its own database field, Java keeps two fields, and both get the
        // same singleton. The same pairing recurs in several injectors below.
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void handleLeaveView(ViewLeaveActivity activity) {
        ((SystemStateActivity) activity).database = DaggerAppComponent.this.database();
        // Same two-field pattern as handleLeaveRequest, with db also set to the singleton.
        activity.database = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
        activity.db = DaggerAppComponent.this.database();
      }

      @Override
      public void injectAddItineraryActivity(AddItineraryActivity activity) {
        ((SystemStateActivity) activity).database = DaggerAppComponent.this.database();
        // Same cast-then-plain assignment pattern, followed by the preference store and a time
        // source.
        activity.database = DaggerAppComponent.this.database();
        activity.prefs = DaggerAppComponent.this.preferences();
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void injectUnsentDataActivity(UnsentDataActivity activity) {
        // Only the database singleton; the unsent-data view model factory separately gets its
        // inputs through activity-level id 27.
        activity.database = DaggerAppComponent.this.database();
      }

      @Override
      public void injectLoginActivity(LoginActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
        // sessionStore is the preference singleton, typed as PreferenceStore.
        activity.sessionStore = DaggerAppComponent.this.preferences();
        // AppInitializer receives the same preferences store assigned to activity.sessionStore.
        activity.dataRepository = new AppInitializer(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerAppComponent.this.applicationContextModule), DaggerAppComponent.this.preferences());
      }

      @Override
      public void visit(ChangeDayoffActivity activity) {
        // Both database fields and a time source; no use cases are built for the day-off screen.
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void injectDashboardDailyPerformanceActivity(DashboardDailyPerformanceActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        // A new DashboardStatsImpl is built here, separate from the instance the dashboard view
        // model factory gets through root id 17.
        activity.dashboardStats = DaggerAppComponent.dashboardStats(DaggerAppComponent.this);
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void visit(ViewDayoffActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
      }

      @Override
      public void injectMainActivity(MainActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
        activity.prefs = DaggerAppComponent.this.preferences();
        // MainActivity gets its own new attendance state store, not one shared with the dashboard
        // or overtime factories.
        activity.attendanceValidator = DaggerAppComponent.this.attendanceValidator();
        MessageRepositoryImpl repository = DaggerAppComponent.this.messageRepository();
        // SyncUseCase wraps a new message repository and is stored as the unread-messages use
        // case.
        activity.unreadMessagesUseCase = new SyncUseCase(repository);
        DaggerAppComponent component = DaggerAppComponent.this;
        ModuleAvailability moduleRepository = new ModuleAvailability(component.database());
      }

      @Override
      public void injectSelloutDailyTransactionSummaryActivity(SelloutDailyTransactionSummaryActivity activity) {
        // The daily sellout summary gets both database fields, the preference store and a time
        // source, in no required order.
        activity.database = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
        activity.prefs = DaggerAppComponent.this.preferences();
        activity.db = DaggerAppComponent.this.database();
      }

      @Override
      public void injectSelectStoreTaggingActivity(SelectStoreTaggingActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
      }

      @Override
      public void inject(ViewSwapScheduleRequest request) {
        // Both fields of the swap-schedule screen get the one database singleton.
        request.database = DaggerAppComponent.this.database();
        request.db = DaggerAppComponent.this.database();
      }

      @Override
      public void injectEditItineraryActivity(EditItineraryActivity activity) {
        ((SystemStateActivity) activity).database = DaggerAppComponent.this.database();
        // Same two-field pattern as the other itinerary screens, plus a time source.
        activity.database = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void showTransactionDetails(TransactionDetailsActivity activity) {
        // The transaction screens below get only the database singleton; their view models come
        // through the factory map.
        activity.database = DaggerAppComponent.this.database();
      }

      @Override
      public void onPsmAvailable(InventoryPsmActivity activity) {
        activity.database = DaggerAppComponent.this.database();
      }

      @Override
      public void onOsaTransactionReady(OsaTransactionActivityV2 activity) {
        activity.database = DaggerAppComponent.this.database();
      }

      @Override
      public void onResult(HiltInjectTarget activity) {
        activity.database = DaggerAppComponent.this.database();
      }

      /**
       * A new fragment builder per call. Fragment components from it are inner classes of this
       * activity component and share its cached view model providers.
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder();
      }

      @Override
      public void injectAttendanceLogActivity(AttendanceLogActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
        activity.preferences = DaggerAppComponent.this.preferences();
        // recordSource and stateStore are new objects built for this activity and not shared with
        // its view models.
        activity.recordSource = DaggerAppComponent.this.attendanceRecordSource();
        activity.stateStore = DaggerAppComponent.this.attendanceValidator();
        // The location use case picks its repository now, at injection, from the current Play
        // services state.
        activity.itinerariesUseCase = DaggerAppComponent.getLocationUseCase(DaggerAppComponent.this);
      }

      /**
       * Builds one HiltViewModelFactory for the activity. Keys of viewModelFactoryMap() are view
       * model class names, and a class that has no entry goes to the SavedStateViewModelFactory
       * delegate.
       */
      public final Set<ViewModelProvider.Factory> defaultActivityViewModelFactories() {
        Activity activity = this.activity;
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAppComponent.this.applicationContextModule);
        Map viewModelFactories = viewModelFactoryMap();
        // The cast requires the activity to be a ComponentActivity, which supplies the saved-state
        // registry; any other Activity subclass fails here with ClassCastException.
        ComponentActivity owner = (ComponentActivity) activity;
        Bundle extras;
        // With no intent the extras stay null, and both factories then start view models with no
        // default arguments.
        if (activity.getIntent() != null) {
          extras = activity.getIntent().getExtras();
        } else {
          extras = null;
        }
        SavedStateViewModelFactory delegate = new SavedStateViewModelFactory(application, owner, extras);
        HiltViewModelFactory factory = new HiltViewModelFactory(owner, extras, delegate, viewModelFactories);
        // A one-element immutable set; callers cannot add factories to it.
        return ImmutableSet.<ViewModelProvider.Factory>of(factory);
      }

      /**
       * At activity level the fragment factory set is empty, and a new view model builder is
       * created on each call.
       */
      @Override
      public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAppComponent.this.applicationContextModule);
        ImmutableSet emptySet = ImmutableSet.of();
        ViewModelCBuilder builder = new ViewModelCBuilder();
        Set<ViewModelProvider.Factory> activityFactories = defaultActivityViewModelFactories();
        // The same empty ImmutableSet is passed twice, once for keys and once for fragment
        // factories; only the activity factory set carries a real factory.
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, emptySet, builder, activityFactories, emptySet);
      }

      /**
       * Rebuilds the class-name-to-factory map on every call, reusing any provider already cached
       * in this component's fields. The 27 entries match the expected size exactly. Ids 13 and 20
       * are left out because they supply use cases, not factories.
       */
      public final Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> viewModelFactoryMap() {
        ImmutableMap.Builder builder = ImmutableMap.builderWithExpectedSize(27);
        Provider attendanceProvider = attendanceViewModelFactoryProvider;
        if (attendanceProvider == null) {
          attendanceProvider = new ViewModelSwitchingProvider<>(0);
          attendanceViewModelFactoryProvider = attendanceProvider;
        }
        // Keys are full class names and must equal the view model's class name for
        // HiltViewModelFactory to find the entry. A view model class that is renamed or moved
        // without a matching key falls back to the delegate factory.
        builder.put("com.peldato.pplus2.attendance.details.AttendanceDetailsViewModel", attendanceProvider);
        Provider attendanceFormsProvider = attendanceFormsViewModelFactoryProvider;
        if (attendanceFormsProvider == null) {
          attendanceFormsProvider = new ViewModelSwitchingProvider<>(1);
          attendanceFormsViewModelFactoryProvider = attendanceFormsProvider;
        }
        builder.put("com.peldato.pplus2.attendance.forms.AttendanceFormsViewModel", attendanceFormsProvider);
        Provider attendanceMainProvider = this.attendanceMainViewModelFactoryProvider;
        if (attendanceMainProvider == null) {
          attendanceMainProvider = new ViewModelSwitchingProvider<>(2);
          this.attendanceMainViewModelFactoryProvider = attendanceMainProvider;
        }
        builder.put("com.peldato.pplus2.attendance.viewmodel.AttendanceMainViewModel", attendanceMainProvider);
        Provider changePasswordProvider = changePasswordViewModelFactoryProvider;
        if (changePasswordProvider == null) {
          changePasswordProvider = new ViewModelSwitchingProvider<>(3);
          changePasswordViewModelFactoryProvider = changePasswordProvider;
        }
        builder.put("com.peldato.pplus2.login.viewmodel.ChangePasswordViewModel", changePasswordProvider);
        Provider dashboardDailyPerformanceProvider = this.dashboardDailyPerformanceViewModelFactoryProvider;
        if (dashboardDailyPerformanceProvider == null) {
          dashboardDailyPerformanceProvider = new ViewModelSwitchingProvider<>(4);
          this.dashboardDailyPerformanceViewModelFactoryProvider = dashboardDailyPerformanceProvider;
        }
        builder.put("com.peldato.pplus2.dashboard.viewmodel.DashboardDailyPerformanceViewModel", dashboardDailyPerformanceProvider);
        Provider dashboardPerformanceProvider = dashboardPerformanceViewModelFactoryProvider;
        if (dashboardPerformanceProvider == null) {
          dashboardPerformanceProvider = new ViewModelSwitchingProvider<>(5);
          dashboardPerformanceViewModelFactoryProvider = dashboardPerformanceProvider;
        }
        builder.put("com.peldato.pplus2.dashboard.viewmodel.DashboardPerformanceViewModel", dashboardPerformanceProvider);
        Provider dashboardProvider = this.dashboardViewModelFactoryProvider;
        if (dashboardProvider == null) {
          dashboardProvider = new ViewModelSwitchingProvider<>(6);
          this.dashboardViewModelFactoryProvider = dashboardProvider;
        }
        builder.put("com.peldato.pplus2.dashboard.viewmodel.DashboardViewModel", dashboardProvider);
        Provider inventoryTransactionProvider = this.inventoryTransactionViewModelFactoryProvider;
        if (inventoryTransactionProvider == null) {
          inventoryTransactionProvider = new ViewModelSwitchingProvider<>(7);
          this.inventoryTransactionViewModelFactoryProvider = inventoryTransactionProvider;
        }
        builder.put("com.peldato.pplus2.inventory.viewmodel.InventoryTransactionViewModel", inventoryTransactionProvider);
        Provider inventoryProvider = inventoryViewModelFactoryProvider;
        if (inventoryProvider == null) {
          inventoryProvider = new ViewModelSwitchingProvider<>(8);
          inventoryViewModelFactoryProvider = inventoryProvider;
        }
        builder.put("com.peldato.pplus2.inventory.inventory.InventoryViewModel", inventoryProvider);
        Provider itineraryProvider = itineraryViewModelFactoryProvider;
        if (itineraryProvider == null) {
          itineraryProvider = new ViewModelSwitchingProvider<>(9);
          itineraryViewModelFactoryProvider = itineraryProvider;
        }
        builder.put("com.peldato.pplus2.itinerary.ItineraryViewModel", itineraryProvider);
        Provider logOvertimeProvider = logOvertimeViewModelFactoryProvider;
        if (logOvertimeProvider == null) {
          logOvertimeProvider = new ViewModelSwitchingProvider<>(10);
          logOvertimeViewModelFactoryProvider = logOvertimeProvider;
        }
        builder.put("com.peldato.pplus2.attendance.viewmodel.LogOvertimeViewModel", logOvertimeProvider);
        Provider manageDatabaseProvider = manageDatabaseViewModelFactoryProvider;
        if (manageDatabaseProvider == null) {
          manageDatabaseProvider = new ViewModelSwitchingProvider<>(11);
          manageDatabaseViewModelFactoryProvider = manageDatabaseProvider;
        }
        builder.put("com.peldato.pplus2.datalayer.activity.ManageDatabaseViewModel", manageDatabaseProvider);
        Provider messageThreadProvider = messageThreadViewModelFactoryProvider;
        if (messageThreadProvider == null) {
          messageThreadProvider = new ViewModelSwitchingProvider<>(12);
          messageThreadViewModelFactoryProvider = messageThreadProvider;
        }
        builder.put("com.peldato.pplus2.message.thread.MessageThreadViewModel", messageThreadProvider);
        Provider messagesProvider = this.messagesViewModelFactoryProvider;
        if (messagesProvider == null) {
          // Id 13 is a use case, not a factory, so this entry skips from 12 to 14.
          messagesProvider = new ViewModelSwitchingProvider<>(14);
          this.messagesViewModelFactoryProvider = messagesProvider;
        }
        builder.put("com.peldato.pplus2.message.MessagesViewModel", messagesProvider);
        Provider nearExpiryProvider = nearExpiryTransactionViewModelFactoryProvider;
        if (nearExpiryProvider == null) {
          nearExpiryProvider = new ViewModelSwitchingProvider<>(15);
          nearExpiryTransactionViewModelFactoryProvider = nearExpiryProvider;
        }
        builder.put("com.peldato.pplus2.inventory.viewmodel.NearExpiryTransactionViewModel", nearExpiryProvider);
        Provider osaListProvider = osaListViewModelFactoryProvider;
        if (osaListProvider == null) {
          osaListProvider = new ViewModelSwitchingProvider<>(16);
          osaListViewModelFactoryProvider = osaListProvider;
        }
        builder.put("com.peldato.pplus2.inventory.viewmodel.OsaListViewModel", osaListProvider);
        Provider osaTransactionProvider = osaTransactionViewModelFactoryProvider;
        if (osaTransactionProvider == null) {
          osaTransactionProvider = new ViewModelSwitchingProvider<>(17);
          osaTransactionViewModelFactoryProvider = osaTransactionProvider;
        }
        builder.put("com.peldato.pplus2.inventory.viewmodel.OsaTransactionViewModel", osaTransactionProvider);
        Provider psmProvider = psmViewModelFactoryProvider;
        if (psmProvider == null) {
          psmProvider = new ViewModelSwitchingProvider<>(18);
          psmViewModelFactoryProvider = psmProvider;
        }
        builder.put("com.peldato.pplus2.inventory.viewmodel.PsmViewModel", psmProvider);
        Provider selectActivityProvider = selectActivityViewModelFactoryProvider;
        if (selectActivityProvider == null) {
          selectActivityProvider = new ViewModelSwitchingProvider<>(19);
          selectActivityViewModelFactoryProvider = selectActivityProvider;
        }
        builder.put("com.peldato.pplus2.activities.select.SelectActivityViewModel", selectActivityProvider);
        Provider selectRecipientProvider = this.selectRecipientViewModelFactoryProvider;
        if (selectRecipientProvider == null) {
          // Id 20 is also a use case, so the recipient factory uses 21.
          selectRecipientProvider = new ViewModelSwitchingProvider<>(21);
          this.selectRecipientViewModelFactoryProvider = selectRecipientProvider;
        }
        builder.put("com.peldato.pplus2.message.recipient.SelectRecipientViewModel", selectRecipientProvider);
        Provider selloutDailyProvider = this.selloutDailyTransactionViewModelFactoryProvider;
        if (selloutDailyProvider == null) {
          selloutDailyProvider = new ViewModelSwitchingProvider<>(22);
          this.selloutDailyTransactionViewModelFactoryProvider = selloutDailyProvider;
        }
        builder.put("com.peldato.pplus2.sellout.viewmodel.SelloutDailyTransactionViewModel", selloutDailyProvider);
        Provider selloutProvider = this.selloutTransactionViewModelFactoryProvider;
        if (selloutProvider == null) {
          selloutProvider = new ViewModelSwitchingProvider<>(23);
          this.selloutTransactionViewModelFactoryProvider = selloutProvider;
        }
        builder.put("com.peldato.pplus2.sellout.viewmodel.SelloutTransactionViewModel", selloutProvider);
        Provider shareOfShelfProvider = shareOfShelfTransactionViewModelFactoryProvider;
        if (shareOfShelfProvider == null) {
          shareOfShelfProvider = new ViewModelSwitchingProvider<>(24);
          shareOfShelfTransactionViewModelFactoryProvider = shareOfShelfProvider;
        }
        builder.put("com.peldato.pplus2.inventory.viewmodel.ShareOfShelfTransactionViewModel", shareOfShelfProvider);
        Provider splashProvider = splashViewModelFactoryProvider;
        if (splashProvider == null) {
          splashProvider = new ViewModelSwitchingProvider<>(25);
          splashViewModelFactoryProvider = splashProvider;
        }
        builder.put("com.peldato.pplus2.main.splash.SplashViewModel", splashProvider);
        Provider transactionDetailsProvider = transactionDetailsViewModelFactoryProvider;
        if (transactionDetailsProvider == null) {
          transactionDetailsProvider = new ViewModelSwitchingProvider<>(26);
          transactionDetailsViewModelFactoryProvider = transactionDetailsProvider;
        }
        builder.put("com.peldato.pplus2.inventory.viewmodel.TransactionDetailsViewModel", transactionDetailsProvider);
        Provider unsentDataProvider = unsentDataViewModelFactoryProvider;
        if (unsentDataProvider == null) {
          unsentDataProvider = new ViewModelSwitchingProvider<>(27);
          unsentDataViewModelFactoryProvider = unsentDataProvider;
        }
        builder.put("com.peldato.pplus2.dashboard.viewmodel.UnsentDataViewModel", unsentDataProvider);
        Provider voidedTransactionProvider = voidedTransactionViewModelFactoryProvider;
        if (voidedTransactionProvider == null) {
          voidedTransactionProvider = new ViewModelSwitchingProvider<>(28);
          voidedTransactionViewModelFactoryProvider = voidedTransactionProvider;
        }
        builder.put("com.peldato.pplus2.inventory.viewmodel.VoidedTransactionViewModel", voidedTransactionProvider);
        // ImmutableMap keeps insertion order, and a duplicate key makes build() throw
        // IllegalArgumentException, so each class name may appear only once.
        return builder.build();
      }

      @Override
      public void inject(ViewScheduleRequest request) {
        // Both fields of the schedule request screen receive the same database singleton.
        request.database = DaggerAppComponent.this.database();
        request.db = DaggerAppComponent.this.database();
      }

      @Override
      public void injectMessageThreadActivity(MessageThreadActivity activity) {
        // Only the database singleton; the thread's view model comes from id 12 of the factory
        // map.
        activity.database = DaggerAppComponent.this.database();
      }

      @Override
      public void injectAutoTimeOutActivity(AutoTimeOutActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
        // Like AttendanceLogActivity, this screen gets a new state store and record source of its
        // own.
        activity.attendanceValidator = DaggerAppComponent.this.attendanceValidator();
        activity.timeProvider = AppUtils.createDefaultPolicy();
        activity.prefs = DaggerAppComponent.this.preferences();
        activity.attendanceRecordSource = DaggerAppComponent.this.attendanceRecordSource();
      }

      @Override
      public void injectConfirmPasswordActivity(ConfirmPasswordActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        // The confirm-password screen needs the database and preferences but no time source or
        // request parameters.
        activity.prefs = DaggerAppComponent.this.preferences();
      }

      @Override
      public void injectLogOvertimeActivity(LogOvertimeActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        activity.db = DaggerAppComponent.this.database();
      }

      @Override
      public void bindItemListActivity(FormsItemListActivity activity) {
        // database and pplusDb both receive the singleton.
        activity.database = DaggerAppComponent.this.database();
        activity.pplusDb = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void injectSelloutTransactionActivity(SelloutTransactionActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
        activity.prefs = DaggerAppComponent.this.preferences();
        activity.db = DaggerAppComponent.this.database();
        DaggerAppComponent.getLocationUseCase(DaggerAppComponent.this);
      }

      @Override
      public void injectCrashActivity(CrashActivity activity) {
        // Only the preference store is injected, so this injector never opens the main database.
        activity.prefs = DaggerAppComponent.this.preferences();
      }

      @Override
      public void injectViewEdtrDatabaseActivity(ViewEdtrDatabaseActivity activity) {
        // Only the db field is set here, with no separate database field as other screens have.
        activity.db = DaggerAppComponent.this.database();
      }

      @Override
      public void onBaseActivityReady(SystemStateActivity activity) {
        // The base activity injector sets just its own database field.
        activity.database = DaggerAppComponent.this.database();
      }

      @Override
      public void handleLegacyLeave(ViewLeaveActivityLegacy legacy) {
        // Both fields of the legacy leave screen get the singleton.
        legacy.database = DaggerAppComponent.this.database();
        legacy.db = DaggerAppComponent.this.database();
      }

      @Override
      public void injectChangePasswordActivity(ChangePasswordActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        activity.prefs = DaggerAppComponent.this.preferences();
      }

      @Override
      public void injectViewInventoryDatabaseActivity(ViewInventoryDatabaseActivity activity) {
        // Only the inventory database; the first inject of this screen may be what opens it.
        activity.inventoryDb = DaggerAppComponent.this.inventoryDatabase();
      }

      @Override
      public void injectDashboardPerformanceActivity(DashboardPerformanceActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        // As in the daily performance screen, dashboardStats is a new object; settingsDao goes
        // through the null-guarded getter.
        activity.dashboardStats = DaggerAppComponent.dashboardStats(DaggerAppComponent.this);
        activity.settingsDao = DaggerAppComponent.this.settingsDao();
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void inject(ViewChangeScheduleRequest request) {
        request.database = DaggerAppComponent.this.database();
        request.db = DaggerAppComponent.this.database();
      }

      @Override
      public void injectSelectActivityActivity(SelectActivityActivity activity) {
        // Only the database singleton; the select-activity view model is built through factory id
        // 19.
        activity.database = DaggerAppComponent.this.database();
      }

      @Override
      public void injectSetActivityDetailsActivity(SetActivityDetailsActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        activity.database2 = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
        // itemRules is a new ActivityRequirementChecker with its own ActivityRepository.
        activity.itemRules = DaggerAppComponent.activityRequirementChecker(DaggerAppComponent.this);
        // permissionHelper receives the location use case, with the repository chosen at this
        // moment.
        activity.permissionHelper = DaggerAppComponent.getLocationUseCase(DaggerAppComponent.this);
      }

      @Override
      public void onAreaListReady(InventoryAreaListActivity activity) {
        // The area list needs both databases, the preference store and a time source.
        activity.database = DaggerAppComponent.this.database();
        activity.prefs = DaggerAppComponent.this.preferences();
        activity.inventoryDb = DaggerAppComponent.this.inventoryDatabase();
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void injectSelectMessageRecipientActivity(SelectMessageRecipientActivity activity) {
        // Only the database singleton; the recipient view model comes from factory id 21.
        activity.database = DaggerAppComponent.this.database();
      }

      @Override
      public void injectHelpActivity(HelpActivity activity) {
        activity.database = DaggerAppComponent.this.database();
        DaggerAppComponent component = DaggerAppComponent.this;
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(component.applicationContextModule);
        // settingsDao() repeats the null guard on the settings DAO before HelpFileProvider
        // receives it.
        SettingDao settingsDao = component.settingsDao();
        PreferenceStore prefs = component.preferences();
        ModuleAvailability moduleRepository = new ModuleAvailability(component.database());
        SyncRecordUseCase isInventoryActiveUseCase = new SyncRecordUseCase(moduleRepository);
        // HelpFileProvider gets its own SyncRecordUseCase over a new ModuleAvailability,
        // separate from the provider used by the splash factory.
        activity.helpFileProvider = new HelpFileProvider(context, settingsDao, prefs, isInventoryActiveUseCase);
        activity.prefs = DaggerAppComponent.this.preferences();
      }

      @Override
      public void injectViewItineraryActivity(ViewItineraryActivity activity) {
        ((SystemStateActivity) activity).database = DaggerAppComponent.this.database();
        activity.database = DaggerAppComponent.this.database();
        activity.timeProvider = AppUtils.createDefaultPolicy();
      }

      @Override
      public void injectSplashActivity(SplashActivity activity) {
        // The splash screen receives only the database; its view model gets the rest of the stores
        // through factory id 25.
        activity.database = DaggerAppComponent.this.database();
      }

      @Override
      public void onTransactionReady(InventoryTransactionActivity activity) {}

      @Override
      public void onShareOfShelfReady(ShareOfShelfTransactionActivity activity) {}

      @Override
      public void onNearExpiryLoaded(NearExpiryTransactionActivity activity) {}

      @Override
      public void onQuantityUpdated(ItemQuantityActivityKt activity) {}

      /** Creates the activity-scoped view model factories on demand, selected by id. */
      public final class ViewModelSwitchingProvider<T> implements Provider<T> {
        /**
         * Fixed at construction. Ids 0 to 28 are valid; 13 and 20 build use cases and all other
         * ids build factories.
         */
        public final int id;

        public ViewModelSwitchingProvider(int id) {
          this.id = id;
        }

        @Override
        public T get() {
          // Factories receive Provider objects, not instances, so nothing from the root is built
          // until a factory calls get() on one.
          switch (id) {
            case 0:
              {
                // The attendance details factory needs only the database provider.
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(DaggerAppComponent.this);
                return (T) new AttendanceViewModelFactory(pplusDbProvider);
              }
            case 1:
              {
                ActivityCImpl activityComponent = ActivityCImpl.this;
                // retainedComponent().appComponent() leads back to the same root as
                // DaggerAppComponent.this. Each repeated lookup below reaches that one object, so
                // the providers end up cached in the root's fields and are reused by later
                // factories.
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider getAttendanceFormsUseCaseProvider = component.getAttendanceFormsUseCaseProvider;
                if (getAttendanceFormsUseCaseProvider == null) {
                  getAttendanceFormsUseCaseProvider = component.new SwitchingProvider<>(1);
                  component.getAttendanceFormsUseCaseProvider = getAttendanceFormsUseCaseProvider;
                }
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider areFormsEditableUseCaseProvider = component2.areFormsEditableUseCaseProvider;
                if (areFormsEditableUseCaseProvider == null) {
                  areFormsEditableUseCaseProvider = component2.new SwitchingProvider<>(2);
                  component2.areFormsEditableUseCaseProvider = areFormsEditableUseCaseProvider;
                }
                DaggerAppComponent component3 = activityComponent.retainedComponent().appComponent();
                Provider finalizeFormsAllowedUseCaseProvider = component3.finalizeFormsAllowedUseCaseProvider;
                if (finalizeFormsAllowedUseCaseProvider == null) {
                  finalizeFormsAllowedUseCaseProvider = component3.new SwitchingProvider<>(3);
                  component3.finalizeFormsAllowedUseCaseProvider = finalizeFormsAllowedUseCaseProvider;
                }
                DaggerAppComponent component4 = activityComponent.retainedComponent().appComponent();
                Provider validateAttendanceFormsUseCaseProvider = component4.validateAttendanceFormsUseCaseProvider;
                if (validateAttendanceFormsUseCaseProvider == null) {
                  validateAttendanceFormsUseCaseProvider = component4.new SwitchingProvider<>(4);
                  component4.validateAttendanceFormsUseCaseProvider = validateAttendanceFormsUseCaseProvider;
                }
                DaggerAppComponent component5 = activityComponent.retainedComponent().appComponent();
                Provider formRepositoryHolderProvider = component5.formRepositoryHolderProvider;
                if (formRepositoryHolderProvider == null) {
                  formRepositoryHolderProvider = component5.new SwitchingProvider<>(5);
                  component5.formRepositoryHolderProvider = formRepositoryHolderProvider;
                }
                DaggerAppComponent component6 = activityComponent.retainedComponent().appComponent();
                Provider formTimeUseCaseProvider = component6.formTimeUseCaseProvider;
                if (formTimeUseCaseProvider == null) {
                  formTimeUseCaseProvider = component6.new SwitchingProvider<>(6);
                  component6.formTimeUseCaseProvider = formTimeUseCaseProvider;
                }
                // The factory stores six providers. Each get() on them runs the matching root
                // case, and ids 1 to 6 build new objects every time.
                return (T) new AttendanceFormsViewModelFactory(getAttendanceFormsUseCaseProvider, areFormsEditableUseCaseProvider, finalizeFormsAllowedUseCaseProvider, validateAttendanceFormsUseCaseProvider, formRepositoryHolderProvider, formTimeUseCaseProvider);
              }
            case 2:
              {
                // The attendance main factory shares settingsStoreProvider (root id 12) and
                // getLocationUseCaseProvider (root id 13) with case 10, because both read and fill
                // the same root fields.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider attendanceRecordSourceProvider = component.attendanceRecordSourceProvider;
                if (attendanceRecordSourceProvider == null) {
                  attendanceRecordSourceProvider = component.new SwitchingProvider<>(10);
                  component.attendanceRecordSourceProvider = attendanceRecordSourceProvider;
                }
                Provider attendanceValidatorProvider = DaggerAppComponent.attendanceValidatorProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider settingsStoreProvider = component2.settingsStoreProvider;
                if (settingsStoreProvider == null) {
                  settingsStoreProvider = component2.new SwitchingProvider<>(12);
                  component2.settingsStoreProvider = settingsStoreProvider;
                }
                DaggerAppComponent component3 = activityComponent.retainedComponent().appComponent();
                Provider getLocationUseCaseProvider = component3.getLocationUseCaseProvider;
                if (getLocationUseCaseProvider == null) {
                  getLocationUseCaseProvider = component3.new SwitchingProvider<>(13);
                  component3.getLocationUseCaseProvider = getLocationUseCaseProvider;
                }
                return (T) new AttendanceMainViewModelFactory(applicationProvider, pplusDbProvider, preferencesProvider, timeProviderProvider, attendanceRecordSourceProvider, attendanceValidatorProvider, settingsStoreProvider, getLocationUseCaseProvider);
              }
            case 3:
              {
                // The change-password factory takes five root providers, among them request
                // parameters (root id 14) for building requests.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                Provider requestParamProviderProvider = DaggerAppComponent.requestParamProviderProvider(activityComponent.retainedComponent().appComponent());
                return (T) new ChangePasswordViewModelFactory(applicationProvider, pplusDbProvider, preferencesProvider, timeProviderProvider, requestParamProviderProvider);
              }
            case 4:
              {
                // Cases 4 and 5 take the same three providers and differ only in the factory
                // class.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider timetableDaoProvider = component.timetableDaoProvider;
                if (timetableDaoProvider == null) {
                  timetableDaoProvider = component.new SwitchingProvider<>(15);
                  component.timetableDaoProvider = timetableDaoProvider;
                }
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider storeVisitMapperProvider = component2.storeVisitMapperProvider;
                if (storeVisitMapperProvider == null) {
                  storeVisitMapperProvider = component2.new SwitchingProvider<>(16);
                  component2.storeVisitMapperProvider = storeVisitMapperProvider;
                }
                return (T) new DashboardDailyPerformanceViewModelFactory(timetableDaoProvider, timeProviderProvider, storeVisitMapperProvider);
              }
            case 5:
              {
                ActivityCImpl activityComponent = ActivityCImpl.this;
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider timetableDaoProvider = component.timetableDaoProvider;
                if (timetableDaoProvider == null) {
                  timetableDaoProvider = component.new SwitchingProvider<>(15);
                  component.timetableDaoProvider = timetableDaoProvider;
                }
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider storeVisitMapperProvider = component2.storeVisitMapperProvider;
                if (storeVisitMapperProvider == null) {
                  storeVisitMapperProvider = component2.new SwitchingProvider<>(16);
                  component2.storeVisitMapperProvider = storeVisitMapperProvider;
                }
                return (T) new DashboardPerformanceViewModelFactory(timetableDaoProvider, timeProviderProvider, storeVisitMapperProvider);
              }
            case 6:
              {
                // The dashboard factory takes seven providers, including root ids 17 to 20. Stats,
                // item list source, scheduled activities and requirement checker are each rebuilt
                // on every get(), while the database provider returns the singleton.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider dashboardStatsProvider = component.dashboardStatsProvider;
                if (dashboardStatsProvider == null) {
                  dashboardStatsProvider = component.new SwitchingProvider<>(17);
                  component.dashboardStatsProvider = dashboardStatsProvider;
                }
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider itemListSourceProvider = component2.itemListSourceProvider;
                if (itemListSourceProvider == null) {
                  itemListSourceProvider = component2.new SwitchingProvider<>(18);
                  component2.itemListSourceProvider = itemListSourceProvider;
                }
                DaggerAppComponent component3 = activityComponent.retainedComponent().appComponent();
                Provider scheduledActivityDataSourceProvider = component3.dashboardScheduledActivityDataSourceProvider;
                if (scheduledActivityDataSourceProvider == null) {
                  scheduledActivityDataSourceProvider = component3.new SwitchingProvider<>(19);
                  component3.dashboardScheduledActivityDataSourceProvider = scheduledActivityDataSourceProvider;
                }
                Provider attendanceValidatorProvider = DaggerAppComponent.attendanceValidatorProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component4 = activityComponent.retainedComponent().appComponent();
                Provider activityRequirementCheckerProvider = component4.activityRequirementCheckerProvider;
                if (activityRequirementCheckerProvider == null) {
                  activityRequirementCheckerProvider = component4.new SwitchingProvider<>(20);
                  component4.activityRequirementCheckerProvider = activityRequirementCheckerProvider;
                }
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                return (T) new DashboardViewModelFactory(dashboardStatsProvider, itemListSourceProvider, scheduledActivityDataSourceProvider, attendanceValidatorProvider, activityRequirementCheckerProvider, timeProviderProvider, pplusDbProvider);
              }
            case 7:
              {
                // The inventory transaction factory needs only the application and time providers.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                return (T) new InventoryTransactionViewModelFactory(applicationProvider, timeProviderProvider);
              }
            case 8:
              {
                // Ids 8 and 11 take the same five providers, including the inventory database
                // provider, so their view models can reach both databases.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider inventoryDatabaseProvider = DaggerAppComponent.inventoryModuleDatabaseProvider(activityComponent.retainedComponent().appComponent());
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                return (T) new InventoryViewModelFactory(applicationProvider, pplusDbProvider, inventoryDatabaseProvider, preferencesProvider, timeProviderProvider);
              }
            case 9:
              {
                // The itinerary factory draws on root ids 22 to 24, each building its own
                // DateRangeItemRepository on each get().
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider getDatesWithItineraryUseCaseProvider = component.getDatesWithItineraryUseCaseProvider;
                if (getDatesWithItineraryUseCaseProvider == null) {
                  getDatesWithItineraryUseCaseProvider = component.new SwitchingProvider<>(22);
                  component.getDatesWithItineraryUseCaseProvider = getDatesWithItineraryUseCaseProvider;
                }
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider getItinerariesForDateUseCaseProvider = component2.getItinerariesForDateUseCaseProvider;
                if (getItinerariesForDateUseCaseProvider == null) {
                  getItinerariesForDateUseCaseProvider = component2.new SwitchingProvider<>(23);
                  component2.getItinerariesForDateUseCaseProvider = getItinerariesForDateUseCaseProvider;
                }
                DaggerAppComponent component3 = activityComponent.retainedComponent().appComponent();
                Provider timedRepositoryUseCaseProvider = component3.timedRepositoryUseCaseProvider;
                if (timedRepositoryUseCaseProvider == null) {
                  timedRepositoryUseCaseProvider = component3.new SwitchingProvider<>(24);
                  component3.timedRepositoryUseCaseProvider = timedRepositoryUseCaseProvider;
                }
                return (T) new ItineraryViewModelFactory(applicationProvider, pplusDbProvider, timeProviderProvider, getDatesWithItineraryUseCaseProvider, getItinerariesForDateUseCaseProvider, timedRepositoryUseCaseProvider);
              }
            case 10:
              {
                // The overtime factory takes the settings store (root id 12), whose every get()
                // builds a new OvertimeValidator with a new attendance state store.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider settingsStoreProvider = component.settingsStoreProvider;
                if (settingsStoreProvider == null) {
                  settingsStoreProvider = component.new SwitchingProvider<>(12);
                  component.settingsStoreProvider = settingsStoreProvider;
                }
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider getLocationUseCaseProvider = component2.getLocationUseCaseProvider;
                if (getLocationUseCaseProvider == null) {
                  getLocationUseCaseProvider = component2.new SwitchingProvider<>(13);
                  component2.getLocationUseCaseProvider = getLocationUseCaseProvider;
                }
                return (T) new LogOvertimeViewModelFactory(applicationProvider, pplusDbProvider, preferencesProvider, settingsStoreProvider, timeProviderProvider, getLocationUseCaseProvider);
              }
            case 11:
              {
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider inventoryDatabaseProvider = DaggerAppComponent.inventoryModuleDatabaseProvider(activityComponent.retainedComponent().appComponent());
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                return (T) new ManageDatabaseViewModelFactory(applicationProvider, pplusDbProvider, inventoryDatabaseProvider, preferencesProvider, timeProviderProvider);
              }
            case 12:
              {
                // The message thread factory: loadMessagesUseCaseProvider is cached on this
                // activity component (id 13), while the other use case providers live on the root.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider sessionUseCaseProvider = component.sessionUseCaseProvider;
                if (sessionUseCaseProvider == null) {
                  sessionUseCaseProvider = component.new SwitchingProvider<>(25);
                  component.sessionUseCaseProvider = sessionUseCaseProvider;
                }
                Provider loadMessagesUseCaseProvider = activityComponent.loadMessagesUseCaseProvider;
                if (loadMessagesUseCaseProvider == null) {
                  loadMessagesUseCaseProvider = activityComponent.new ViewModelSwitchingProvider<>(13);
                  activityComponent.loadMessagesUseCaseProvider = loadMessagesUseCaseProvider;
                }
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider repositoryUseCaseProvider = component2.repositoryUseCaseProvider;
                if (repositoryUseCaseProvider == null) {
                  repositoryUseCaseProvider = component2.new SwitchingProvider<>(26);
                  component2.repositoryUseCaseProvider = repositoryUseCaseProvider;
                }
                Provider requestParamProviderProvider = DaggerAppComponent.requestParamProviderProvider(activityComponent.retainedComponent().appComponent());
                return (T) new MessageThreadViewModelFactory(applicationProvider, pplusDbProvider, timeProviderProvider, sessionUseCaseProvider, loadMessagesUseCaseProvider, repositoryUseCaseProvider, requestParamProviderProvider);
              }
            case 13:
              {
                // A use case, not a factory: GetItineraryUseCase over a new message repository.
                // Cases 12 and 21 share it through the activity's loadMessagesUseCaseProvider
                // field.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                return (T) new GetItineraryUseCase(activityComponent.retainedComponent().appComponent().messageRepository());
              }
            case 14:
              {
                // The messages list factory needs only the application and the profile use case
                // (root id 27).
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider profileUseCaseProvider = component.profileUseCaseProvider;
                if (profileUseCaseProvider == null) {
                  profileUseCaseProvider = component.new SwitchingProvider<>(27);
                  component.profileUseCaseProvider = profileUseCaseProvider;
                }
                return (T) new MessagesViewModelFactory(applicationProvider, profileUseCaseProvider);
              }
            case 15:
              {
                // The near-expiry, PSM and share-of-shelf factories (cases 15, 18 and 24) take the
                // same three providers, passed in the same order.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                return (T) new NearExpiryTransactionViewModelFactory(applicationProvider, timeProviderProvider, preferencesProvider);
              }
            case 16:
              {
                // Cases 16 and 17 share the OSA rules (root id 28) and DAO (root id 29) providers;
                // case 17 adds preferences and time. The list factory's constructor takes the DAO
                // provider before the rules provider, the reverse of the order they are looked up
                // in.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider osaRulesProvider = component.osaRulesProvider;
                if (osaRulesProvider == null) {
                  osaRulesProvider = component.new SwitchingProvider<>(28);
                  component.osaRulesProvider = osaRulesProvider;
                }
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider osaTransactionDaoProvider = component2.osaTransactionDaoProvider;
                if (osaTransactionDaoProvider == null) {
                  osaTransactionDaoProvider = component2.new SwitchingProvider<>(29);
                  component2.osaTransactionDaoProvider = osaTransactionDaoProvider;
                }
                return (T) new OsaListViewModelFactory(applicationProvider, osaTransactionDaoProvider, osaRulesProvider);
              }
            case 17:
              {
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider osaRulesProvider = component.osaRulesProvider;
                if (osaRulesProvider == null) {
                  osaRulesProvider = component.new SwitchingProvider<>(28);
                  component.osaRulesProvider = osaRulesProvider;
                }
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider osaTransactionDaoProvider = component2.osaTransactionDaoProvider;
                if (osaTransactionDaoProvider == null) {
                  osaTransactionDaoProvider = component2.new SwitchingProvider<>(29);
                  component2.osaTransactionDaoProvider = osaTransactionDaoProvider;
                }
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                return (T) new OsaTransactionViewModelFactory(applicationProvider, osaTransactionDaoProvider, osaRulesProvider, preferencesProvider, timeProviderProvider);
              }
            case 18:
              {
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                return (T) new PsmViewModelFactory(applicationProvider, timeProviderProvider, preferencesProvider);
              }
            case 19:
              {
                // The select-activity factory mixes root providers (ids 30 to 32 and 11) with the
                // activity-cached id 20.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider getAttendanceActivitiesToAddUseCaseProvider = component.getAttendanceActivitiesToAddUseCaseProvider;
                if (getAttendanceActivitiesToAddUseCaseProvider == null) {
                  getAttendanceActivitiesToAddUseCaseProvider = component.new SwitchingProvider<>(30);
                  component.getAttendanceActivitiesToAddUseCaseProvider = getAttendanceActivitiesToAddUseCaseProvider;
                }
                DaggerAppComponent component2 = activityComponent.retainedComponent().appComponent();
                Provider getStoreActivitiesToAddUseCaseProvider = component2.getStoreActivitiesToAddUseCaseProvider;
                if (getStoreActivitiesToAddUseCaseProvider == null) {
                  getStoreActivitiesToAddUseCaseProvider = component2.new SwitchingProvider<>(31);
                  component2.getStoreActivitiesToAddUseCaseProvider = getStoreActivitiesToAddUseCaseProvider;
                }
                DaggerAppComponent component3 = activityComponent.retainedComponent().appComponent();
                Provider areActivitiesFinalizedUseCaseProvider = component3.areActivitiesFinalizedUseCaseProvider;
                if (areActivitiesFinalizedUseCaseProvider == null) {
                  areActivitiesFinalizedUseCaseProvider = component3.new SwitchingProvider<>(32);
                  component3.areActivitiesFinalizedUseCaseProvider = areActivitiesFinalizedUseCaseProvider;
                }
                // The ActivityHasPropertiesUseCase provider (id 20) is cached on this activity
                // component, like id 13.
                Provider activityHasPropertiesUseCaseProvider = activityComponent.activityHasPropertiesUseCaseProvider;
                if (activityHasPropertiesUseCaseProvider == null) {
                  activityHasPropertiesUseCaseProvider = activityComponent.new ViewModelSwitchingProvider<>(20);
                  activityComponent.activityHasPropertiesUseCaseProvider = activityHasPropertiesUseCaseProvider;
                }
                Provider attendanceValidatorProvider = DaggerAppComponent.attendanceValidatorProvider(activityComponent.retainedComponent().appComponent());
                return (T) new SelectActivityViewModelFactory(applicationProvider, getAttendanceActivitiesToAddUseCaseProvider, getStoreActivitiesToAddUseCaseProvider, areActivitiesFinalizedUseCaseProvider, activityHasPropertiesUseCaseProvider, attendanceValidatorProvider);
              }
            case 20:
              {
                // A use case over a new activity item repository, returned fresh on each get().
                ActivityCImpl activityComponent = ActivityCImpl.this;
                return (T) new ActivityHasPropertiesUseCase(activityComponent.retainedComponent().appComponent().activityItemRepository());
              }
            case 21:
              {
                // The recipient factory shares loadMessagesUseCaseProvider with case 12, so both
                // view models draw from one provider object per activity.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider loadMessagesUseCaseProvider = activityComponent.loadMessagesUseCaseProvider;
                if (loadMessagesUseCaseProvider == null) {
                  loadMessagesUseCaseProvider = activityComponent.new ViewModelSwitchingProvider<>(13);
                  activityComponent.loadMessagesUseCaseProvider = loadMessagesUseCaseProvider;
                }
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider notificationUseCaseProvider = component.notificationUseCaseProvider;
                if (notificationUseCaseProvider == null) {
                  notificationUseCaseProvider = component.new SwitchingProvider<>(33);
                  component.notificationUseCaseProvider = notificationUseCaseProvider;
                }
                return (T) new SelectRecipientViewModelFactory(applicationProvider, pplusDbProvider, loadMessagesUseCaseProvider, notificationUseCaseProvider);
              }
            case 22:
              {
                // Cases 22 and 23 differ in that the sellout transaction factory also gets the
                // inventory database provider.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                return (T) new SelloutDailyTransactionViewModelFactory(applicationProvider, pplusDbProvider);
              }
            case 23:
              {
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider inventoryDatabaseProvider = DaggerAppComponent.inventoryModuleDatabaseProvider(activityComponent.retainedComponent().appComponent());
                return (T) new SelloutTransactionViewModelFactory(applicationProvider, pplusDbProvider, inventoryDatabaseProvider);
              }
            case 24:
              {
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                return (T) new ShareOfShelfTransactionViewModelFactory(applicationProvider, timeProviderProvider, preferencesProvider);
              }
            case 25:
              {
                // The splash factory takes seven providers; isInventoryActiveUseCaseProvider is
                // root id 34.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                Provider applicationProvider = DaggerAppComponent.applicationProvider(activityComponent.retainedComponent().appComponent());
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider inventoryDatabaseProvider = DaggerAppComponent.inventoryModuleDatabaseProvider(activityComponent.retainedComponent().appComponent());
                Provider requestParamProviderProvider = DaggerAppComponent.requestParamProviderProvider(activityComponent.retainedComponent().appComponent());
                Provider timeProviderProvider = DaggerAppComponent.timeProviderProvider(activityComponent.retainedComponent().appComponent());
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider isInventoryActiveUseCaseProvider = component.isInventoryActiveUseCaseProvider;
                if (isInventoryActiveUseCaseProvider == null) {
                  isInventoryActiveUseCaseProvider = component.new SwitchingProvider<>(34);
                  component.isInventoryActiveUseCaseProvider = isInventoryActiveUseCaseProvider;
                }
                return (T) new SplashViewModelFactory(applicationProvider, preferencesProvider, pplusDbProvider, inventoryDatabaseProvider, requestParamProviderProvider, timeProviderProvider, isInventoryActiveUseCaseProvider);
              }
            case 26:
              {
                // OsaLiveDataSourceImpl (root id 35) reads the inventory database, so a get() on
                // it may open that database for the first time.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider osaLiveDataSourceProvider = component.osaLiveDataSourceImplProvider;
                if (osaLiveDataSourceProvider == null) {
                  osaLiveDataSourceProvider = component.new SwitchingProvider<>(35);
                  component.osaLiveDataSourceImplProvider = osaLiveDataSourceProvider;
                }
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                return (T) new TransactionDetailsViewModelFactory(osaLiveDataSourceProvider, preferencesProvider);
              }
            case 27:
              {
                // The unsent-data factory takes the dashboard repository (root id 36), which opens
                // both databases when first asked.
                ActivityCImpl activityComponent = ActivityCImpl.this;
                DaggerAppComponent component = activityComponent.retainedComponent().appComponent();
                Provider dashboardRepositoryProvider = component.dashboardRepositoryImplProvider;
                if (dashboardRepositoryProvider == null) {
                  dashboardRepositoryProvider = component.new SwitchingProvider<>(36);
                  component.dashboardRepositoryImplProvider = dashboardRepositoryProvider;
                }
                Provider pplusDbProvider = DaggerAppComponent.pplusDbProvider(activityComponent.retainedComponent().appComponent());
                Provider preferencesProvider = DaggerAppComponent.preferencesProvider(activityComponent.retainedComponent().appComponent());
                return (T) new UnsentDataViewModelFactory(dashboardRepositoryProvider, pplusDbProvider, preferencesProvider);
              }
            case 28:
              {
                // Reaches the root through DaggerAppComponent.this instead of
                // retainedComponent().appComponent(); both give the same object, so the cached
                // provider field is shared with other paths.
                DaggerAppComponent component = DaggerAppComponent.this;
                Provider transactionMessageDaoProvider = component.transactionMessageDaoImplProvider;
                if (transactionMessageDaoProvider == null) {
                  transactionMessageDaoProvider = component.new SwitchingProvider<>(37);
                  component.transactionMessageDaoImplProvider = transactionMessageDaoProvider;
                }
                return (T) new VoidedTransactionViewModelFactory(transactionMessageDaoProvider);
              }
            default:
              // Any id outside 0 to 28 is rejected with its number.
              throw new AssertionError(id);
          }
        }
      }

      /**
       * Fragment-level injector. It keeps the fragment so its view model factory can use
       * getArguments() as defaults.
       */
      public final class FragmentCImpl extends FeatureComponent {
        public final Fragment fragment;

        public FragmentCImpl(Fragment fragment) {
          this.fragment = fragment;
        }

        @Override
        public void injectWelraVikTaggingFragment(WelraVikTaggingFragment fragment) {
          fragment.timeProvider = AppUtils.createDefaultPolicy();
          fragment.mPrefs = DaggerAppComponent.this.preferences();
          fragment.db = DaggerAppComponent.this.database();
          // The location use case is built at injection, with the repository chosen from the
          // current device state.
          fragment.getLocationUpdatesUseCase = DaggerAppComponent.getLocationUseCase(DaggerAppComponent.this);
        }

        @Override
        public void attachFormsMain(FormsMainFragment fragment) {
          // The forms main fragment gets the database and preference singletons.
          fragment.database = DaggerAppComponent.this.database();
          fragment.preferences = DaggerAppComponent.this.preferences();
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
          // Unlike the activity version, this passes a real fragment factory set: the fragment's
          // own HiltViewModelFactory, which uses the fragment's arguments as defaults, next to the
          // activity's factories.
          Application application = ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAppComponent.this.applicationContextModule);
          ImmutableSet emptySet = ImmutableSet.of();
          ActivityCImpl activityComponent = ActivityCImpl.this;
          // The view model builder comes from this activity's retained component, the same class
          // the activity-level method creates directly.
          ViewModelCBuilder builder = activityComponent.retainedComponent().new ViewModelCBuilder();
          Set<ViewModelProvider.Factory> activityFactories = activityComponent.defaultActivityViewModelFactories();
          Fragment fragment = this.fragment;
          Application fragmentApplication = ApplicationContextModule_ProvideApplicationFactory.provideApplication(DaggerAppComponent.this.applicationContextModule);
          // The map is rebuilt here, but its providers are the activity component's cached fields,
          // so a fragment and its activity share the same provider objects.
          Map viewModelFactories = ActivityCImpl.this.viewModelFactoryMap();
          // getArguments() may return null, and the SavedStateViewModelFactory then starts view
          // models with no default arguments.
          Bundle arguments = fragment.getArguments();
          SavedStateViewModelFactory delegate = new SavedStateViewModelFactory(fragmentApplication, fragment, arguments);
          HiltViewModelFactory factory = new HiltViewModelFactory(fragment, arguments, delegate, viewModelFactories);
          Set<ViewModelProvider.Factory> fragmentFactories = ImmutableSet.<ViewModelProvider.Factory>of(factory);
          return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(application, emptySet, builder, activityFactories, fragmentFactories);
        }

        public void injectRecordListFragment(RecordListFragment fragment) {
          // The record list fragment reads only the database singleton.
          fragment.db = DaggerAppComponent.this.database();
        }

        @Override
        public void onShareOfShelfReady(ShareOfShelfMainFragment fragment) {
          // Only the preference store; the share-of-shelf fragment opens neither database through
          // this injector.
          fragment.prefs = DaggerAppComponent.this.preferences();
        }

        @Override
        public void onSwapDialogReady(SwapScheduleRequestDialog dialog) {
          // The schedule dialogs below each get the database singleton and a time source, in the
          // same two steps.
          dialog.db = DaggerAppComponent.this.database();
          dialog.timeProvider = AppUtils.createDefaultPolicy();
        }

        @Override
        public void inject(ScheduleFragment fragment) {
          fragment.db = DaggerAppComponent.this.database();
          fragment.timeProvider = AppUtils.createDefaultPolicy();
        }

        @Override
        public void onFragmentReady(NearExpiryListFragment fragment) {
          // The near-expiry list gets the preference store and a time source.
          fragment.prefs = DaggerAppComponent.this.preferences();
          fragment.timeProvider = AppUtils.createDefaultPolicy();
        }

        @Override
        public void injectLeaveMainFragment(LeaveMainFragment fragment) {
          // The leave and day-off fragments need only the database.
          fragment.db = DaggerAppComponent.this.database();
        }

        @Override
        public void attach(TimeSheetMainFragment fragment) {
          // The timesheet fragment gets the database, the preference store and a time source.
          fragment.db = DaggerAppComponent.this.database();
          fragment.preferences = DaggerAppComponent.this.preferences();
          fragment.timeProvider = AppUtils.createDefaultPolicy();
        }

        @Override
        public void attach(BreakListFragment fragment) {
          // The break list reads only the database singleton.
          fragment.db = DaggerAppComponent.this.database();
        }

        @Override
        public void onDetailShown(ScheduleDetailDialog dialog) {
          dialog.db = DaggerAppComponent.this.database();
          dialog.timeProvider = AppUtils.createDefaultPolicy();
        }

        @Override
        public void inject(AttendanceMainFragment fragment) {
          // The attendance main fragment gets the stores directly; its view model comes through
          // activity-level id 2 instead.
          fragment.db = DaggerAppComponent.this.database();
          fragment.prefs = DaggerAppComponent.this.preferences();
          fragment.timeProvider = AppUtils.createDefaultPolicy();
        }

        @Override
        public void bind(ActivityListFragment fragment) {
          // activityItemRepository() runs twice below, for timeHolder and useCase, giving two
          // repositories over the same database. The requirement checker and activityRepository
          // also hold separate ActivityRepository objects.
          fragment.requirementChecker = DaggerAppComponent.activityRequirementChecker(DaggerAppComponent.this);
          fragment.activityRepository = DaggerAppComponent.this.activityProvider();
          fragment.db = DaggerAppComponent.this.database();
          fragment.validateUseCase = DaggerAppComponent.this.validateAttendanceActivitiesUseCase();
          fragment.timeHolder = new ActivityTimeHolder(DaggerAppComponent.this.activityItemRepository(), AppUtils.createDefaultPolicy());
          // GetAnsweredActivitiesUseCase pairs an activity repository with a frequency repository;
          // both are new objects.
          fragment.useCase = new GetAnsweredActivitiesUseCase(DaggerAppComponent.this.activityItemRepository(), DaggerAppComponent.this.frequencyRepository());
        }

        @Override
        public void bindFragment(DayoffMainFragment fragment) {
          fragment.db = DaggerAppComponent.this.database();
        }

        @Override
        public void onRequestChanged(SelectedTimeRequestDialog dialog) {
          dialog.db = DaggerAppComponent.this.database();
          dialog.timeProvider = AppUtils.createDefaultPolicy();
        }

        public void injectInventorySettingsFragment(InventorySettingsFragment fragment) {
          DaggerAppComponent.this.inventoryDatabase();
          fragment.prefs = DaggerAppComponent.this.preferences();
        }

        @Override
        public void inject(AttendanceDetailsFragment fragment) {
          fragment.database = DaggerAppComponent.this.database();
        }

        @Override
        public void onFragmentReady(NotCarriedItemsFragment fragment) {
          fragment.prefs = DaggerAppComponent.this.preferences();
        }

        @Override
        public void inject(InventoryFragment fragment) {
          fragment.prefs = DaggerAppComponent.this.preferences();
        }

        @Override
        public void applyDayoff(DayoffChangeDialog dialog) {
          dialog.db = DaggerAppComponent.this.database();
          dialog.timeProvider = AppUtils.createDefaultPolicy();
        }

        public void injectSettingsFragment(SettingsFragment fragment) {
          // The settings fragment gets request parameters built from the same database and
          // preference singletons it receives directly.
          fragment.db = DaggerAppComponent.this.database();
          fragment.prefs = DaggerAppComponent.this.preferences();
          fragment.timeProvider = AppUtils.createDefaultPolicy();
          fragment.requestParamProvider = DaggerAppComponent.requestParamProvider(DaggerAppComponent.this);
        }

        @Override
        public void injectDashboardFragment(DashboardFragment fragment) {
          DaggerAppComponent.this.activityProvider();
          DaggerAppComponent.activityRequirementChecker(DaggerAppComponent.this);
        }

        @Override
        public void injectSelloutMainFragment(SelloutMainFragment fragment) {
          fragment.timeProvider = AppUtils.createDefaultPolicy();
          fragment.prefs = DaggerAppComponent.this.preferences();
          fragment.db = DaggerAppComponent.this.database();
        }

        @Override
        public void applySchedule(ScheduleChangeDialog dialog) {
          dialog.db = DaggerAppComponent.this.database();
          dialog.timeProvider = AppUtils.createDefaultPolicy();
        }

        @Override
        public void injectBreakFragment(BreakDialogFragment fragment) {
          // The break dialog gets a time policy, the preference singleton and the database
          // singleton.
          fragment.clock = AppUtils.createDefaultPolicy();
          fragment.attendanceRepository = DaggerAppComponent.this.preferences();
          fragment.database = DaggerAppComponent.this.database();
        }

        @Override
        public void injectOsaListFragment(OsaListFragment fragment) {
          // Builds the DAO and rules directly, the same kinds of objects root ids 29 and 28
          // produce, so the fragment holds its own instances instead of the view model factory's.
          Context context = ApplicationContextModule_ProvideContextFactory.provideContext(DaggerAppComponent.this.applicationContextModule);
          fragment.osaTransactionDao = new OsaTransactionDaoImpl(context);
          fragment.osaRules = DaggerAppComponent.osaRules(DaggerAppComponent.this);
          fragment.prefs = DaggerAppComponent.this.preferences();
        }

        @Override
        public void onRequestEdited(ExistingTimeRequestDialog dialog) {
          // The existing time request dialog gets the database singleton and a time source.
          dialog.db = DaggerAppComponent.this.database();
          dialog.timeProvider = AppUtils.createDefaultPolicy();
        }

        @Override
        public void inject3(PrivacyPolicyDialogFragment fragment) {
          // The privacy policy dialog gets the same four inputs as the settings fragment.
          fragment.db = DaggerAppComponent.this.database();
          fragment.preferences = DaggerAppComponent.this.preferences();
          fragment.timeProvider = AppUtils.createDefaultPolicy();
          fragment.requestParamProvider = DaggerAppComponent.requestParamProvider(DaggerAppComponent.this);
        }

        @Override
        public void inject(VoidedTransactionDialog dialog) {
          // The voided-transaction dialog needs only the preference store.
          dialog.preferences = DaggerAppComponent.this.preferences();
        }

        @Override
        public void inject(FormDetailsDialog dialog) {
          // The form details dialog reads only the database singleton.
          dialog.database = DaggerAppComponent.this.database();
        }

        @Override
        public void injectAttendanceForms(AttendanceFormsFragment fragment) {}

        @Override
        public void injectMessagesFragment(MessagesFragment fragment) {}

        @Override
        public void injectItineraryFragment(CalendarFragment fragment) {}
      }

      /**
       * One-shot builder; a fragment must be set before build().
       */
      public final class FragmentCBuilder implements FragmentComponentBuilder {
        public Fragment fragment;

        public FragmentCBuilder() {}

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          // A null fragment fails here with NullPointerException.
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public FragmentComponent build() {
          // Throws IllegalStateException naming Fragment if fragment(...) was never called.
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }

      /**
       * Returns the enclosing retained component. ViewModelSwitchingProvider and fragment code use
       * it to reach the root through appComponent().
       */
      final ActivityRetainedCImpl retainedComponent() {
        return ActivityRetainedCImpl.this;
      }
    }

    /**
     * One-shot builder for an activity component; the Activity must be set first.
     */
    public final class ActivityCBuilder implements ActivityComponentBuilder {
      public Activity activity;

      public ActivityCBuilder() {}

      @Override
      public ActivityCBuilder activity(Activity activity) {
        // A null activity fails here with NullPointerException.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public ActivityComponent build() {
        // Throws IllegalStateException naming Activity if activity(...) was skipped.
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityCImpl(activity);
      }
    }

    /**
     * Returns the root component that owns this retained component; all lookups through it land on
     * the same singletons.
     */
    final DaggerAppComponent appComponent() {
      return DaggerAppComponent.this;
    }
  }

  /**
   * Takes no arguments; build() creates a retained component whose only state is its empty
   * lifecycle slot.
   */
  public final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public ActivityRetainedCBuilder() {}

    @Override
    public ActivityRetainedComponent build() {
      return new ActivityRetainedCImpl();
    }
  }
}
