package app.dashboard.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.dashboard.storevisit.VisitPagerAdapter
import app.ui.binding.DashboardFragmentBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.peldato.pplus2.R
import com.peldato.pplus2.dashboard.activity.UnsentDataActivity
import com.peldato.pplus2.dashboard.viewmodel.DashboardViewModel
import com.peldato.pplus2.main.MainActivity

/**
 * Home dashboard: scheduled activities, unsent data, daily, weekly and monthly performance and
 * unread messages, each on its own card.
 */
class DashboardFragment : Hilt_DashboardFragment() {

    lateinit var binding: DashboardFragmentBinding
    lateinit var viewModel: DashboardViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this).get(DashboardViewModel::class.java)

        // Scheduled activities: one page per three frequencies, a tap opens the activity picker.
        val activitiesAdapter = VisitPagerAdapter(requireActivity())
        binding.headerWidget.viewPager.adapter = activitiesAdapter
        TabLayoutMediator(binding.headerWidget.tabLayout, binding.headerWidget.viewPager, NoOpTabConfigurator).attach()
        viewModel.scheduledActivities.observe(viewLifecycleOwner, ActivitiesCardObserver(this, activitiesAdapter))

        // Unsent data: a tap opens that module's unsent list.
        val unsentAdapter = VisitPagerAdapter(requireActivity())
        unsentAdapter.onPageSelected = DashboardItemClickHandler(this)
        binding.scheduledActivities.pager.adapter = unsentAdapter
        TabLayoutMediator(binding.scheduledActivities.tabLayout, binding.scheduledActivities.pager, IgnoringTabConfigurator).attach()
        viewModel.unsentData.observe(viewLifecycleOwner, UnsentDataObserver(this, unsentAdapter))

        viewModel.dailyPerformance.observe(viewLifecycleOwner, DailyCardObserver(this))
        viewModel.weeklyRate.observe(viewLifecycleOwner, WeeklyRateObserver(this))
        viewModel.weeklyReach.observe(viewLifecycleOwner, WeeklyReachObserver(this))
        viewModel.monthlyRate.observe(viewLifecycleOwner, MonthlyRateObserver(this))
        viewModel.monthlyReach.observe(viewLifecycleOwner, MonthlyReachObserver(this))
        viewModel.unreadMessages.observe(viewLifecycleOwner, UnreadMessagesObserver(this))

        binding.cardWidget1.root.setOnClickListener(OpenDailyPerformanceClickListener(this))
        binding.cardWidget2.root.setOnClickListener(MessagesClickListener(this))
        binding.cardWidget5.root.setOnClickListener(WeeklyRateClickListener(this))
        binding.cardWidget6.root.setOnClickListener(WeeklyReachClickListener(this))
        binding.cardWidget3.root.setOnClickListener(MonthlyRateClickListener(this))
        binding.cardWidget4.root.setOnClickListener(MonthlyReachClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshData()
    }

    /** Opens the unsent data of one module; the not-carried list answers with a store id. */
    fun setMode(mode: String) {
        context?.let {
            val intent = Intent(it, UnsentDataActivity::class.java)
                .putExtra(UnsentDataActivity.ARG_MODE, mode)
                .putExtra("STORE_ID", viewModel.selectedStoreId ?: -1L)
            if (mode == "MODE_NOT_CARRIED") {
                startActivityForResult(intent, REQUEST_NOT_CARRIED)
            } else {
                startActivity(intent)
            }
        }
    }

    /** Switches the main screen to a drawer module; a STORE_ID argument opens it for that store. */
    fun navigateTo(itemId: Int, args: Bundle? = null) {
        val main = activity as? MainActivity ?: return
        if (args != null && args.containsKey("STORE_ID")) {
            main.openNotCarriedForStore(itemId, args.getLong("STORE_ID"))
        } else {
            main.navigateTo(itemId)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // Store picked on the activities card.
            REQUEST_SELECT_STORE -> data?.let { viewModel.setStoreId(it.getLongExtra("store", -1L)) }
            // Activities were added or changed.
            REQUEST_SELECT_ACTIVITY -> viewModel.refreshScheduledActivities()
            REQUEST_NOT_CARRIED -> data?.let {
                navigateTo(R.id.nav_not_carried, Bundle().apply { putLong("STORE_ID", it.getLongExtra("STORE_ID", -1L)) })
            }
        }
    }

    companion object {
        const val REQUEST_SELECT_STORE = 101
        const val REQUEST_NOT_CARRIED = 102
        const val REQUEST_SELECT_ACTIVITY = 103
    }
}
