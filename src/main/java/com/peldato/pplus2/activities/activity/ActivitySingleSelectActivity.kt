/*
 * Shows the string array from the launching intent as radio buttons, lets the user pick one,
 * optionally after filtering with a search box, and returns the pick's position and text. onCreate
 * turns the preselected position into its trimmed text in selectedItem, then builds the list with
 * displayItems. The radio group listener keeps selectedItem current, and each search change
 * rebuilds the list through displayItems, which re-checks the button whose text matches
 * selectedItem. The floating button maps selectedItem back to its index in the full, unfiltered
 * array and finishes with RESULT_OK.
 */
package com.peldato.pplus2.activities.activity

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import com.peldato.pplus2.R
import app.base.SystemStateActivity
import app.ui.binding.AbstractRadioFabBinding
import app.util.helpers.AppUtils

class ActivitySingleSelectActivity : SystemStateActivity() {

    companion object {
        const val PARAM_ITEMS_ARRAY = "PARAM_ITEMS_ARRAY"
        const val PARAM_SELECTED_POS = "PARAM_SELECTED_POS"
        const val RESULT_POS = "RESULT_POS"
        const val RESULT_TEXT = "RESULT_TEXT"
    }

    private lateinit var binding: AbstractRadioFabBinding

    private fun getItems(): Array<String>? {
        return intent.getStringArrayExtra(PARAM_ITEMS_ARRAY)
    }

    /**
     * Holds the checked item's trimmed text rather than a position, so the choice survives
     * filtering, which changes positions.
     */
    private var selectedItem: String? = null

    private fun displayItems(items: Array<String>?) {
        // Each call rebuilds the group from scratch; without clearing, filtered results would be
        // appended to the old buttons.
        binding.radioGroup.removeAllViews()

        // Covers a missing array and a filter that matches nothing: the group and button are
        // hidden and the empty state is shown.
        if (items.isNullOrEmpty()) {
            binding.radioGroup.visibility = View.GONE
            binding.fab.visibility = View.GONE
            binding.emptyState.root.visibility = View.VISIBLE

            binding.emptyState.tvEmptyMessage.text = "Nothing to select"
            binding.emptyState.ivEmptyIcon.setImageResource(R.drawable.ic_check_list_grey)

            return
        } else {
            binding.radioGroup.visibility = View.VISIBLE
            binding.fab.visibility = View.VISIBLE

            binding.emptyState.root.visibility = View.GONE
        }

        // One LayoutParams object is shared by every button, giving each a 16dp margin converted
        // to pixels.
        val padding = AppUtils.dpToPx(this, 16)
        val params = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT)
        params.setMargins(padding, padding, padding, padding)

        for (item in items) {
            val radioButton = RadioButton(this)
            radioButton.text = item.trim()

            // The single-argument setTextAppearance exists only from API 23 (M); older devices
            // need the overload that takes a Context.
            if  (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                radioButton.setTextAppearance(this, android.R.style.TextAppearance_Material_Medium)
            } else {
                radioButton.setTextAppearance(android.R.style.TextAppearance_Material_Medium)
            }

            radioButton.layoutParams = params
            binding.radioGroup.addView(radioButton)

            // re-select the previously selected item
            val savedItem = selectedItem

            // Checks the matching button again after a rebuild; comparison is on trimmed text, so
            // "  Foo" in the array matches a saved "Foo".
            if (savedItem != null) {
                if (item.trim() == savedItem.trim()) {
                    radioButton.performClick()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_single_select)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_close_white)
            actionBar.title = ""
        }

        // Default selection
        val selectedPos =
                intent.getIntExtra(PARAM_SELECTED_POS, -1)
        val items = getItems() ?: emptyArray()

        // The default of -1, or any position outside the array, leaves nothing preselected.
        if ((selectedPos > -1) && (selectedPos < items.size)) {
            selectedItem = items[selectedPos].trim()
        }

        displayItems(getItems())

        binding.fab.setOnClickListener {
            if (selectedItem == null) {
                AppUtils.showShortToast(this, "No item selected")
            } else {
                // Searches the full array, not the filtered view: with items ["a","b","c"] and the
                // filter "c" showing only "c", picking it returns position 2.
                val index = getItems()
                    ?.map { it.trim() }
                    ?.indexOf(selectedItem!!.trim())

                // Null here only when the intent carries no array.
                if (index == null) {
                    AppUtils.showShortToast(this, getString(R.string.something_went_wrong))
                } else {
                    val result = Intent()
                            .putExtra(RESULT_POS, index)
                            .putExtra(RESULT_TEXT, selectedItem)

                    setResult(RESULT_OK, result)
                    finish()
                }
            }
        }

        // Runs for every check change, including ones caused by performClick in displayItems; if
        // no view is found for checkedId, selectedItem becomes null.
        binding.radioGroup.setOnCheckedChangeListener { _, checkedId ->
            selectedItem = findViewById<RadioButton>(checkedId)?.text?.toString()?.trim()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            menuInflater.inflate(R.menu.search, menu)

            val searchManager = getSystemService(Context.SEARCH_SERVICE) as SearchManager

            val searchItem = menu.findItem(R.id.action_search)

            val searchView = searchItem.actionView as SearchView
            // Lets the search field widen to the full toolbar width.
            searchView.maxWidth = Int.MAX_VALUE

            searchView.setSearchableInfo(searchManager.getSearchableInfo(componentName))
            searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

                override fun onQueryTextSubmit(query: String): Boolean {
                    AppUtils.hideKeyboard(binding.root)
                    return true
                }

                // Matches the trimmed query as a case-insensitive substring of each untrimmed
                // item; an empty query keeps every item.
                override fun onQueryTextChange(newText: String): Boolean {
                    displayItems(
                        getItems()
                            ?.filter { it.contains(newText.trim(), ignoreCase = true) }
                            ?.toTypedArray()
                    )

                    return false
                }
            })

            return true
        }

        return super.onCreateOptionsMenu(menu)
    }

}
