/*
 * Shows near-expiry item groups one at a time, with the periods of the current group in a list and
 * arrows to page between groups. The NearExpiryViewModel holds the groups, periods, filter mode
 * and header state; onCreate seeds it from intent extras, loads the groups, builds the adapter
 * from its settings and binds the group at currentIndex. The search item and each filter choice
 * open ItemSearchActivity in near-expiry mode, and an ITEM_ID sent back moves to the matching
 * group. Back and up navigation both save and update the header status before leaving, and Done
 * submits first.
 */
package com.zalvolia.inventorymoduleapi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldato.pplus2.R;

import app.ui.adapter.TransactionDetailAdapter;
import app.inventory.data.NearExpiryViewModel;
import app.data.ui.ItemGroup;
import app.ui.listener.ManageNearExpiryClickListener;
import app.ui.listener.NearExpiryScrollListener;
import app.ui.listener.NextTransactionClickListener;
import app.ui.listener.PreviousTransactionClickListener;
import app.ui.swipe.OnItemActionListener;
import app.ui.util.UiHelper;

@Deprecated public class TransactionNearExpiryActivity extends AppCompatActivity
    implements TransactionDetailAdapter.Callback, OnItemActionListener {

    public NearExpiryViewModel viewModel;
    /**
     * Position in viewModel.getItems() of the shown group; reset to 0 when the filter changes and
     * set from the search result.
     */
    public int currentIndex = 0;
    public Menu menu;

    public RecyclerView recyclerView;
    public LinearLayout emptyStateLayout, itemControlLayout;
    public ProgressBar progressBar;
    public TextView categoryNameText;
    public ImageButton moveLeftButton, moveRightButton;

    public TransactionDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_expiry_transaction);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        TextView selectedDate = (TextView) findViewById(R.id.tvDate);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        emptyStateLayout = (LinearLayout) findViewById(R.id.llEmptyState);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        categoryNameText = (TextView) findViewById(R.id.tv_category_name);

        itemControlLayout = (LinearLayout) findViewById(R.id.ll_near_expiry_item_control);
        moveLeftButton = (ImageButton) findViewById(R.id.iv_move_left);
        moveRightButton = (ImageButton) findViewById(R.id.iv_move_right);

        viewModel = new ViewModelProvider(this).get(NearExpiryViewModel.class);

        /** INITIALIZE DATA **/
        viewModel.setHeaderId(getIntent().getLongExtra("paramHeaderId", 0L));
        // Missing extras give header and owner 0 and a null user.
        viewModel.setOwnerId(getIntent().getLongExtra("paramOwnerId", 0L));
        viewModel.setUser(getIntent().getStringExtra("paramUser"));
        // Header, owner and user are set before isBackdateAllowed is asked; the same flag later
        // decides whether Done may submit.
        if(viewModel.isBackdateAllowed())
            viewModel.assignOwner();

        /** RETRIEVE DATA **/
        viewModel.loadItems();

        setTitle(getString(R.string.near_expiry));

        String statusString = viewModel.getStatusLabel();
        getSupportActionBar().setSubtitle(statusString);

        /** TRANSACTION DETAILS **/
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.addOnScrollListener(new NearExpiryScrollListener(this));
        // Starts with an empty long array and no details; moveToItem fills adapter.details with
        // the periods of the current group. The activity serves as both callback and action
        // listener.
        adapter = new TransactionDetailAdapter(
            viewModel.isNegativeInputAllowed(), viewModel.isDecimalAllowed(), viewModel.isBackdateAllowed(), new long[]{},
            viewModel.findCycle(), viewModel.getOwnerId(), viewModel.getDecimalPlaces(),
            this, this
        );

        recyclerView.setAdapter(adapter);

        updateVisibility();
        // With no groups, moveToItem does nothing and the empty state set by updateVisibility
        // stays.
        moveToItem(currentIndex);
        updateVisibility();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        // All three menu resources go into the same Menu, so the Done, filter and search items
        // appear together.
        getMenuInflater().inflate(R.menu.done, this.menu);
        getMenuInflater().inflate(R.menu.filter, this.menu);
        getMenuInflater().inflate(R.menu.search, this.menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem actionDone = menu.findItem(R.id.action_done);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        // Search is forced into the overflow menu.
        if(searchItem != null)
            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        if(filterItem != null) {
            // Mode 0 gets the outline icon, modes 1 and 2 the filled one; any other mode leaves
            // the icon as it was.
            if(viewModel.getFilterMode() == 0)
                filterItem.setIcon(getResources().getDrawable(R.drawable.ic_filter_outline));

            else if(viewModel.getFilterMode() == 1
                || viewModel.getFilterMode() == 2)
                filterItem.setIcon(getResources().getDrawable(R.drawable.ic_filter));
        }

        if(actionDone != null)  {
            // && binds tighter than ||, so Done shows when the status is neither 3 nor 2, or
            // whenever there are updates: status 3 with updates shows it, status 2 without updates
            // hides it.
            boolean showDone = viewModel.getHeaderStatus() != 3 &&
                viewModel.getHeaderStatus() != 2 || viewModel.hasUpdates();

            actionDone.setVisible(showDone);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_done)
        {
            if(viewModel.isBackdateAllowed())
            {
                // A null result means the submit succeeded, and leaving then saves and updates the
                // header status. Any non-null message is shown to the user.
                String errorMessage = viewModel.submit();

                if (errorMessage == null)
                {
                    onBackPressed();

                } else
                {
                    UiHelper.showSnackbar(recyclerView, errorMessage);
                }

            } else  {
                // Without backdate permission Done only shows this message and does not leave.
                UiHelper.showSnackbar(recyclerView, getString(R.string.you_cannot_edit_this_transaction));
            }
        }

        if (id == R.id.action_search)
        {
            openItemSearch();
        }

        if (id == R.id.show_unfiltereditems)
        {
            // Each filter choice follows the same steps: set the mode, reload groups, return to
            // the first group, refresh the list, rebuild the menu so onPrepareOptionsMenu swaps
            // the filter icon, then open the search screen with the new mode.
            viewModel.setFilterMode(0);
            viewModel.loadItems();

            currentIndex = 0;

            adapter.notifyDataSetChanged();
            updateVisibility();
            // moveToItem reloads the periods for group 0 and rebinds the label and arrows.
            moveToItem(currentIndex);

            invalidateOptionsMenu();
            openItemSearch();


        } else if (id == R.id.show_answered)
        {
            viewModel.setFilterMode(1);
            viewModel.loadItems();

            adapter.notifyDataSetChanged();
            currentIndex = 0;
            updateVisibility();
            moveToItem(currentIndex);

            invalidateOptionsMenu();
            openItemSearch();

        } else if (id == R.id.show_unanswered)
        {
            viewModel.setFilterMode(2);
            viewModel.loadItems();

            adapter.notifyDataSetChanged();
            currentIndex = 0;
            updateVisibility();
            moveToItem(currentIndex);

            invalidateOptionsMenu();
            openItemSearch();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onItemAction(View view, int position, boolean update) {

    }

    @Override public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    /**
     * Saving and updating the header status must come before super.onBackPressed, which finishes
     * the activity; up navigation and a successful Done both come through here.
     */
    @Override public void onBackPressed() {
        viewModel.save();
        viewModel.updateHeaderStatus();

        super.onBackPressed();
    }

    ////////////////////////////////// INTERMEDIATE ///////////////////////////////////////

    public final void updateVisibility()
    {
        // Hidden on every call, whether or not groups exist.
        progressBar.setVisibility(View.GONE);

        if (viewModel.getItems().isEmpty()) {
            emptyStateLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            itemControlLayout.setVisibility(View.GONE);

        } else {
            emptyStateLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            itemControlLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void bindCurrentItem()
    {
        // With 0 or 1 groups there is nothing to page to, so both arrows are hidden.
        if(viewModel.getItems().size() <= 1) {
            moveLeftButton.setVisibility(View.GONE);
            moveRightButton.setVisibility(View.GONE);

        } else {
            moveLeftButton.setVisibility(View.VISIBLE);
            moveRightButton.setVisibility(View.VISIBLE);
        }

        // currentIndex must be a valid index here; moveToItem calls this only when groups exist.
        ItemGroup itemGroup = viewModel.getItems().get(currentIndex);
        categoryNameText.setText(itemGroup.label);
        // New listener objects are attached on each bind, replacing the previous ones.
        categoryNameText.setOnClickListener(new ManageNearExpiryClickListener(this));

        moveLeftButton.setOnClickListener(new PreviousTransactionClickListener(this));
        moveRightButton.setOnClickListener(new NextTransactionClickListener(this));
    }

    public final void openItemSearch()
    {
            // Request code 1 is the one onActivityResult accepts; the filter mode passed along
            // makes ItemSearchActivity use the view model's loadItems branch with that filter.
            startActivityForResult(
                new Intent(this, ItemSearchActivity.class)
                    .putExtra("ownerId", viewModel.getOwnerId())
                    .putExtra("ITEM_IDS",viewModel.getItemNames())
                    .putExtra("PARAM_NEAR_EXPIRY", true)
                    .putExtra("PARAM_NEAR_EXPIRY_FILTER", viewModel.getFilterMode()),
                1);
    }


    public final void moveToItem(int index)
    {
        if (!viewModel.getItems().isEmpty()) {
            // Periods for the given index are loaded before being handed to the adapter; the full
            // notifyDataSetChanged redraws every row.
            viewModel.loadPeriods(index);

            adapter.details = viewModel.getPeriods();
            adapter.notifyDataSetChanged();
            bindCurrentItem();
        }
    }

    //////////////////////////////// COMMUNICATION //////////////////////////////////////

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled searches and missing data.
        if (requestCode != 1 || resultCode != RESULT_OK || data == null)  return;

        long itemId = data.getLongExtra("ITEM_ID", -1L);
        // -1 is the default when no ITEM_ID extra came back.
        if (itemId == -1L) return;

        for (ItemGroup itemGroup : viewModel.getItems()) {
            // The first group whose count equals the returned id becomes current; indexOf returns
            // the first equal element's position. If no group matches, the shown group stays as it
            // was.
            if (itemGroup.count == itemId) {
                currentIndex = viewModel.getItems().indexOf(itemGroup);
                updateVisibility();
                moveToItem(currentIndex);

                break;
            }
        }
    }
}
