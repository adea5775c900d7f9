/*
 * Records a GPS tag for a store. The user picks a store in a selection activity, may take a photo
 * in a camera activity, chooses an area from a spinner and types remarks; on save, the current
 * location is written onto the store row and into a new tagging row, plus an attachment row when a
 * photo exists. Location comes from a use-case flow turned into LiveData, and observeLocation
 * subscribes to it again when a store loads, when the refresh item is tapped and when any
 * showAlertDialog dialog is confirmed. Child activity results arrive in onActivityResult under
 * request codes 100 (store) and 200 (photo). The settings read in onViewCreated control the photo
 * UI and the submit checks, and all database reads and writes are synchronous Room calls made from
 * these callbacks.
 */
package com.peldato.pplus2.store_gps_tagging.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import app.attendance.dao.AttachmentDaoImpl
import app.attendance.dao.GpsTaggingDao
import app.attendance.dao.StoreAreaDaoImpl
import app.attendance.dao.StoreDao
import app.attendance.entry.AttendanceFile
import app.attendance.model.Location as Location2
import app.attendance.usecase.GetItinerariesFlowUseCase
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.store.gps.ConfirmDialogListener
import app.store.gps.RefreshStoreAction
import app.store.gps.ResetStoreFormAction
import app.ui.binding.FormBinding2
import androidx.databinding.DataBindingUtil
import app.util.CrashLogger
import app.util.FileUtils
import app.util.helpers.AppUtils
import com.peldato.data.cache.PplusDb
import com.peldato.data.cache.room.model.WelraVikTagging
import com.peldato.pplus2.R
import com.peldato.pplus2.camera.CameraActivity
import com.peldato.pplus2.store_gps_tagging.activity.SelectStoreTaggingActivity
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.MutableLiveData
import androidx.room.RoomSQLiteQuery
import androidx.room.util.DBUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Date
import javax.inject.Inject
import kotlin.math.absoluteValue
import kotlin.math.floor

@AndroidEntryPoint
class WelraVikTaggingFragment : Hilt_WelraVikTaggingFragment() {

  companion object {

    private const val DEFAULT_STATE = 0

  }

  /**
   * Assigned in onCreateView, so any use before the view exists throws
   * UninitializedPropertyAccessException.
   */
  lateinit var mBinding: FormBinding2

  @Inject lateinit var timeProvider: TimeProvider

  @Inject lateinit var mPrefs: PreferenceStore

  @Inject lateinit var db: PplusDb

  @Inject lateinit var getLocationUpdatesUseCase: GetItinerariesFlowUseCase

  /**
   * Starts as an empty MutableLiveData whose value is null until observeLocation swaps in the
   * use-case stream; onSubmit and the open-location menu item treat null as no location acquired.
   */
  private var currentLocation: LiveData<Location2?> = MutableLiveData()

  private var imageDirectory: File? = null

  private var imageCacheDirectory: File? = null

  /**
   * Null until a store is picked, and -1 when the selection result lacks the "store" extra;
   * startPhotoCapture and onSubmit treat both as no store.
   */
  var selectedStoreId: Long? = null

  /**
   * Null means no photo; onSubmit uses it both for the required-photo check and to decide whether
   * an attachment row is written.
   */
  private var currentImageFileName: String? = null

  /**
   * Set only when the user presses OK on the photo-validity dialog, and used by onSubmit to
   * measure photo age.
   */
  private var capturedImageTimeStamp: Date? = null

  /**
   * Read from config with default 1; 0 hides the photo placeholder and skips both the
   * photo-required check and the expiry check.
   */
  private var imageRequired = 0

