package com.peldato.pplus2.attendance.forms

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.attendance.adapter.AttendanceFormAdapter
import app.attendance.adapter.AttendanceFormListener
import app.attendance.forms.DeleteFormClickListener
import app.attendance.forms.DismissClickListener
import app.attendance.forms.FinalizeFormsClickListener
import app.attendance.model.AttendanceForm
import app.ui.binding.FinalizeBinding
import com.peldato.pplus2.R
import com.peldato.pplus2.attendance.activity.ViewAttendanceActivity
import com.peldato.pplus2.forms.activity.FormsActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/**
 * Forms page of the attendance details (BreakPagerAdapter): the forms of the host's attendance,
 * grouped by frequency. A tap opens the form, the delete icon deletes its draft, and the button
 * finalizes the forms once every required form is answered.
 */
class AttendanceFormsFragment : Hilt_AttendanceFormsFragment(), AttendanceFormListener {

    lateinit var viewModel: AttendanceFormsViewModel
    lateinit var binding: FinalizeBinding
    lateinit var adapter: AttendanceFormAdapter
    var attendanceId: Long = -1L
    private var editable = false

    /** Confirms the delete of one form's draft (DeleteFormClickListener). */
    inner class DeleteHandler {
        fun getOwner(): AttendanceFormsFragment = this@AttendanceFormsFragment
    }

    /** Confirms finalizing the forms (FinalizeFormsClickListener). */
    inner class FinalizeHandler {
        fun getOwner(): AttendanceFormsFragment = this@AttendanceFormsFragment
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getFragmentFactory(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_attendance_forms, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host screen shows one attendance; its id came with the "attendanceId" extra.
        attendanceId = (requireActivity() as ViewAttendanceActivity).attendanceId
        viewModel = ViewModelProvider(this).get(AttendanceFormsViewModel::class.java)
        adapter = AttendanceFormAdapter(requireContext(), this)
        binding.listView.setAdapter(adapter)

        viewModel.groups.observe(viewLifecycleOwner) { groups ->
            adapter.groups = groups
            adapter.notifyDataSetChanged()
            for (i in groups.indices) binding.listView.expandGroup(i)
            val empty = groups.isEmpty()
            binding.emptyState.root.visibility = if (empty) View.VISIBLE else View.GONE
            binding.emptyState.tvEmptyMessage.setText(R.string.you_have_no_assigned_forms)
            binding.listView.visibility = if (empty) View.GONE else View.VISIBLE
        }
        viewModel.editable.observe(viewLifecycleOwner) { editable = it }
        viewModel.finalizeAllowed.observe(viewLifecycleOwner) { allowed ->
            binding.fabFinalize.visibility = if (allowed) View.VISIBLE else View.GONE
        }
        viewModel.validated.observe(viewLifecycleOwner) { valid ->
            if (valid) {
                viewModel.validated.value = false
                AlertDialog.Builder(requireContext())
                    .setTitle(R.string.confirmation)
                    .setMessage(R.string.finalize_forms_confirmation)
                    .setPositiveButton(R.string.yes, FinalizeFormsClickListener(FinalizeHandler()))
                    .setNegativeButton(R.string.no, DismissClickListener)
                    .show()
            }
        }
        viewModel.missingForms.observe(viewLifecycleOwner) { it?.let { viewModel.missingForms.value = null; showForms(R.string.fill_up_save_following_forms, it) } }
        viewModel.draftForms.observe(viewLifecycleOwner) { it?.let { viewModel.draftForms.value = null; showForms(R.string.forms_with_incomplete_data, it) } }
        viewModel.error.observe(viewLifecycleOwner) { failed ->
            if (failed) {
                viewModel.error.value = false
                AlertDialog.Builder(requireContext())
                    .setMessage(R.string.something_went_wrong)
                    .setPositiveButton(R.string.ok, DismissClickListener)
                    .show()
            }
        }

        binding.fabFinalize.setOnClickListener { viewModel.validate(attendanceId) }
    }

    override fun onResume() {
        super.onResume()
        // Forms saved in FormsActivity show up when the user comes back.
        viewModel.load(attendanceId)
    }

    private fun showForms(title: Int, forms: List<AttendanceForm>) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(forms.joinToString("\n") { it.formName })
            .setPositiveButton(R.string.ok, DismissClickListener)
            .show()
    }

    override fun onItemClick(attendanceForm: AttendanceForm) {
        val context = requireContext()
        val transactionId = attendanceForm.transactionId
        val intent = if (transactionId != null) {
            // A saved form opens read-only once it is finalized or the forms are locked.
            FormsActivity.createIntent(
                context,
                attendanceForm.formId,
                transactionId,
                attendanceForm.transactionCode,
                attendanceForm.isFinalized || !editable,
                attendanceId,
                true,
            )
        } else {
            if (!editable) return
            Intent(context, FormsActivity::class.java)
                .putExtra("mode", "select")
                .putExtra("formAPIId", attendanceForm.formId)
                .putExtra(FormsActivity.PARAM_ATTENDANCE_ID, attendanceId)
                .putExtra(FormsActivity.PARAM_FROM_ATTENDANCE, true)
        }
        startActivity(intent)
    }

    override fun onActionClick(attendanceForm: AttendanceForm) {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_form_title)
            .setMessage(R.string.delete_form_body)
            .setPositiveButton(R.string.yes, DeleteFormClickListener(attendanceForm, DeleteHandler()))
            .setNegativeButton(R.string.no, DismissClickListener)
            .show()
    }
}
