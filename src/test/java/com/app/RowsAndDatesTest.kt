/*
 * Tests the status rows of the shared list adapters and the date helpers. statusRows puts an
 * adapter through progress, error and normal, and checks that one status row replaces the two
 * items and that the items then come back. BaseAdapter and BasePagedAdapter both get the same two
 * NoSurveyItems, the paged one through a PositionalDataSource that loads on the calling thread.
 * Further tests check toTimeAgo's unit choice and UTC parsing and formatting of dates.
 */
package com.app

import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.PagedList
import androidx.paging.PositionalDataSource
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.app.helpers.convertBirthDateToText
import com.app.helpers.convertTextToBirthDate
import com.app.ui.main.loyalty.TIMESTAMP_DAY
import com.app.ui.main.loyalty.TIMESTAMP_HOUR
import com.app.ui.main.loyalty.TIMESTAMP_SECOND
import com.app.ui.main.loyalty.TIMESTAMP_YEAR
import com.app.ui.main.loyalty.toBirthDate
import com.app.ui.main.loyalty.toDate
import com.app.ui.main.loyalty.toTimeAgo
import com.app.ui.main.surveys.particible.NoSurveyItem
import com.app.ui.main.surveys.particible.SurveyListFragment.ListType
import com.core.ui.BaseAdapter
import com.core.ui.BasePagedAdapter
import com.core.ui.BaseRecyclerViewItem
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The list adapters' status rows, toTimeAgo and the date helpers. */
@RunWith(RobolectricTestRunner::class)
class RowsAndDatesTest : AppTest() {
    /**
     * The second item is the passive kind, and its row shows empty_message_passive at position 1.
     */
    private val items = listOf<BaseRecyclerViewItem>(NoSurveyItem(ListType.ACTIVE), NoSurveyItem(ListType.PASSIVE))

    /** A progress or error row stands alone in place of the items, which come back once the state is normal. */
    private fun statusRows(a: RecyclerView.Adapter<*>, progress: () -> Unit, error: (String) -> Unit, normal: () -> Unit) {
        // Each row is built in a fresh FrameLayout parent.
        fun row(i: Int): View = a.row(FrameLayout(app), i)
        progress()
        assertEquals(1, a.itemCount)
        // The progress row's first child is a ProgressBar.
        assertTrue((row(0) as ViewGroup).getChildAt(0) is ProgressBar)
        error("Bağlantı kurulamadı")
        assertEquals(1, a.itemCount)
        assertEquals("Bağlantı kurulamadı", row(0).findViewById<TextView>(R.id.txError).text)
        normal()
        assertEquals(2, a.itemCount)
        assertEquals(app.getString(R.string.empty_message_passive), row(1).findViewById<TextView>(R.id.txMessage).text)
    }

    private fun pagedItems() = PagedList.Builder(object : PositionalDataSource<BaseRecyclerViewItem>() {
        // Position 0 and a total count of 2, equal to the list size, mean the whole list loads at
        // once with no placeholders.
        override fun loadInitial(params: LoadInitialParams, callback: LoadInitialCallback<BaseRecyclerViewItem>) = callback.onResult(items, 0, items.size)
        override fun loadRange(params: LoadRangeParams, callback: LoadRangeCallback<BaseRecyclerViewItem>) = callback.onResult(emptyList())
    }, 10).setFetchExecutor { it.run() }.setNotifyExecutor { it.run() }.build()

    @Test
    fun adaptersShowOneProgressOrErrorRowInPlaceOfTheItems() {
        val list = BaseAdapter().apply { submitList(items) }
        statusRows(list, list::showProgress, list::showError, list::hideProggress)
        val paged = BasePagedAdapter().apply { submitList(pagedItems()) }
        statusRows(paged, paged::showProgress, paged::showError, paged::hideProggress)

        // Items that arrive while the progress row shows are laid out once the state is normal.
        fun arriveBehindProgress(adapter: RecyclerView.Adapter<*>, progress: () -> Unit, submit: () -> Unit, normal: () -> Unit) {
            val shown = RecyclerView(app).apply { layoutManager = LinearLayoutManager(app); this.adapter = adapter }
            fun layOut() = shown.run {
                // Measures at exactly 360x640, so the layout manager has room to lay out both
                // items.
                measure(MeasureSpec.makeMeasureSpec(360, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(640, MeasureSpec.EXACTLY))
                layout(0, 0, 360, 640)
            }
            // The first empty step gives an initial layout, and a layout after each step makes the
            // RecyclerView apply the adapter's updates before the next one.
            listOf({}, progress, submit, normal).forEach { it(); layOut() }
            // Two children after the return to normal shows the items that arrived behind the
            // progress row were laid out.
            assertEquals(2, shown.childCount)
        }
        BaseAdapter().let { arriveBehindProgress(it, it::showProgress, { it.submitList(items) }, it::hideProggress) }
        BasePagedAdapter().let { arriveBehindProgress(it, it::showProgress, { it.submitList(pagedItems()) }, it::hideProggress) }
    }

    @Test
    fun timeAgoNamesTheLargestWholeUnit() {
        // An hour in the future and 1999 ms both read Just now, and 5 seconds reads 5 seconds ago.
        // 1 h 59 min reads An hour ago, because whole units are cut off. 9 days reads Last week,
        // 45 days Last month and 400 days Last year.
        assertEquals(listOf("Just now", "Just now", "5 seconds ago", "An hour ago", "3 hours ago", "Yesterday", "Last week", "3 weeks ago",
            "Last month", "Last year", "2 years ago"),
            listOf(-TIMESTAMP_HOUR, 1999L, 5 * TIMESTAMP_SECOND, TIMESTAMP_HOUR + 59 * 60_000L, 3 * TIMESTAMP_HOUR, TIMESTAMP_DAY, 9 * TIMESTAMP_DAY,
                21 * TIMESTAMP_DAY, 45 * TIMESTAMP_DAY, 400 * TIMESTAMP_DAY, 2 * TIMESTAMP_YEAR).map { it.toTimeAgo(app) })
    }

    // The server's stamps are UTC on a 24-hour clock; the birth-date field reads and shows dd/MM/yyyy.
    @Test
    fun datesParseAndFormat() {
        // The stamps are read as UTC in year-month-day hour:minute:second form; the 21:05 case
        // shows the hour runs over 24.
        assertEquals(Instant.parse("2024-04-15T12:30:00Z").toEpochMilli(), "2024-04-15 12:30:00".toDate().time)
        assertEquals(Instant.parse("2024-04-20T21:05:00Z").toEpochMilli(), "2024-04-20 21:05:00".toDate().time)
        // A birth date with no time part parses to midnight UTC.
        assertEquals(Instant.parse("1990-05-17T00:00:00Z").toEpochMilli(), "1990-05-17".toBirthDate().time)
        // Parsing the day/month/year text and formatting it again gives back the same text.
        assertEquals("17/05/1990", "17/05/1990".convertTextToBirthDate()!!.convertBirthDateToText())
        // A year-first birth-date string does not fit the field's format and gives null.
        assertNull("1990-05-17".convertTextToBirthDate())
    }
}
