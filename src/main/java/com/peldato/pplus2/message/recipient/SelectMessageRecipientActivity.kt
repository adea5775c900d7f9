package com.peldato.pplus2.message.recipient

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.message.recipient.ChipAdapter
import app.message.recipient.RecipientAdapter
import com.peldato.pplus2.R
import com.peldato.pplus2.databinding.ActivitySelectMessageRecipientBinding
import com.peldato.pplus2.message.thread.MessageThreadActivity

/**
 * Picks the recipients of a new message thread, then opens the thread for them. Tapping a row picks
 * that recipient, tapping a chip puts it back.
 */
class SelectMessageRecipientActivity : Hilt_SelectMessageRecipientActivity() {

    companion object {
        const val PARAM_RECIPIENT_IDS = "PARAM_RECIPIENT_IDS"
    }

    val viewModel: SelectRecipientViewModel by viewModels()

    lateinit var binding: ActivitySelectMessageRecipientBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectMessageRecipientBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.select_recipient)

        val chipAdapter = ChipAdapter { viewModel.remove(it) }
        binding.rvSelected.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvSelected.adapter = chipAdapter
        val recipientAdapter = RecipientAdapter { viewModel.select(it) }
        binding.rvRecipients.layoutManager = LinearLayoutManager(this)
        binding.rvRecipients.adapter = recipientAdapter

        // The list of recipients left to pick is loaded again on every change of the picked ones
        viewModel.selected.observe(this) {
            chipAdapter.submitList(it)
            binding.bNext.isEnabled = it.isNotEmpty()
            viewModel.loadRecipients()
        }
        viewModel.recipientsLiveData.observe(this) { recipientAdapter.submitList(it) }

        binding.bNext.setOnClickListener {
            val ids = viewModel.selectedRecipients.map { it.id }.toLongArray()
            startActivity(MessageThreadActivity.newIntent(this, null, ids))
            finish()
        }

        intent.getLongArrayExtra(PARAM_RECIPIENT_IDS)?.let { viewModel.setSelected(it) }
    }
}
