package com.peldato.pplus2.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.message.ThreadListAdapter
import com.peldato.pplus2.databinding.FragmentMessagesBinding
import com.peldato.pplus2.message.thread.MessageThreadActivity

/**
 * The messages module of the main screen: the latest message of every thread, newest first.
 * Tapping a thread opens it.
 */
class MessagesFragment : Hilt_MessagesFragment() {

    val viewModel: MessagesViewModel by viewModels()

    lateinit var binding: FragmentMessagesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMessagesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ThreadListAdapter { threadId ->
            startActivity(MessageThreadActivity.newIntent(requireContext(), threadId, null))
        }
        binding.rvThreads.layoutManager = LinearLayoutManager(requireContext())
        binding.rvThreads.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        binding.rvThreads.adapter = adapter
        viewModel.messageThreads.observe(viewLifecycleOwner) { threads ->
            adapter.submitList(threads)
            binding.tvEmpty.visibility = if (threads.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}
