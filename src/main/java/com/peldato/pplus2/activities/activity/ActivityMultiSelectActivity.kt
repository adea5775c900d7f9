package com.peldato.pplus2.activities.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.peldato.pplus2.R
import app.attendance.list.MultiSelectAdapter
import app.base.SystemStateActivity
import app.ui.binding.ListBinding

/**
 * Lets the user tick any number of strings from PARAM_CHOICES, starting with those in
 * PARAM_SELECTED. Returns RESULT_SELECTED, the ticked choices (trimmed) in the order of the choices.
 */
class ActivityMultiSelectActivity : SystemStateActivity() {

    companion object {
        const val PARAM_CHOICES = "PARAM_CHOICES"
        const val PARAM_SELECTED = "PARAM_SELECTED"
        const val RESULT_SELECTED = "RESULT_SELECTED"
    }

    private lateinit var binding: ListBinding
    private val adapter = MultiSelectAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_multi_select)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            actionBar.title = ""
        }

        val choices = intent.getStringArrayExtra(PARAM_CHOICES) ?: emptyArray()
        val selected = intent.getStringArrayExtra(PARAM_SELECTED) ?: emptyArray()
        val fab = findViewById<FloatingActionButton>(R.id.fab)!!

        if (choices.isEmpty()) {
            binding.recyclerView.visibility = View.GONE
            fab.visibility = View.GONE
            binding.emptyState.root.visibility = View.VISIBLE

            binding.emptyState.tvEmptyMessage.text = "Nothing to select"
            binding.emptyState.ivEmptyIcon.setImageResource(R.drawable.ic_check_list_grey)
        } else {
            binding.emptyState.root.visibility = View.GONE
        }

        // The adapter keeps trimmed texts; an empty entry (from splitting an empty selection) is no choice.
        adapter.selectedItems = selected.map { it.trim() }.filter { it.isNotEmpty() }.toMutableSet()
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        adapter.submitList(choices.toList())

        fab.setOnClickListener {
            val result = choices.map { it.trim() }
                .filter { adapter.selectedItems.contains(it) }
                .toTypedArray()
            setResult(RESULT_OK, Intent().putExtra(RESULT_SELECTED, result))
            finish()
        }
    }
}
