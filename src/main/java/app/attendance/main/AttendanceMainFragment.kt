package app.attendance.main

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.attendance.adapter.AttendanceListAdapter
import app.attendance.breaks.BreakDialogFragment
import app.attendance.detail.BaseInjectFragment
import app.attendance.detail.DismissDialogClickListener
import app.attendance.detail.ViewAttendanceClickListener
import app.port.TimeProvider
import app.preferences.PreferenceStore
import app.ui.binding.AttendanceBinding
import com.peldato.data.cache.PplusDb
import com.peldato.pplus2.R
import com.peldato.pplus2.attendance.activity.AttendanceLogActivity
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity
import com.peldato.pplus2.attendance.viewmodel.AttendanceMainViewModel
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import unnamed.EodConfirmListener

/**
 * The attendance main screen (fragment_attendance_v2): today's date and attendances, the time
 * in/out button and the break button. A time out first passes the checks of ValidateTimeOutJob,
 * then asks whether it is the last time out of the day and opens AttendanceLogActivity.
 */
class AttendanceMainFragment : BaseInjectFragment() {

    lateinit var db: PplusDb
    lateinit var prefs: PreferenceStore
    lateinit var timeProvider: TimeProvider

    lateinit var binding: AttendanceBinding
    lateinit var viewModel: AttendanceMainViewModel
    private val adapter = AttendanceListAdapter { inId -> openAttendance(inId) }

    /** True while one of this screen's dialogs is shown, so a second one is not stacked on it. */
    private var dialogShown = false

    val hostContext: Context?
        get() = context

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_attendance_v2, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(AttendanceMainViewModel::class.java)
        binding.recycler.layoutManager = LinearLayoutManager(view.context)
        binding.recycler.adapter = adapter

        viewModel.records.observe(viewLifecycleOwner) { adapter.submitList(it) }
        viewModel.activeAttendance.observe(viewLifecycleOwner) { active ->
            binding.bLogAttendance.setText(if (active == null) R.string.time_in else R.string.time_out)
            binding.bLogBreak.visibility = if (active == null) View.GONE else View.VISIBLE
        }
        viewModel.validated.observe(viewLifecycleOwner) { valid -> if (valid) askEndOfDay() }
        viewModel.timeInAllowed.observe(viewLifecycleOwner) { allowed ->
            if (allowed) {
                viewModel.timeInAllowed.value = false
                startActivity(Intent(requireContext(), AttendanceLogActivity::class.java))
            }
        }
        viewModel.errorMessage.observe(viewLifecycleOwner) { message -> if (message != null) showError(message) }
        viewModel.formsError.observe(viewLifecycleOwner) { message -> showError(message) }
        viewModel.restrictedTimeOut.observe(viewLifecycleOwner) { showError(getString(R.string.time_out_restricted)) }
        viewModel.autoTimeOut.observe(viewLifecycleOwner) {
            showError(getString(R.string.you_have_been_automatically_timed_out))
        }
        viewModel.missingActivities.observe(viewLifecycleOwner) { inId ->
            showPageDialog(R.string.please_add_activities_before_time_out, inId)
        }
        viewModel.unfinalizedActivities.observe(viewLifecycleOwner) { inId ->
            showPageDialog(R.string.please_finalize_activities_before_time_out, inId)
        }

        binding.bLogAttendance.setOnClickListener {
            if (viewModel.activeAttendance.value == null) {
                viewModel.validateTimeIn()
            } else {
                viewModel.validateTimeOut(true)
            }
        }
        binding.bLogBreak.setOnClickListener {
            val active = viewModel.activeAttendance.value ?: return@setOnClickListener
            // A break of this attendance without an end is under way: the dialog opens to end it.
            val onBreak = db.attendanceDao().getLatestBreak(active.inId)?.let { it.endTime == null } ?: false
            BreakDialogFragment().apply {
                arguments = Bundle().apply {
                    putLong("attendanceId", active.inId)
                    putBoolean("isInterrupted", onBreak)
                }
            }.show(childFragmentManager, "break")
        }
    }

    override fun onResume() {
        super.onResume()
        binding.tvCurrentDate.text = timeProvider.getCurrentTime().formatLocal("EEEE, MMMM dd, yyyy")
        viewModel.reload()
    }

    fun requireRepository(): AttendanceMainViewModel = viewModel

    fun setDialogVisible(visible: Boolean) {
        dialogShown = visible
    }

    @JvmOverloads
    fun showError(message: String? = null) {
        if (dialogShown) return
        setDialogVisible(true)
        AlertDialog.Builder(requireContext())
            .setMessage(message ?: getString(R.string.something_went_wrong))
            .setPositiveButton(R.string.ok, DismissDialogClickListener(this, ""))
            .setOnDismissListener { setDialogVisible(false) }
            .show()
    }

    /** Offers to open the activities page of the attendance that keeps the user from timing out. */
    private fun showPageDialog(message: Int, inId: Long) {
        if (dialogShown) return
        setDialogVisible(true)
        AlertDialog.Builder(requireContext())
            .setMessage(message)
            .setPositiveButton(R.string.activities, ViewAttendanceClickListener(requireContext(), this, "", inId))
            .setNegativeButton(R.string.cancel, DismissDialogClickListener(this, ""))
            .setOnDismissListener { setDialogVisible(false) }
            .show()
    }

    private fun askEndOfDay() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.time_out)
            .setMessage(R.string.eod_question)
            .setPositiveButton(R.string.yes, EodConfirmListener(0, this))
            .setNegativeButton(R.string.no, EodConfirmListener(1, this))
            .show()
    }

    /** Opens the time-out screen; lastOfDay tells it whether the day ends with this time out. */
    fun onEodAnswered(lastOfDay: Boolean) {
        startActivity(
            Intent(requireContext(), AttendanceLogActivity::class.java)
                .putExtra("isLastAttendanceOut", lastOfDay)
        )
    }

    private fun openAttendance(inId: Long) {
        startActivity(Intent(requireContext(), ViewAttendanceActivity::class.java).putExtra("attendanceId", inId))
    }

    companion object {
        const val STATIC_INIT = 0
    }
}
