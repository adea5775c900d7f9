package com.peldato.pplus2.message.thread

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.message.thread.MessageAdapter
import app.message.thread.MessageInputWatcher
import app.message.thread.MessageListObserver
import app.message.thread.ScrollToTopRunnable
import app.message.thread.SendMessageClickListener
import com.peldato.pplus2.R
import com.peldato.pplus2.databinding.ActivityMessageThreadBinding

/**
 * One message thread: a stored thread opened from the thread list (PARAM_THREAD_ID), or a new one
 * to the recipients picked in SelectMessageRecipientActivity (PARAM_RECIPIENT_IDS).
 */
class MessageThreadActivity : Hilt_MessageThreadActivity() {

    companion object {
        const val PARAM_THREAD_ID = "PARAM_THREAD_ID"
        const val PARAM_RECIPIENT_IDS = "PARAM_RECIPIENT_IDS"

        @JvmStatic
        fun newIntent(context: Context, threadId: String?, recipientIds: LongArray?): Intent =
            Intent(context, MessageThreadActivity::class.java)
                .putExtra(PARAM_THREAD_ID, threadId)
                .putExtra(PARAM_RECIPIENT_IDS, recipientIds)
    }

    val viewModel: MessageThreadViewModel by viewModels()

    lateinit var binding: ActivityMessageThreadBinding

    val adapter = MessageAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMessageThreadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Newest message first in the list, shown at the bottom
        binding.firstList.layoutManager = LinearLayoutManager(this).apply { reverseLayout = true }
        binding.firstList.adapter = adapter
        binding.etMessage.addTextChangedListener(MessageInputWatcher(this))
        binding.icon.setOnClickListener(SendMessageClickListener(this))

        viewModel.latestMessages.observe(this, MessageListObserver<Any>(viewModel.MessagesHolder()))
        viewModel.messages.observe(this) { adapter.submitList(it, ScrollToTopRunnable(this)) }
        viewModel.title.observe(this) { title = it }
        viewModel.recipients.observe(this) { recipients ->
            binding.tvRecipients.text = recipients.joinToString { it.name }
            binding.tvRecipients.visibility = if (recipients.isEmpty()) View.GONE else View.VISIBLE
        }
        // A sent message clears the input once
        viewModel.sending.observe(this) {
            if (it) {
                binding.etMessage.setText("")
                viewModel.sending.value = false
            }
        }

        val threadId = intent.getStringExtra(PARAM_THREAD_ID)
        if (threadId == null) {
            viewModel.title.value = getString(R.string.new_message)
        }
        viewModel.open(threadId, intent.getLongArrayExtra(PARAM_RECIPIENT_IDS))
    }
}
