/*
 * Shows a paged list from the view model and supplies helpers that turn elapsed milliseconds into
 * relative text and parse server date strings as UTC. The fragment attaches the adapter and layout
 * manager, forces the data source to reload, and pushes each new paged list into the adapter.
 * Months count as 30 days and years as 360, so counts near those edges are approximate.
 */
package com.app.ui.main.loyalty

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.app.ui.base.AppFragment
import com.core.ui.BasePagedAdapter
import com.core.utils.observe
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class EarnsFragment : AppFragment<EarnsViewModel>(R.layout.fragment_winnings) {

    val adapter = BasePagedAdapter()

    override fun initViews() {
        requireView().findViewById<RecyclerView>(R.id.rclWinnings).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rclWinnings).layoutManager = LinearLayoutManager(requireContext())
        // Invalidating reloads the paged list from the start each time the views are set up; if no
        // list has been built yet the value is null and nothing happens.
        viewModel.earns.value?.dataSource?.invalidate()
    }

    override fun initLiveDataObservers() {
        observe(viewModel.earns) { items ->
            adapter.submitList(items)
        }
    }

}

const val TIMESTAMP_SECOND = 1000L //millisecond * 1000
const val TIMESTAMP_MINUTE = 60000L //millisecond * 60 * 1000
const val TIMESTAMP_HOUR = 3600000L //millisecond * 60 * 60 * 1000
const val TIMESTAMP_DAY = 86400000L //millisecond * 24 * 60 * 60 * 1000
const val TIMESTAMP_WEEK = 604800000L // millisecond * 7 * 24 * 60 * 60 * 1000
const val TIMESTAMP_MONTH = 2592000000L //millisecond * 30 * 24 * 60 * 60 * 1000
const val TIMESTAMP_YEAR = 31104000000L //millisecond * 12 * 30 * 24 * 60 * 60 * 1000

/**
 * Every unit is plain integer division of the same total, and the first matching branch wins, so
 * larger units take priority: 90,000,000 ms gives days = 1 and hours = 25, and the result is the
 * last-day text. A negative value, such as a stamp in the future, leaves every count at zero or
 * below and falls to the last-second text.
 */
fun Long.toTimeAgo(context: Context): String {
    val years = (this / TIMESTAMP_YEAR).toInt()
    val months = (this / TIMESTAMP_MONTH).toInt()
    val weeks = (this / TIMESTAMP_WEEK).toInt()
    val days = (this / TIMESTAMP_DAY).toInt()
    val hours = (this / TIMESTAMP_HOUR).toInt()
    val minutes = (this / TIMESTAMP_MINUTE).toInt()
    val seconds = (this / TIMESTAMP_SECOND).toInt()

    return when {
        years >= 2 -> context.getString(R.string.years_ago, years.toString())
        years >= 1 -> context.getString(R.string.last_year)
        months >= 2 -> context.getString(R.string.months_ago, months.toString())
        months >= 1 -> context.getString(R.string.last_month)
        weeks >= 2 -> context.getString(R.string.weeks_ago, weeks.toString())
        weeks >= 1 -> context.getString(R.string.last_week)
        days >= 2 -> context.getString(R.string.days_ago, days.toString())
        days >= 1 -> context.getString(R.string.last_day)
        hours >= 2 -> context.getString(R.string.hours_ago, hours.toString())
        hours >= 1 -> context.getString(R.string.last_hour)
        minutes >= 2 -> context.getString(R.string.minutes_ago, minutes.toString())
        minutes >= 1 -> context.getString(R.string.last_minute)
        seconds >= 2 -> context.getString(R.string.seconds_ago, seconds.toString())
        else -> context.getString(R.string.last_second)
    }
}


fun String.toDate(): Date {
    // The server's stamps are on a 24-hour clock; parsing throws on text that does not match.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return dateFormat.parse(this)!!
}

/**
 * Reads a date with no time part, so the result is midnight UTC of that day; text in another shape
 * throws.
 */
fun String.toBirthDate(): Date {
    val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    dateFormat.timeZone = TimeZone.getTimeZone("UTC")
    return dateFormat.parse(this)!!
}
