/*
 * Turns an inflated layout's root view into its data-binding object. A caller passes a layout
 * resource id and the root view. LAYOUT_IDS reduces the id to a constant from 1 to 54, and the
 * switch in the single-view getDataBinder checks that the view's tag reads "layout/<name>_0" for
 * that same layout. Only then does it construct the binding class paired with it. getLayoutId runs
 * the reverse path, from such a tag string back to the resource id, through InnerLayoutIdLookup,
 * and convertBrIdToString answers the one BR id through InnerBrLookup. All three tables are static
 * and filled in static initializers, and no method shown writes to them, so each layout needs a
 * constant, a LAYOUT_IDS entry, a switch case and a tag entry kept in step.
 */
package com.peldato.pplus2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.ui.binding.AttendanceBinding;
import app.ui.binding.AutoTimeOutActivityBinding;
import app.ui.binding.CalendarEntryBinding;
import app.ui.binding.CameraBinding;
import app.ui.binding.CardDashboardPerformanceWidgetBinding;
import app.ui.binding.CardTextBinding;
import app.ui.binding.ChangePasswordBinding;
import app.ui.binding.CycleDescriptionBinding;
import app.ui.binding.DashboardBinding;
import app.ui.binding.DashboardFragmentBinding;
import app.ui.binding.DashboardTableBindingImpl;
import app.ui.binding.EmptyStateBindingImpl;
import app.ui.binding.EmptyStateListBinding;
import app.ui.binding.ExpandableListBinding;
import app.ui.binding.FinalizeBinding;
import app.ui.binding.FragmentAddSelloutItemBinding;
import app.ui.binding.ImeiScanBinding;
import app.ui.binding.ItemAttendanceFormBinding;
import app.ui.binding.ItemDetailBindingImpl;
import app.ui.binding.ItemInfoBinding;
import app.ui.binding.ItemListBinding;
import app.ui.binding.ItemSearchBindingImpl;
import app.ui.binding.ItemSelectionBinding;
import app.ui.binding.ItemSummaryBinding;
import app.ui.binding.ItemsTabsBinding;
import app.ui.binding.ListBinding;
import app.ui.binding.ListItemBinding;
import app.ui.binding.LeaveDetailBinding;
import app.ui.binding.LogOvertimeBinding;
import app.ui.binding.ModuleStoreBindingImpl;
import app.ui.binding.NearExpiryBinding;
import app.ui.binding.OsaActivityBinding;
import app.ui.binding.PasswordConfirmBinding;
import app.ui.binding.PerformanceCardBinding;
import app.ui.binding.PhotoFormBinding;
import app.ui.binding.PolicyBinding;
import app.ui.binding.RadioFabBinding;
import app.ui.binding.RequiredSubtitleBinding;
import app.ui.binding.ScannerBinding;
import app.ui.binding.SellOutBinding;
import app.ui.binding.SelloutDetailBinding;
import app.ui.binding.SelloutListBinding;
import app.ui.binding.SelloutMainBinding;
import app.ui.binding.SelloutTransactionListBinding;
import app.ui.binding.ShelfListBinding;
import app.ui.binding.SummaryItemsBinding;
import app.ui.binding.StoreListBinding;
import app.ui.binding.TabPagerBinding;
import app.ui.binding.TermsBinding;
import app.ui.binding.TitleCardBinding;
import app.ui.binding.TransactionListBindingImpl;
import app.ui.binding.TransactionListScreenBinding;
import app.ui.binding.UpdateBinding;
import app.ui.binding.VoidedTransactionsBinding;
import app.util3.StringUtils;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps each layout resource in R.layout to a binding class. LAYOUT_IDS turns the resource id into
 * one of the small constants below, and the switch in getDataBinder picks the binding for that constant. A
 * layout missing from LAYOUT_IDS gets no binding here: both getDataBinder forms return null for it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * These constants must stay distinct and greater than zero. SparseIntArray.get returns 0 for a
   * key it does not hold, and both getDataBinder forms treat any value of 0 or less as "not mapped". A layout given
   * 0 would be silently ignored.
   */
  private static final int LAYOUT_ACTIVITYAUTOTIMEOUT = 1;

  /**
   * The constants follow the alphabetical order of the layout names and run 1 through 54 with no
   * gaps or repeats. A new layout can take 55 without renumbering the others, because the lookup
   * and the switch only need the values to be distinct and positive.
   */
  private static final int LAYOUT_ACTIVITYCAMERA = 2;

  /**
   * activity_camera_scanner has its own constant even though its name starts with activity_camera.
   * The two layouts are told apart by resource id and by exact tag, never by name prefix.
   */
  private static final int LAYOUT_ACTIVITYCAMERASCANNER = 3;

  private static final int LAYOUT_ACTIVITYCHANGEPASSWORD = 4;

  private static final int LAYOUT_ACTIVITYCONFIRMPASSWORD = 5;

  private static final int LAYOUT_ACTIVITYDASHBOARDDAILYPERFORMANCE = 6;

  private static final int LAYOUT_ACTIVITYDASHBOARDPERFORMANCE = 7;

  private static final int LAYOUT_ACTIVITYHELP = 8;

  private static final int LAYOUT_ACTIVITYINVENTORYAREAS = 9;

  private static final int LAYOUT_ACTIVITYINVENTORYSEARCH = 10;

  private static final int LAYOUT_ACTIVITYITEMQUANTITY = 11;

  private static final int LAYOUT_ACTIVITYLOGOVERTIME = 12;

  private static final int LAYOUT_ACTIVITYMULTISELECT = 13;

  private static final int LAYOUT_ACTIVITYOSA = 14;

  private static final int LAYOUT_ACTIVITYPRIVACYPOLICY = 15;

  private static final int LAYOUT_ACTIVITYPSM = 16;

  private static final int LAYOUT_ACTIVITYREFERENCENUMBER = 17;

  private static final int LAYOUT_ACTIVITYREPORT = 18;

  private static final int LAYOUT_ACTIVITYSELECTITEMEXPANDABLE = 19;

  private static final int LAYOUT_ACTIVITYSHAREOFSHELF = 20;

  private static final int LAYOUT_ACTIVITYSINGLESELECT = 21;

  private static final int LAYOUT_ACTIVITYTRANSACTIONDETAILS = 22;

  /**
   * The v2 belongs to the resource name, and the tag string checked for this constant carries the
   * same v2 just before the _0 suffix.
   */
  private static final int LAYOUT_ACTIVITYVIEWLEAVEV2 = 23;

  /**
   * The activity layouts end at 23; from here on the constants cover the card, cell, content,
   * dialog, fragment, item and voided layouts, still in name order.
   */
  private static final int LAYOUT_CARDDASHBOARDPAGEDWIDGET = 24;

  private static final int LAYOUT_CARDDASHBOARDPERFORMANCEWIDGET = 25;

  private static final int LAYOUT_CARDDASHBOARDSCHEDULEDACTIVITIES = 26;

  private static final int LAYOUT_CARDDASHBOARDTEXTWIDGET = 27;

  private static final int LAYOUT_CARDSELLOUTTEXTWIDGET = 28;

  private static final int LAYOUT_CELLSELLOUTFIELD = 29;

  private static final int LAYOUT_CELLSELLOUTTRANSACTION = 30;

  private static final int LAYOUT_CELLSELLOUTTRANSACTIONHEADER = 31;

  private static final int LAYOUT_CONTENTEMPTYSTATE = 32;

  private static final int LAYOUT_CONTENTSELLOUTDASHBOARD = 33;

  private static final int LAYOUT_CONTENTSELLOUTTRANSACTIONLIST = 34;

  private static final int LAYOUT_DIALOGADDIMEI = 35;

  private static final int LAYOUT_DIALOGPRIVACYPOLICY = 36;

  private static final int LAYOUT_FRAGMENTADDSELLOUTITEM = 37;

  private static final int LAYOUT_FRAGMENTATTENDANCEFORMS = 38;

  private static final int LAYOUT_FRAGMENTATTENDANCEV2 = 39;

  private static final int LAYOUT_FRAGMENTDASHBOARD = 40;

  private static final int LAYOUT_FRAGMENTDASHBOARDSWIPEPAGE = 41;

  private static final int LAYOUT_FRAGMENTGPSTAGGING = 42;

  private static final int LAYOUT_FRAGMENTOSAMAIN = 43;

  private static final int LAYOUT_FRAGMENTSELLOUT = 44;

  private static final int LAYOUT_FRAGMENTSELLOUTDAILYTRANSACTIONSUMMARY = 45;

  private static final int LAYOUT_FRAGMENTSELLOUTTRANSACTIONDETAIL = 46;

  private static final int LAYOUT_FRAGMENTSHAREOFSHELFMAIN = 47;

  private static final int LAYOUT_ITEMATTENDANCEFORM = 48;

  private static final int LAYOUT_ITEMBASICLIST = 49;

  private static final int LAYOUT_ITEMEXPANDABLECHILD = 50;

  private static final int LAYOUT_ITEMRECYCLERSELECTION = 51;

  private static final int LAYOUT_ITEMSCHEDULEENTRY = 52;

  private static final int LAYOUT_VOIDEDTRANSACTIONDIALOG = 53;

  /**
   * 54 is the highest constant and equals the number of layouts mapped. The same number is used as
   * the starting capacity of LAYOUT_IDS and of the tag map.
   */
  private static final int LAYOUT_VOIDEDTRANSACTIONLAYOUT = 54;

  /**
   * Keyed by R.layout resource id and valued by the constants above, so get on an absent key
   * yields 0. The capacity of 54 only sizes the backing arrays up front, and SparseIntArray grows
   * past it if more entries are put. Being static, its contents are shared by every instance of
   * this mapper.
   */
  public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(54);

  static {
    // Each key must be paired with the constant whose case in getDataBinder checks that layout's tag. If a
    // resource id were paired with another layout's constant, its views would reach a case whose
    // tag test fails and would throw IllegalArgumentException.
    LAYOUT_IDS.put(R.layout.activity_auto_time_out, LAYOUT_ACTIVITYAUTOTIMEOUT);
    // put on a key already present replaces the older value. Listing one resource id twice would
    // therefore leave only the later constant in force, with no error raised.
    LAYOUT_IDS.put(R.layout.activity_camera, LAYOUT_ACTIVITYCAMERA);
    LAYOUT_IDS.put(R.layout.activity_camera_scanner, LAYOUT_ACTIVITYCAMERASCANNER);
    LAYOUT_IDS.put(R.layout.activity_change_password, LAYOUT_ACTIVITYCHANGEPASSWORD);
    LAYOUT_IDS.put(R.layout.activity_confirm_password, LAYOUT_ACTIVITYCONFIRMPASSWORD);
    LAYOUT_IDS.put(R.layout.activity_dashboard_daily_performance, LAYOUT_ACTIVITYDASHBOARDDAILYPERFORMANCE);
    LAYOUT_IDS.put(R.layout.activity_dashboard_performance, LAYOUT_ACTIVITYDASHBOARDPERFORMANCE);
    LAYOUT_IDS.put(R.layout.activity_help, LAYOUT_ACTIVITYHELP);
    LAYOUT_IDS.put(R.layout.activity_inventory_areas, LAYOUT_ACTIVITYINVENTORYAREAS);
    LAYOUT_IDS.put(R.layout.activity_inventory_search, LAYOUT_ACTIVITYINVENTORYSEARCH);
    LAYOUT_IDS.put(R.layout.activity_item_quantity, LAYOUT_ACTIVITYITEMQUANTITY);
    LAYOUT_IDS.put(R.layout.activity_log_overtime, LAYOUT_ACTIVITYLOGOVERTIME);
    LAYOUT_IDS.put(R.layout.activity_multi_select, LAYOUT_ACTIVITYMULTISELECT);
    LAYOUT_IDS.put(R.layout.activity_osa, LAYOUT_ACTIVITYOSA);
    LAYOUT_IDS.put(R.layout.activity_privacy_policy, LAYOUT_ACTIVITYPRIVACYPOLICY);
    LAYOUT_IDS.put(R.layout.activity_psm, LAYOUT_ACTIVITYPSM);
    LAYOUT_IDS.put(R.layout.activity_reference_number, LAYOUT_ACTIVITYREFERENCENUMBER);
    LAYOUT_IDS.put(R.layout.activity_report, LAYOUT_ACTIVITYREPORT);
    LAYOUT_IDS.put(R.layout.activity_select_item_expandable, LAYOUT_ACTIVITYSELECTITEMEXPANDABLE);
    LAYOUT_IDS.put(R.layout.activity_share_of_shelf, LAYOUT_ACTIVITYSHAREOFSHELF);
    LAYOUT_IDS.put(R.layout.activity_single_select, LAYOUT_ACTIVITYSINGLESELECT);
    LAYOUT_IDS.put(R.layout.activity_transaction_details, LAYOUT_ACTIVITYTRANSACTIONDETAILS);
    LAYOUT_IDS.put(R.layout.activity_view_leave_v2, LAYOUT_ACTIVITYVIEWLEAVEV2);
    LAYOUT_IDS.put(R.layout.card_dashboard_paged_widget, LAYOUT_CARDDASHBOARDPAGEDWIDGET);
    LAYOUT_IDS.put(R.layout.card_dashboard_performance_widget, LAYOUT_CARDDASHBOARDPERFORMANCEWIDGET);
    LAYOUT_IDS.put(R.layout.card_dashboard_scheduled_activities, LAYOUT_CARDDASHBOARDSCHEDULEDACTIVITIES);
    LAYOUT_IDS.put(R.layout.card_dashboard_text_widget, LAYOUT_CARDDASHBOARDTEXTWIDGET);
    LAYOUT_IDS.put(R.layout.card_sellout_text_widget, LAYOUT_CARDSELLOUTTEXTWIDGET);
    LAYOUT_IDS.put(R.layout.cell_sellout_field, LAYOUT_CELLSELLOUTFIELD);
    LAYOUT_IDS.put(R.layout.cell_sellout_transaction, LAYOUT_CELLSELLOUTTRANSACTION);
    LAYOUT_IDS.put(R.layout.cell_sellout_transaction_header, LAYOUT_CELLSELLOUTTRANSACTIONHEADER);
    LAYOUT_IDS.put(R.layout.content_empty_state, LAYOUT_CONTENTEMPTYSTATE);
    LAYOUT_IDS.put(R.layout.content_sellout_dashboard, LAYOUT_CONTENTSELLOUTDASHBOARD);
    LAYOUT_IDS.put(R.layout.content_sellout_transaction_list, LAYOUT_CONTENTSELLOUTTRANSACTIONLIST);
    LAYOUT_IDS.put(R.layout.dialog_add_imei, LAYOUT_DIALOGADDIMEI);
    LAYOUT_IDS.put(R.layout.dialog_privacy_policy, LAYOUT_DIALOGPRIVACYPOLICY);
    LAYOUT_IDS.put(R.layout.fragment_add_sellout_item, LAYOUT_FRAGMENTADDSELLOUTITEM);
    LAYOUT_IDS.put(R.layout.fragment_attendance_forms, LAYOUT_FRAGMENTATTENDANCEFORMS);
    LAYOUT_IDS.put(R.layout.fragment_attendance_v2, LAYOUT_FRAGMENTATTENDANCEV2);
    LAYOUT_IDS.put(R.layout.fragment_dashboard, LAYOUT_FRAGMENTDASHBOARD);
    LAYOUT_IDS.put(R.layout.fragment_dashboard_swipe_page, LAYOUT_FRAGMENTDASHBOARDSWIPEPAGE);
    LAYOUT_IDS.put(R.layout.fragment_gps_tagging, LAYOUT_FRAGMENTGPSTAGGING);
    LAYOUT_IDS.put(R.layout.fragment_osa_main, LAYOUT_FRAGMENTOSAMAIN);
    LAYOUT_IDS.put(R.layout.fragment_sellout, LAYOUT_FRAGMENTSELLOUT);
    LAYOUT_IDS.put(R.layout.fragment_sellout_daily_transaction_summary, LAYOUT_FRAGMENTSELLOUTDAILYTRANSACTIONSUMMARY);
    LAYOUT_IDS.put(R.layout.fragment_sellout_transaction_detail, LAYOUT_FRAGMENTSELLOUTTRANSACTIONDETAIL);
    LAYOUT_IDS.put(R.layout.fragment_share_of_shelf_main, LAYOUT_FRAGMENTSHAREOFSHELFMAIN);
    LAYOUT_IDS.put(R.layout.item_attendance_form, LAYOUT_ITEMATTENDANCEFORM);
    LAYOUT_IDS.put(R.layout.item_basic_list, LAYOUT_ITEMBASICLIST);
    LAYOUT_IDS.put(R.layout.item_expandable_child, LAYOUT_ITEMEXPANDABLECHILD);
    LAYOUT_IDS.put(R.layout.item_recycler_selection, LAYOUT_ITEMRECYCLERSELECTION);
    LAYOUT_IDS.put(R.layout.item_schedule_entry, LAYOUT_ITEMSCHEDULEENTRY);
    LAYOUT_IDS.put(R.layout.voided_transaction_dialog, LAYOUT_VOIDEDTRANSACTIONDIALOG);
    // This last entry brings the table to 54 keys. InnerLayoutIdLookup lists the same 54 layouts
    // in the same order, so adding or removing a layout here needs the same change in that map.
    LAYOUT_IDS.put(R.layout.voided_transaction_layout, LAYOUT_VOIDEDTRANSACTIONLAYOUT);
  }

  /**
   * Builds the binding for a single root view. The resource id picks a case, and the case demands
   * the matching root tag; a mismatch throws rather than returning a binding of the wrong type.
   * Ids outside LAYOUT_IDS return null without the tag being read. Each call constructs a new
   * binding object, and nothing is cached here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.activity_osa reads back 14, LAYOUT_ACTIVITYOSA. A resource id never put
    // into LAYOUT_IDS reads back 0 and goes straight to the final return null.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only once the layout is known to be mapped, so views of unmapped layouts
      // need no tag at all.
      final Object tag = view.getTag();
      // A mapped layout whose root has no tag fails here with a plain RuntimeException, before any
      // case is tried. This is a different error from the IllegalArgumentException thrown when a
      // tag is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no default branch. Every case either returns a binding or throws, so
      // control never falls from one case into the next, and each case body is braced to keep its
      // scope separate.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAUTOTIMEOUT: {
          // The literal is the receiver of equals, so the comparison works on a tag of any type. A
          // tag that is not a String with exactly this text, such as an Integer, fails the test
          // and leads to the throw below.
          if ("layout/activity_auto_time_out_0".equals(tag)) {
            return new AutoTimeOutActivityBinding(bindingComponent, view);
          }
          // Reached when the tag is present but names some other layout or variant. For example, a
          // view tagged "layout/activity_psm_0" passed with R.layout.activity_auto_time_out ends
          // here. The message names the expected layout and passes the received tag to
          // StringUtils.concatObject.
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_auto_time_out is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYCAMERA: {
          if ("layout/activity_camera_0".equals(tag)) {
            return new CameraBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_camera is invalid. Received: ", tag));
        }
        // The tag test is an exact match, so "layout/activity_camera_0" does not pass here despite
        // the shared activity_camera prefix. Each of the two camera layouts accepts only its own
        // tag.
        case  LAYOUT_ACTIVITYCAMERASCANNER: {
          if ("layout/activity_camera_scanner_0".equals(tag)) {
            return new ScannerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_camera_scanner is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYCHANGEPASSWORD: {
          if ("layout/activity_change_password_0".equals(tag)) {
            return new ChangePasswordBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_change_password is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYCONFIRMPASSWORD: {
          if ("layout/activity_confirm_password_0".equals(tag)) {
            return new PasswordConfirmBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_confirm_password is invalid. Received: ", tag));
        }
        // The binding class paired with a layout need not repeat the layout's name:
        // activity_dashboard_daily_performance yields StoreListBinding. Changing the pairing means
        // editing this case; the tables hold no class names.
        case  LAYOUT_ACTIVITYDASHBOARDDAILYPERFORMANCE: {
          if ("layout/activity_dashboard_daily_performance_0".equals(tag)) {
            return new StoreListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_dashboard_daily_performance is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYDASHBOARDPERFORMANCE: {
          if ("layout/activity_dashboard_performance_0".equals(tag)) {
            return new DashboardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_dashboard_performance is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYHELP: {
          if ("layout/activity_help_0".equals(tag)) {
            return new UpdateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_help is invalid. Received: ", tag));
        }
        // Some classes built here end in BindingImpl and others in Binding. The method returns
        // them all as ViewDataBinding, so a caller must cast to the type it expects.
        case  LAYOUT_ACTIVITYINVENTORYAREAS: {
          if ("layout/activity_inventory_areas_0".equals(tag)) {
            return new ModuleStoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_inventory_areas is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYINVENTORYSEARCH: {
          if ("layout/activity_inventory_search_0".equals(tag)) {
            return new ItemSearchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_inventory_search is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYITEMQUANTITY: {
          if ("layout/activity_item_quantity_0".equals(tag)) {
            return new ItemListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_item_quantity is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYLOGOVERTIME: {
          if ("layout/activity_log_overtime_0".equals(tag)) {
            return new LogOvertimeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_log_overtime is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYMULTISELECT: {
          if ("layout/activity_multi_select_0".equals(tag)) {
            return new ListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_multi_select is invalid. Received: ", tag));
        }
        // Trace: getDataBinder(c, root, R.layout.activity_osa), with root tagged
        // "layout/activity_osa_0", reads 14 from LAYOUT_IDS and lands here. It passes the equals
        // test and returns a new OsaActivityBinding built from c and root.
        case  LAYOUT_ACTIVITYOSA: {
          if ("layout/activity_osa_0".equals(tag)) {
            return new OsaActivityBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_osa is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYPRIVACYPOLICY: {
          if ("layout/activity_privacy_policy_0".equals(tag)) {
            return new PolicyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_privacy_policy is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYPSM: {
          if ("layout/activity_psm_0".equals(tag)) {
            return new ItemInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_psm is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYREFERENCENUMBER: {
          if ("layout/activity_reference_number_0".equals(tag)) {
            return new EmptyStateListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_reference_number is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYREPORT: {
          if ("layout/activity_report_0".equals(tag)) {
            return new TransactionListScreenBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_report is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSELECTITEMEXPANDABLE: {
          if ("layout/activity_select_item_expandable_0".equals(tag)) {
            return new ExpandableListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_select_item_expandable is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSHAREOFSHELF: {
          if ("layout/activity_share_of_shelf_0".equals(tag)) {
            return new NearExpiryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_share_of_shelf is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYSINGLESELECT: {
          if ("layout/activity_single_select_0".equals(tag)) {
            return new RadioFabBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_single_select is invalid. Received: ", tag));
        }
        case  LAYOUT_ACTIVITYTRANSACTIONDETAILS: {
          if ("layout/activity_transaction_details_0".equals(tag)) {
            return new ItemDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_transaction_details is invalid. Received: ", tag));
        }
        // The accepted tag keeps the _v2 of the resource name ahead of the trailing _0. It is the
        // full resource name plus _0, not a shortened form.
        case  LAYOUT_ACTIVITYVIEWLEAVEV2: {
          if ("layout/activity_view_leave_v2_0".equals(tag)) {
            return new LeaveDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for activity_view_leave_v2 is invalid. Received: ", tag));
        }
        case  LAYOUT_CARDDASHBOARDPAGEDWIDGET: {
          if ("layout/card_dashboard_paged_widget_0".equals(tag)) {
            return new TabPagerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for card_dashboard_paged_widget is invalid. Received: ", tag));
        }
        case  LAYOUT_CARDDASHBOARDPERFORMANCEWIDGET: {
          if ("layout/card_dashboard_performance_widget_0".equals(tag)) {
            return new CardDashboardPerformanceWidgetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for card_dashboard_performance_widget is invalid. Received: ", tag));
        }
        case  LAYOUT_CARDDASHBOARDSCHEDULEDACTIVITIES: {
          if ("layout/card_dashboard_scheduled_activities_0".equals(tag)) {
            return new ItemsTabsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for card_dashboard_scheduled_activities is invalid. Received: ", tag));
        }
        case  LAYOUT_CARDDASHBOARDTEXTWIDGET: {
          if ("layout/card_dashboard_text_widget_0".equals(tag)) {
            return new ItemSummaryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for card_dashboard_text_widget is invalid. Received: ", tag));
        }
        case  LAYOUT_CARDSELLOUTTEXTWIDGET: {
          if ("layout/card_sellout_text_widget_0".equals(tag)) {
            return new CardTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for card_sellout_text_widget is invalid. Received: ", tag));
        }
        // cell_sellout_field, cell_sellout_transaction and cell_sellout_transaction_header each
        // have their own constant and tag. A header root passed with the transaction layout's id
        // fails that case's exact tag test and throws.
        case  LAYOUT_CELLSELLOUTFIELD: {
          if ("layout/cell_sellout_field_0".equals(tag)) {
            return new SellOutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for cell_sellout_field is invalid. Received: ", tag));
        }
        case  LAYOUT_CELLSELLOUTTRANSACTION: {
          if ("layout/cell_sellout_transaction_0".equals(tag)) {
            return new TitleCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for cell_sellout_transaction is invalid. Received: ", tag));
        }
        case  LAYOUT_CELLSELLOUTTRANSACTIONHEADER: {
          if ("layout/cell_sellout_transaction_header_0".equals(tag)) {
            return new PerformanceCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for cell_sellout_transaction_header is invalid. Received: ", tag));
        }
        case  LAYOUT_CONTENTEMPTYSTATE: {
          if ("layout/content_empty_state_0".equals(tag)) {
            return new EmptyStateBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for content_empty_state is invalid. Received: ", tag));
        }
        case  LAYOUT_CONTENTSELLOUTDASHBOARD: {
          if ("layout/content_sellout_dashboard_0".equals(tag)) {
            return new DashboardTableBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for content_sellout_dashboard is invalid. Received: ", tag));
        }
        case  LAYOUT_CONTENTSELLOUTTRANSACTIONLIST: {
          if ("layout/content_sellout_transaction_list_0".equals(tag)) {
            return new SelloutTransactionListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for content_sellout_transaction_list is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGADDIMEI: {
          if ("layout/dialog_add_imei_0".equals(tag)) {
            return new ImeiScanBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for dialog_add_imei is invalid. Received: ", tag));
        }
        case  LAYOUT_DIALOGPRIVACYPOLICY: {
          if ("layout/dialog_privacy_policy_0".equals(tag)) {
            return new TermsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for dialog_privacy_policy is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTADDSELLOUTITEM: {
          if ("layout/fragment_add_sellout_item_0".equals(tag)) {
            return new FragmentAddSelloutItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_add_sellout_item is invalid. Received: ", tag));
        }
        // fragment_attendance_forms and fragment_attendance_v2 are separate layouts with separate
        // tags, so a root of one never passes the other's case.
        case  LAYOUT_FRAGMENTATTENDANCEFORMS: {
          if ("layout/fragment_attendance_forms_0".equals(tag)) {
            return new FinalizeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_attendance_forms is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTATTENDANCEV2: {
          if ("layout/fragment_attendance_v2_0".equals(tag)) {
            return new AttendanceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_attendance_v2 is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTDASHBOARD: {
          if ("layout/fragment_dashboard_0".equals(tag)) {
            return new DashboardFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_dashboard is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTDASHBOARDSWIPEPAGE: {
          if ("layout/fragment_dashboard_swipe_page_0".equals(tag)) {
            return new SummaryItemsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_dashboard_swipe_page is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTGPSTAGGING: {
          if ("layout/fragment_gps_tagging_0".equals(tag)) {
            return new PhotoFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_gps_tagging is invalid. Received: ", tag));
        }
        // Each case compares against a fixed literal. The keys in InnerLayoutIdLookup must be the
        // same strings, or getLayoutId and getDataBinder would disagree on which tags are valid.
        case  LAYOUT_FRAGMENTOSAMAIN: {
          if ("layout/fragment_osa_main_0".equals(tag)) {
            return new TransactionListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_osa_main is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSELLOUT: {
          if ("layout/fragment_sellout_0".equals(tag)) {
            return new SelloutMainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_sellout is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSELLOUTDAILYTRANSACTIONSUMMARY: {
          if ("layout/fragment_sellout_daily_transaction_summary_0".equals(tag)) {
            return new SelloutListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_sellout_daily_transaction_summary is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSELLOUTTRANSACTIONDETAIL: {
          if ("layout/fragment_sellout_transaction_detail_0".equals(tag)) {
            return new SelloutDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_sellout_transaction_detail is invalid. Received: ", tag));
        }
        case  LAYOUT_FRAGMENTSHAREOFSHELFMAIN: {
          if ("layout/fragment_share_of_shelf_main_0".equals(tag)) {
            return new ShelfListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for fragment_share_of_shelf_main is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMATTENDANCEFORM: {
          if ("layout/item_attendance_form_0".equals(tag)) {
            return new ItemAttendanceFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_attendance_form is invalid. Received: ", tag));
        }
        // item_basic_list yields ListItemBinding, while activity_multi_select yields ListBinding.
        // These are distinct classes, and each must be built from the view tree of its own layout.
        case  LAYOUT_ITEMBASICLIST: {
          if ("layout/item_basic_list_0".equals(tag)) {
            return new ListItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_basic_list is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMEXPANDABLECHILD: {
          if ("layout/item_expandable_child_0".equals(tag)) {
            return new ItemSelectionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_expandable_child is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMRECYCLERSELECTION: {
          if ("layout/item_recycler_selection_0".equals(tag)) {
            return new RequiredSubtitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_recycler_selection is invalid. Received: ", tag));
        }
        case  LAYOUT_ITEMSCHEDULEENTRY: {
          if ("layout/item_schedule_entry_0".equals(tag)) {
            return new CalendarEntryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for item_schedule_entry is invalid. Received: ", tag));
        }
        case  LAYOUT_VOIDEDTRANSACTIONDIALOG: {
          if ("layout/voided_transaction_dialog_0".equals(tag)) {
            return new VoidedTransactionsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for voided_transaction_dialog is invalid. Received: ", tag));
        }
        // This is the last case, for constant 54. A constant added after it also needs a case
        // here; without one, its layout would pass the positive check and the tag check, match no
        // case, and fall through to return null.
        case  LAYOUT_VOIDEDTRANSACTIONLAYOUT: {
          if ("layout/voided_transaction_layout_0".equals(tag)) {
            return new CycleDescriptionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException(StringUtils.concatObject("The tag for voided_transaction_layout is invalid. Received: ", tag));
        }
      }
    }
    // Reached when localizedLayoutId is 0 or less, that is, for a resource id absent from
    // LAYOUT_IDS, or when a positive value has no case. On the first path the view's tag is never
    // checked.
    return null;
  }

  /**
   * Form for layouts whose root is several views. Its tag check uses only the first view, and no
   * branch constructs a binding, so every call that does not throw returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so this form never throws for such
    // input, even with a mapped layout id.
    if(views == null || views.length == 0) {
      return null;
    }
    // As in the single-view form, unknown ids read back as 0 and skip the tag check.
    int localizedLayoutId = LAYOUT_IDS.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read; tags on the other views are not looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        // Same exception type and message as in the single-view form, so a tagless first root
        // fails the same way in both forms.
        throw new RuntimeException("view must have a tag");
      }
    }
    // A mapped layout with a tagged first view also ends here, with null; no layout in LAYOUT_IDS
    // is built from a view array.
    return null;
  }

  /**
   * Returns the mappers this one depends on. The list holds exactly one entry: the mapper from
   * androidx.databinding.library.baseAdapters, which the data-binding runtime can consult
   * alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single add below. Every call makes a new list and a new mapper
    // instance, so a caller that changes the returned list does not affect later results.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Looks a root tag ("layout/<name>_0") up to its layout resource, 0 for a tag of no data-bound
   * layout.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 at once and never touches InnerLayoutIdLookup, so such a call does not
    // initialize that class.
    if (tag == null) {
      return 0;
    }
    // The value stays an Integer so that a missing key shows up as null. Unboxing the map result
    // directly would throw NullPointerException for an unknown tag.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Example: "layout/activity_osa_0" gives R.layout.activity_osa, while "layout/activity_osa_1"
    // and plain "activity_osa" are not keys and give 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * The layouts declare no variables, so the only BR id is 0, "_all".
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key it lacks, so 0 yields "_all" and every other id
    // yields null.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holder class whose static block runs on first access to sKeys. That happens in the first
   * convertBrIdToString call, not when the outer mapper is loaded.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(1);

    static {
      // 0 is the only key, so the capacity of 1 given above is exact.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-resource map. Like InnerBrLookup, it is initialized on first use, which
   * here is the first getLayoutId call with a non-null tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are root tag strings and values are R.layout ids, the reverse of the direction used in
     * getDataBinder's tag checks. 54 is only an initial capacity; HashMap resizes as needed, so
     * the number of puts does not have to match it.
     */
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(54);

    static {
      // Each key is the resource name wrapped as "layout/" + name + "_0", the same text the
      // matching case in getDataBinder accepts. A key put twice would keep only its later value.
      sKeys.put("layout/activity_auto_time_out_0", R.layout.activity_auto_time_out);
      sKeys.put("layout/activity_camera_0", R.layout.activity_camera);
      sKeys.put("layout/activity_camera_scanner_0", R.layout.activity_camera_scanner);
      sKeys.put("layout/activity_change_password_0", R.layout.activity_change_password);
      sKeys.put("layout/activity_confirm_password_0", R.layout.activity_confirm_password);
      sKeys.put("layout/activity_dashboard_daily_performance_0", R.layout.activity_dashboard_daily_performance);
      sKeys.put("layout/activity_dashboard_performance_0", R.layout.activity_dashboard_performance);
      sKeys.put("layout/activity_help_0", R.layout.activity_help);
      sKeys.put("layout/activity_inventory_areas_0", R.layout.activity_inventory_areas);
      sKeys.put("layout/activity_inventory_search_0", R.layout.activity_inventory_search);
      sKeys.put("layout/activity_item_quantity_0", R.layout.activity_item_quantity);
      sKeys.put("layout/activity_log_overtime_0", R.layout.activity_log_overtime);
      sKeys.put("layout/activity_multi_select_0", R.layout.activity_multi_select);
      sKeys.put("layout/activity_osa_0", R.layout.activity_osa);
      sKeys.put("layout/activity_privacy_policy_0", R.layout.activity_privacy_policy);
      sKeys.put("layout/activity_psm_0", R.layout.activity_psm);
      sKeys.put("layout/activity_reference_number_0", R.layout.activity_reference_number);
      sKeys.put("layout/activity_report_0", R.layout.activity_report);
      sKeys.put("layout/activity_select_item_expandable_0", R.layout.activity_select_item_expandable);
      sKeys.put("layout/activity_share_of_shelf_0", R.layout.activity_share_of_shelf);
      sKeys.put("layout/activity_single_select_0", R.layout.activity_single_select);
      sKeys.put("layout/activity_transaction_details_0", R.layout.activity_transaction_details);
      // As in the switch, the key carries the full resource name, _v2 included.
      sKeys.put("layout/activity_view_leave_v2_0", R.layout.activity_view_leave_v2);
      sKeys.put("layout/card_dashboard_paged_widget_0", R.layout.card_dashboard_paged_widget);
      sKeys.put("layout/card_dashboard_performance_widget_0", R.layout.card_dashboard_performance_widget);
      sKeys.put("layout/card_dashboard_scheduled_activities_0", R.layout.card_dashboard_scheduled_activities);
      sKeys.put("layout/card_dashboard_text_widget_0", R.layout.card_dashboard_text_widget);
      sKeys.put("layout/card_sellout_text_widget_0", R.layout.card_sellout_text_widget);
      sKeys.put("layout/cell_sellout_field_0", R.layout.cell_sellout_field);
      sKeys.put("layout/cell_sellout_transaction_0", R.layout.cell_sellout_transaction);
      sKeys.put("layout/cell_sellout_transaction_header_0", R.layout.cell_sellout_transaction_header);
      sKeys.put("layout/content_empty_state_0", R.layout.content_empty_state);
      sKeys.put("layout/content_sellout_dashboard_0", R.layout.content_sellout_dashboard);
      sKeys.put("layout/content_sellout_transaction_list_0", R.layout.content_sellout_transaction_list);
      sKeys.put("layout/dialog_add_imei_0", R.layout.dialog_add_imei);
      sKeys.put("layout/dialog_privacy_policy_0", R.layout.dialog_privacy_policy);
      sKeys.put("layout/fragment_add_sellout_item_0", R.layout.fragment_add_sellout_item);
      sKeys.put("layout/fragment_attendance_forms_0", R.layout.fragment_attendance_forms);
      sKeys.put("layout/fragment_attendance_v2_0", R.layout.fragment_attendance_v2);
      sKeys.put("layout/fragment_dashboard_0", R.layout.fragment_dashboard);
      sKeys.put("layout/fragment_dashboard_swipe_page_0", R.layout.fragment_dashboard_swipe_page);
      sKeys.put("layout/fragment_gps_tagging_0", R.layout.fragment_gps_tagging);
      sKeys.put("layout/fragment_osa_main_0", R.layout.fragment_osa_main);
      sKeys.put("layout/fragment_sellout_0", R.layout.fragment_sellout);
      sKeys.put("layout/fragment_sellout_daily_transaction_summary_0", R.layout.fragment_sellout_daily_transaction_summary);
      sKeys.put("layout/fragment_sellout_transaction_detail_0", R.layout.fragment_sellout_transaction_detail);
      sKeys.put("layout/fragment_share_of_shelf_main_0", R.layout.fragment_share_of_shelf_main);
      sKeys.put("layout/item_attendance_form_0", R.layout.item_attendance_form);
      sKeys.put("layout/item_basic_list_0", R.layout.item_basic_list);
      sKeys.put("layout/item_expandable_child_0", R.layout.item_expandable_child);
      sKeys.put("layout/item_recycler_selection_0", R.layout.item_recycler_selection);
      sKeys.put("layout/item_schedule_entry_0", R.layout.item_schedule_entry);
      sKeys.put("layout/voided_transaction_dialog_0", R.layout.voided_transaction_dialog);
      // This is the last of the 54 entries. The key set here must cover the same layouts as
      // LAYOUT_IDS; a layout present in one table but not the other would be bound by one path and
      // reported as 0 by the other.
      sKeys.put("layout/voided_transaction_layout_0", R.layout.voided_transaction_layout);
    }
  }
}
