package app.hilt

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.ui.databinding.FragmentCalendarBinding
import app.ui.osa.BottomSheetCallbackAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.peldato.pplus2.itinerary.ItineraryViewModel
import unnamed.CalendarNavClickListener
import unnamed.ItineraryLayoutAction
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale

/**
 * The itinerary calendar (drawer item nav_itinerary): a month grid marking the dates that have
 * itineraries, and a bottom sheet listing the selected date's itineraries. The button adds an
 * itinerary (request code 2009); a listed one opens ViewItineraryActivity (request code 2010).
 * Both come back here and reload the calendar.
 */
class CalendarFragment : HiltBaseFragment() {

    lateinit var binding: FragmentCalendarBinding

    lateinit var bottomSheetBehavior: BottomSheetBehavior<LinearLayout>

    lateinit var calendarAdapter: CalendarAdapter

    lateinit var eventsAdapter: EventsAdapter

    // Registered while the selected date has itineraries: the sheet opens and the chevron turns
    val callbackEnabled: BottomSheetBehavior.BottomSheetCallback = BottomSheetCallbackAdapter(BottomSheetIconAnimator(this))

    // Registered while it has none: the sheet stays collapsed
    val callbackDisabled: BottomSheetBehavior.BottomSheetCallback = BottomSheetCallbackAdapter(BottomSheetCollapser(this))

    val viewModel: ItineraryViewModel by lazy { ViewModelProvider(this).get(ItineraryViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCalendarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val today = viewModel.timeProvider.getCurrentTime()
        calendarAdapter = CalendarAdapter(
            GregorianCalendar().apply { time = today.date },
            today.formatLocal("yyyy-MM-dd"),
            ItineraryDateChangeHandler(this)
        )
        calendarAdapter.selectedDate = viewModel.selectedDate
        binding.calendar.recyclerCalendarView.layoutManager = GridLayoutManager(view.context, 7)
        binding.calendar.recyclerCalendarView.adapter = calendarAdapter
        eventsAdapter = EventsAdapter(EventOpenHandler(this))
        binding.recyclerEvents.layoutManager = LinearLayoutManager(view.context)
        binding.recyclerEvents.adapter = eventsAdapter

        // Only this month and the next can be shown: each arrow hides itself and shows the other
        binding.calendar.ivCalendarPrevious.visibility = View.INVISIBLE
        binding.calendar.ivCalendarNext.setOnClickListener(CalendarNavClickListener(0, this))
        binding.calendar.ivCalendarPrevious.setOnClickListener(CalendarNavClickListener(1, this))
        binding.fabAdd.setOnClickListener { ItineraryLayoutAction(1, this).invoke() }

        bottomSheetBehavior = BottomSheetBehavior.from(binding.bottomSheet)
        bottomSheetBehavior.addBottomSheetCallback(callbackDisabled)
        // The sheet is sized from the laid-out heights: after the first layout, and again each time
        // the calendar's height changes (the grid gets its dates)
        binding.calendar.llCalendarRoot.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (bottom - top != oldBottom - oldTop) view.post { ItineraryLayoutAction(0, this).invoke() }
        }

        viewModel.itineraryDates.observe(viewLifecycleOwner, CalendarDatesObserver(this))
        viewModel.itineraries.observe(viewLifecycleOwner, EventsVisibilityObserver(this))
        refreshItinerary()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // An itinerary may have been added, edited or cancelled
        if (requestCode == 2009 || requestCode == 2010) {
            refreshItinerary()
        }
    }

    /**
     * Shows the month the grid is on and loads its dates with itineraries.
     */
    fun onMonthChanged() {
        val month = calendarAdapter.calendar.time
        binding.calendar.tvCalendarMonth.text = SimpleDateFormat("MMMM", Locale.getDefault()).format(month)
        binding.calendar.tvCalendarYear.text = SimpleDateFormat("yyyy", Locale.getDefault()).format(month)
        viewModel.loadItineraryDates(month)
    }

    /**
     * Reloads the month's dates and the selected date's itineraries, e.g. after the filter changed.
     */
    fun refreshItinerary() {
        onMonthChanged()
        viewModel.loadItineraries(viewModel.selectedDate)
    }
}