  /**
   * Age limit in minutes compared against elapsed minutes in onSubmit; 0 turns the expiry check
   * and the validity dialog off.
   */
  private var imageValidity = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Without this call onCreateOptionsMenu is never invoked and the map and refresh items do not
    // appear.
    setHasOptionsMenu(true)
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
  ): View {
    mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_gps_tagging, container, false)
    return mBinding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    inflater.inflate(R.menu.menu_store_tagging, menu)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      R.id.action_open_location -> {
        val location = currentLocation.value
        if (location == null) {
          showAlertDialog(
            getString(R.string.error),
            getString(R.string.no_location_acquired),
            null
          )
        } else {
          val address = location.address ?: ""
          val data = StringBuilder("http://maps.google.com/maps?q=loc:")
            .append(location.latitude)
            .append(",")
            .append(location.longitude)
            .append(" (")
            .append(address)
            .append(")")
            .toString()
            .let(Uri::parse)
          // ACTION_VIEW hands the URI to whichever installed app resolves it, such as a maps app
          // or a browser.
          requireContext().startActivity(Intent(Intent.ACTION_VIEW, data))
        }
      }

      R.id.action_refresh_location -> {
        refreshLocation()
      }

      else -> {
        // Items this fragment does not own are passed on to the host activity.
        activity?.onOptionsItemSelected(item)
      }
    }
    return false
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

    mBinding.saveButton.setOnClickListener { onSubmit() }

    mBinding.storeNameText.setOnClickListener { openStoreSelection() }

    mBinding.photoResult.setOnClickListener { }

    mBinding.addPhotoPlaceholder.setOnClickListener { startPhotoCapture() }

    mBinding.retakePhotoButton.setOnClickListener { startPhotoCapture() }

    val policy: StrictMode.VmPolicy = StrictMode.VmPolicy.Builder()
      .build()
    StrictMode.setVmPolicy(policy)

    imageRequired = db.configDao()
      .getIntSetting("GPS_TAGGING_IMAGE_REQUIRED", 1)

    imageValidity = db.configDao()
      .getIntSetting("ATTENDANCE_IMAGE_VALIDITY", 0)

    // The compressed photo ends up in this files-dir folder, while onActivityResult reads the
    // captured original from the cache-dir folder created below with the same relative path.
    imageDirectory = view.context.filesDir.let { File(it, "storeTagging/files") }

    if (imageDirectory?.exists() != true) {
      imageDirectory?.mkdirs()
    }

    imageCacheDirectory = view.context.cacheDir.let { File(it, "storeTagging/files") }

    // The cache folder is deleted after every successful capture and recreated only here, so it
    // exists again only after the next onViewCreated.
    if (imageCacheDirectory?.exists() != true) {
      imageCacheDirectory?.mkdirs()
    }

    mBinding.locationProgress.visibility = View.VISIBLE

    val areas: MutableList<String> = ArrayList()
    // The prompt occupies index 0, and onSubmit detects "no area chosen" by comparing the selected
    // item's text with this same string.
    areas.add(getString(R.string.select_area))
    val storeAreaDao = db.storeAreaDao() as StoreAreaDaoImpl
    // Only area names with status 1 are listed. The finally block closes the cursor and releases
    // the pooled query even if reading a row throws.
    val areaQuery = RoomSQLiteQuery.acquire("SELECT name FROM app_store_area WHERE status = 1", 0)
    storeAreaDao.database.assertNotSuspendingTransaction()
    val areaCursor = DBUtil.query(storeAreaDao.database, areaQuery, false, null)
    val areaNames = try {
      val names = ArrayList<String>(areaCursor.count)
      while (areaCursor.moveToNext()) {
        names.add(areaCursor.getString(0))
      }
      names
    } finally {
      areaCursor.close()
      areaQuery.release()
    }
    // Names are appended after the prompt, so the prompt stays first even when the table returns
    // no rows.
    areaNames.let(areas::addAll)


    ArrayAdapter<String>(
      mBinding.root.context, R.layout.spinner_default, areas
    ).apply {
      setDropDownViewResource(R.layout.spinner_dropdown)
    }.let(mBinding.locationSpinner::setAdapter)

    // When photos are not required, the capture entry point is hidden from the start.
    if (imageRequired == 0) {
      mBinding.addPhotoPlaceholder.isVisible = false
    }

    observeLocation()
  }

  override fun onActivityResult(
    requestCode: Int, resultCode: Int, data: Intent?
  ) {
    when (requestCode) {
      100 -> {
        if (resultCode == Activity.RESULT_OK) {
          // getLongExtra returns -1 when the result carries no "store" extra; a cancelled
          // selection leaves the previous store untouched.
          selectedStoreId = data?.getLongExtra("store", -1)
          // loadStoreName also restarts location updates once a store is chosen.
          loadStoreName()
        }
      }

      200 -> {

        if (resultCode == Activity.RESULT_OK && data != null) {
          val fileName = data.getStringExtra("resultFilename")
          currentImageFileName = fileName
          // A missing file name leaves currentImageFileName null and the photo views unchanged.
          if (fileName == null) return
          try {
            val originalFile = File(imageCacheDirectory, fileName)
            // The setting is in kilobytes and defaults to 200, which becomes a byte limit of 200 *
            // 1024 = 204800 for compressImage.
            val maxFileSizeInKb = db.configDao()
              .getIntSetting(
                "ATTENDANCE_IMAGE_MAX_FILE_SIZE",
                200
              )
            val compressedFile = FileUtils.compressImage(
              mBinding.root.context, originalFile, maxFileSizeInKb * 1024
            )

            FileUtils.copyFile(compressedFile, File(imageDirectory, fileName))
            // Clearing the cache folder removes the captured original once the compressed copy is
            // stored in imageDirectory.
            FileUtils.deleteRecursively(imageCacheDirectory)

            Glide.with(mBinding.photoResult)
              .load(compressedFile)
              .apply(RequestOptions.bitmapTransform(RoundedCorners(AppUtils.dpToPx(mBinding.root.context, 16))))
              .into(mBinding.photoResult)
          } catch (e: IOException) {
            Timber.e(e)
            CrashLogger.logException(e)
            // Duration -1 is Snackbar.LENGTH_SHORT; the return skips revealing the photo views and
            // the validity dialog.
            Snackbar.make(mBinding.saveButton, R.string.photo_capture_error_please_try_again, -1)
              .show()
            return
          }
          mBinding.photoResult.isVisible = true
          // isInvisible keeps the placeholder's layout space while the photo preview and retake
          // button take over.
          mBinding.addPhotoPlaceholder.isInvisible = true
          mBinding.retakePhotoButton.isVisible = true

          // The capture time is taken when the user presses OK, not when the camera returned, and
          // the non-cancelable dialog can only be closed that way.
          if (imageValidity > 0) {
            val message = getString(R.string.photo_validity_message)
              .format(imageValidity.toString())
            showAlertDialog(
              null, message
            ) { capturedImageTimeStamp = timeProvider.getCurrentTime().date }
          }
        } else {
          // A cancelled capture or a result without data discards any earlier photo state.
          clearPhoto()
        }
      }
    }
  }

  /**
   * Resets photo state and views; the placeholder is first shown and then hidden again when photos
   * are not required, so the final visibility follows imageRequired.
   */
  fun clearPhoto() {
    currentImageFileName = null
    capturedImageTimeStamp = null
    mBinding.addPhotoPlaceholder.isVisible = true
    mBinding.photoResult.isGone = true
    mBinding.retakePhotoButton.isGone = true
    if (imageRequired == 0) {
      mBinding.addPhotoPlaceholder.isGone = true
    }
  }

  /**
   * Does nothing while no store is selected; when the id has no row, the prompt text is shown in
   * place of a name.
   */
  fun loadStoreName() {
    if (selectedStoreId != null) {
      val storeId = selectedStoreId!!
      val storeDao = db.storeDao() as StoreDao
      val query = RoomSQLiteQuery.acquire("SELECT name FROM app_store WHERE id = ?", 1)
      query.bindLong(1, storeId)
      storeDao.database.assertNotSuspendingTransaction()
      val cursor = DBUtil.query(storeDao.database, query, false, null)
      val storeName = try {
        if (cursor.moveToFirst()) cursor.getString(0) else null
      } finally {
        cursor.close()
        query.release()
      }
      mBinding.storeNameText.text = storeName ?: getString(R.string.tap_here_to_select_store)
      // Every successful store load re-subscribes to location and shows the progress indicator
      // again.
      refreshLocation()
    }
  }

  fun refreshLocation() {
    mBinding.locationProgress.isVisible = true
    // The progress view is hidden again by the first emission handled in observeLocation.
    observeLocation()
  }

  fun observeLocation() {
    // The old LiveData's observers are removed before it is replaced; otherwise both streams would
    // keep writing into the same views.
    currentLocation.removeObservers(viewLifecycleOwner)
    // asLiveData collects a new flow per call, and collection follows the view lifecycle through
    // the observe call below.
    currentLocation = getLocationUpdatesUseCase.getItineraries().asLiveData()
    currentLocation.observe(viewLifecycleOwner) { location ->
      mBinding.locationProgress.isInvisible = true
      if (location == null) {
        mBinding.currentLocationText.isGone = true
        mBinding.currentLocationText.text = null
      } else {
        mBinding.currentLocationText.isVisible = true
        // With no address, the text falls back to "latitude longitude" separated by a space.
        mBinding.currentLocationText.text = location.address
          ?: "${location.latitude} ${location.longitude}"
      }
    }
  }

  private fun startPhotoCapture() {
    // A photo cannot be taken before a store is chosen, so the store picker opens in its place.
    if (selectedStoreId == null || selectedStoreId == -1L) {
      openStoreSelection()
      return
    }
    AppUtils.hideKeyboard(mBinding.saveButton)

    // The file name joins store id, user id and a millisecond timestamp, e.g. store 12 and user 34
    // give "12-34-<timestamp>.png"; toLong throws NumberFormatException when USER_ID is not
    // numeric.
    val userTimeStamp = timeProvider.getCurrentTime().formatLocal("yyyyMMddHHmmssSSS")
    val userId = mPrefs.getString("USER_ID", "-1")
      .toLong()

    var imagePrefix: String? = null

    // selectedStoreId is already known to be non-null here, so this branch turns on whether a user
    // id is stored.
    if (selectedStoreId != null && userId != -1L) {
      currentImageFileName = "$selectedStoreId-$userId-$userTimeStamp.png"
      imagePrefix = "$selectedStoreId-$userId"
    } else {
      AppUtils.showShortToast(mBinding.root.context, R.string.something_went_wrong_please_login_online)
    }

    if (imagePrefix == null) {
      // Duration 0 is Snackbar.LENGTH_LONG; this runs after the toast when no user id is stored.
      Snackbar.make(mBinding.saveButton, R.string.something_went_wrong, 0)
        .show()
      return
    }

    val context = mBinding.root.context
    // The prefix and folder tell the camera how to name and place the file; request code 200
    // routes the result to the photo branch of onActivityResult.
    Intent(context, CameraActivity::class.java).putExtra(
      "paramFilePrefix", imagePrefix
    )
      .putExtra(
        "paramDirectory", "storeTagging/files"
      )
      .putExtra("paramFrontCam", true)
      .let { startActivityForResult(it, 200) }
  }

  /**
   * Checks run in a fixed order: location present, photo not expired, required fields filled,
   * location not mocked; only then are rows written.
   */
  private fun onSubmit() {
    val location = currentLocation.value
    if (location == null) {
      showAlertDialog(
        getString(R.string.error), getString(R.string.no_location_acquired), null
      )
      return
    }

    // Age is whole minutes between capture and now: 125000 ms gives floor(125.0) = 125 s, then
    // floor(125 / 60) = 2 min, which is valid with a limit of 3 but not with a limit of 2. The
    // check passes outright when the limit is 0, photos are not required or no capture time was
    // recorded.
    val isPhotoValid: Boolean = imageValidity == 0 || imageRequired == 0 ||
      capturedImageTimeStamp == null ||
      (capturedImageTimeStamp!!.time - timeProvider.getCurrentTime().date.time).absoluteValue.let { floor(
        it.toDouble() / 1000
      ) }
        .let { floor(it / 60) } < imageValidity


    if (!isPhotoValid) {
      val message = getString(R.string.error)
      val subMessage = getString(R.string.photo_expired)
        .format(imageValidity.toString())

      showAlertDialog(
        message, subMessage, RefreshStoreAction(this@WelraVikTaggingFragment)
      )
      return
    }

    val missingFields = mutableListOf<String>()

    if (selectedStoreId == null || selectedStoreId == -1L) missingFields += getString(R.string.store)
    if (imageRequired == 1 && currentImageFileName == null) missingFields += getString(R.string.photos)
    // Matching the placeholder text means no real area was picked.
    if (mBinding.locationSpinner.selectedItem.toString() == getString(R.string.select_area)) missingFields += getString(R.string.area)
    if (TextUtils.isEmpty(mBinding.commentsInput.text)) missingFields += getString(R.string.remarks_required)

    when {
      missingFields.isNotEmpty() -> {
        // The list text "[Store, Photos]" has its brackets stripped by the regex and each ", "
        // turned into a newline, so every missing field appears on its own line.
        val message = getString(R.string.follow_data_required)
          .format(missingFields.toString().replace("[\\[\\]]*".toRegex(), "").replace(", ", "\n"))

        val dialog = AlertDialog.Builder(
          requireContext()
        ).apply {
          setCancelable(false)
          setTitle(R.string.error)
          setMessage(message)
          setPositiveButton(
            android.R.string.ok
          ) { dialog, which -> dialog.dismiss() }
        }.create()
        AppUtils.showDialogForFragment(this@WelraVikTaggingFragment, dialog)
      }

      // A mocked fix blocks saving even when every field is filled.
      location.isMocked -> {
        val dialog = AlertDialog.Builder(
          requireContext()
        ).apply {
          setCancelable(false)
          setTitle(getString(R.string.mock_location_detected))
          setMessage(getString(R.string.disable_mock_location))
          setPositiveButton(R.string.ok, ConfirmDialogListener(this@WelraVikTaggingFragment))
        }.create()
        AppUtils.showDialogForFragment(this@WelraVikTaggingFragment, dialog)
      }

      else -> {
        val nextIdDao = db.gpsTaggingDao() as GpsTaggingDao
        // The new id is the highest existing id plus one, or 1 for an empty table; the 0 fallback
        // below applies only if the query returns no row.
        val nextIdQuery = RoomSQLiteQuery.acquire("SELECT (COALESCE(MAX(id), 0) + 1) FROM txn_gps_tagging", 0)
        nextIdDao.database.assertNotSuspendingTransaction()
        val nextIdCursor = DBUtil.query(nextIdDao.database, nextIdQuery, false, null)
        val taggingId = try {
          if (nextIdCursor.moveToFirst()) nextIdCursor.getLong(0) else 0L
        } finally {
          nextIdCursor.close()
          nextIdQuery.release()
        }
        val userId = mPrefs.getString("USER_ID", "-1")
          .toLong()
        val timeStamp = timeProvider.getCurrentTime()
        // Local time is written with a literal 'Z' suffix. The real zone offset is stored
        // separately as timeStamp.isServerTime.
        val localTime = timeStamp.formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        // Safe after the missing-fields check, which rejects a null store id.
        val storeId = selectedStoreId!!
        val latitude = location.latitude
        val longitude = location.longitude
        val area = location.address
        // The trimmed spinner text is looked up by exact name, so the area must still exist with
        // that name; the !! below throws when no row matches or the id is null.
        val areaName = mBinding.locationSelectionName()
        val storeAreaDao = db.storeAreaDao() as StoreAreaDaoImpl
        val areaIdQuery = RoomSQLiteQuery.acquire("SELECT id FROM app_store_area WHERE name = ?", 1)
        areaIdQuery.bindString(1, areaName)
        storeAreaDao.database.assertNotSuspendingTransaction()
        val areaIdCursor = DBUtil.query(storeAreaDao.database, areaIdQuery, false, null)
        val foundAreaId = try {
          if (areaIdCursor.moveToFirst() && !areaIdCursor.isNull(0)) areaIdCursor.getLong(0) else null
        } finally {
          areaIdCursor.close()
          areaIdQuery.release()
        }
        val areaId = foundAreaId!!
        val comments = mBinding.commentsInput.text.toString()
          .trim()
        val isTagged = 1

        val tagging = WelraVikTagging(
          taggingId,
          0L,
          userId,
          storeId,
          latitude,
          longitude,
          area,
          areaId,
          comments,
          isTagged,
          localTime,
          localTime,
          0,
          timeStamp.isServerTime,
          1
        )

        // The store row gets the new coordinates and is written back through the insertion adapter
        // in its own transaction, which commits before the tagging row is inserted.
        val storeUpdated = selectedStoreId
          ?.let {
            val store = db.storeDao().getStoreById(it)
            store.latitude = location.latitude
            store.longitude = location.longitude
            val storeDao = db.storeDao() as StoreDao
            storeDao.database.assertNotSuspendingTransaction()
            storeDao.database.beginTransaction()
            try {
              storeDao.storeInsertionAdapter.insert(store)
              storeDao.database.setTransactionSuccessful()
            } finally {
              storeDao.database.endTransaction()
            }
            true
          } ?: false

        if (!storeUpdated) {
          AppUtils.showShortToastText(
            requireContext(),
            getString(R.string.failed_store_update).format(
              mBinding.storeNameText.text
            )
          )
        } else {
          val gpsTaggingDao = db.gpsTaggingDao() as GpsTaggingDao
          gpsTaggingDao.database.assertNotSuspendingTransaction()
          gpsTaggingDao.database.beginTransaction()
          try {
            gpsTaggingDao.gpsTaggingInsertionAdapter.insert(tagging)
            gpsTaggingDao.database.setTransactionSuccessful()
          } finally {
            gpsTaggingDao.database.endTransaction()
          }
          // An attachment row is written only when a photo name exists; it points to the new
          // tagging row through taggingId and to its table through the id looked up by table name.
          currentImageFileName?.let { fileName ->
            val tableId = (db.getAttachmentDao() as AttachmentDaoImpl)
              .findIdByName("txn_gps_tagging")
            val fileTimeStamp = timeProvider.getCurrentTime().formatLocal("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
            AttendanceFile(
              0L,
              tableId,
              taggingId,
              "code",
              0L,
              fileName,
              fileName,
              1,
              1,
              fileTimeStamp,
              fileTimeStamp,
              1
            )
          }?.let(db.fileDao()::saveEntry)

          // ResetStoreFormAction runs when the success dialog is confirmed.
          showAlertDialog(
            getString(R.string.success),
            getString(R.string.tagged_gps_to_store).format(mBinding.storeNameText.text),
            ResetStoreFormAction(this@WelraVikTaggingFragment)
          )
        }
      }
    }

  }

  /**
   * Uses the spinner's selected item text with surrounding whitespace removed.
   */
  private fun FormBinding2.locationSelectionName(): String =
    locationSpinner.selectedItem.toString()
      .trim()

  private fun openStoreSelection() {
    Intent(mBinding.root.context, SelectStoreTaggingActivity::class.java).let {
      // Request code 100 routes the result to the store branch of onActivityResult.
      startActivityForResult(it, 100)
    }
  }

  /**
   * Dialogs cannot be dismissed by back or outside taps. OK runs the optional callback first, then
   * re-subscribes to location, then dismisses, so every confirmed dialog also restarts location
   * updates.
   */
  private fun showAlertDialog(title: String?, message: String, confirmBlock: (() -> Unit)?) {
    val dialog = AlertDialog.Builder(
      requireContext()
    ).apply {
      setCancelable(false)
      setTitle(title)
      setMessage(message)
      setPositiveButton(
        R.string.ok
      ) { dialog, _ ->
        confirmBlock?.invoke()
        observeLocation()
        dialog.dismiss()
      }
    }.create()
    AppUtils.showDialogForFragment(this, dialog)
  }
}
