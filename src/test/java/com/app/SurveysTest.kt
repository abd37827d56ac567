/*
 * Drives the surveys tab of MainActivity and the WebView survey page against the server the tests
 * share. The list helpers find the tab's page fragment, read its rows as titles or row kinds, bind
 * single rows, and wait for paging to stop. Survey pages are launched directly with
 * WebViewActivity's Params. finishPage plays the WebView's part by handing the page's body text to
 * the activity, which decides from end markers whether to close.
 * SurveyListViewModel.refreshPageOnResume is a static flag, so tests clear it before each page
 * they check.
 */
package com.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.R
import com.app.ui.main.MainActivity
import com.app.ui.main.surveys.SurveyFragment
import com.app.ui.main.surveys.particible.SurveyItem
import com.app.ui.main.surveys.particible.SurveyListFragment
import com.app.ui.main.surveys.particible.SurveyListViewModel
import com.app.ui.screens.webview.WebViewActivity
import com.github.dhaval2404.imagepicker.ImagePickerActivity
import com.google.android.material.appbar.MaterialToolbar
import java.io.File
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 6 (surveys tab) and 7 (survey page); the tests that answer surveys each sign in their own seed user, as they share the server. */
@RunWith(RobolectricTestRunner::class)
class SurveysTest : AppTest() {
    /**
     * Each test sets this before calling list(), which searches its fragment manager.
     */
    private lateinit var main: MainActivity

    /** The surveys tab's list at [page] (0 active, 1 passive), once it shows rows. */
    private fun list(page: Int): SurveyListFragment {
        var list: SurveyListFragment? = null
        waitUntil("list $page") {
            // ViewPager2's FragmentStateAdapter tags each page fragment with "f" plus its item id,
            // so with default item ids page 1 is tagged "f1".
            list = main.supportFragmentManager.fragments.filterIsInstance<SurveyFragment>().firstOrNull()
                ?.childFragmentManager?.findFragmentByTag("f$page") as? SurveyListFragment
            // Only a list that already has rows ends the wait, so the list!! below never meets
            // null.
            list?.adapter?.currentList?.isNotEmpty() == true
        }
        return list!!
    }

    /** What the list holds: a survey's title, else the row's kind. */
    private fun SurveyListFragment.rows() = adapter.currentList!!.map { (it as? SurveyItem)?.title ?: it!!.javaClass.simpleName }

    /** Row [i] as the list's adapter builds and binds it. */
    private fun SurveyListFragment.row(i: Int): View =
        requireView().findViewById<RecyclerView>(R.id.rclSurveys).let { it.adapter!!.row(it, i) }

    /** Waits until the list has [size] rows, then a hundred polls more, for its further loads to end. */
    private fun SurveyListFragment.settle(size: Int) {
        var polls = 0
        // The && keeps ++polls from running until enough rows show, so counting starts then:
        // settle(9) returns on the 101st poll that sees nine or more rows.
        waitUntil("paging to settle") { rows().size >= size && ++polls > 100 }
    }

    /** Answers a survey as its page's form does; the page's text comes back. */
    private fun answer(id: Int) = URL("${BuildConfig.BASE_URL}survey-answer?id=$id&auth=${prefs.token}").readText()

    private fun surveyPage(url: String) =
        launch(Intent().putExtras(WebViewActivity.Params("Anket", url).toBundle()), WebViewActivity::class.java)

    /** Finishes loading the page whose body text is [text], as the WebView reports it to the page's client. */
    private fun WebViewActivity.finishPage(text: String) {
        val web = findViewById<WebView>(R.id.webView)
        // Finishing the load makes the page's client evaluate JavaScript, and the shadow keeps
        // that call's callback for the next line.
        shadowOf(web).webViewClient.onPageFinished(web, web.url)
        // evaluateJavascript hands its result back JSON-encoded, so the text is quoted as a JSON
        // string: a line break arrives as the two characters \n.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(JSONObject.quote(text))
    }

    @Test
    fun surveysTabListsSharesOpensAndRefreshes() {
        main = openMain()
        val active = list(0)
        active.settle(9)
        active.row(active.rows().indexOf("InviteFriendsInfoItem")).findViewById<View>(R.id.btnInviteFriends).performClick()
        // The invite button starts a chooser, which carries the real share intent in EXTRA_INTENT.
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(app.getString(R.string.share_text, "Ayşe", "${BuildConfig.BASE_URL}invite/1"), share.getStringExtra(Intent.EXTRA_TEXT))

        val survey = active.row(active.rows().indexOf("Alışveriş Alışkanlıkları"))
        // the seed's surveys have no image
        assertEquals(View.GONE, survey.findViewById<View>(R.id.cvImage).visibility)
        survey.performClick()
        val page = nextActivity(main)
        assertEquals(WebViewActivity::class.java.name, page.component!!.className)
        // The "&" after the id rules out ids such as 10 and shows that more parameters follow.
        assertTrue((page.getSerializableExtra("KEY_PARAMS") as WebViewActivity.Params).url.contains("survey-page?id=1&"))

        answer(1)
        // A pull ends in the listener the list set; Robolectric can't drag the layout.
        val swipe = active.requireView().findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil("the answered survey to leave the list") { "Alışveriş Alışkanlıkları" !in active.rows() }
        // This is one row fewer than the nine before the refresh, so only the answered survey has
        // left.
        active.settle(8)
        assertEquals("ProfileSurveyInfoItem", active.rows().first())
    }

    // Info rows come with the first page only; NoSurveyItem tops the list when only a profile survey is left; paging stops at an empty page.
    @Test
    fun firstPageInfoRowsAndEndOfList() {
        signIn("zeynep@example.com")
        // These calls must follow signIn, because answer sends the token of the user just signed
        // in. Answering these seven leaves this user only the profile survey among active ones.
        listOf(1, 3, 4, 5, 6, 7, 8).forEach { answer(it) }
        main = openMain("zeynep@example.com")
        val active = list(0)
        assertEquals(listOf("NoSurveyItem", "ProfileSurveyInfoItem", "Profil Anketi: Hane Bilgileri", "InviteFriendsInfoItem"), active.rows())
        assertEquals(app.getString(R.string.empty_message_active), active.row(0).findViewById<TextView>(R.id.txMessage).text)
        val passive = list(1)
        // There are ten rows: nine surveys plus the invite row. The invite row closes the first
        // page, so it comes after that page's five surveys.
        passive.settle(10)
        assertEquals(listOf("Alışveriş Alışkanlıkları", "Mobil Bankacılık", "Kahve Tüketimi", "Tatil Planları", "Sosyal Medya Kullanımı",
            "InviteFriendsInfoItem", "Elektrikli Araçlar", "Spor ve Sağlık", "Yayın Platformları", "Yılbaşı Alışverişi"), passive.rows())
    }

    @Test
    fun surveyPageLoadsPicksAFileAndClosesWhenFinished() {
        signIn("mehmet@example.com")
        val url = "${BuildConfig.BASE_URL}survey-page?id=3&auth=${prefs.token}"
        val page = surveyPage(url)
        val web = page.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals("Anket", page.findViewById<MaterialToolbar>(R.id.toolbar).title)

        var picked: Array<Uri>? = null
        // Returning true means the page took over the chooser and will answer through the
        // callback, which here stores the result in picked.
        assertTrue(shadowOf(web).webChromeClient.onShowFileChooser(web, { picked = it }, object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = false
            override fun getTitle() = null
            override fun getFilenameHint() = null
            override fun createIntent() = Intent()
        }))
        val picker = shadowOf(page).nextStartedActivity
        assertEquals(ImagePickerActivity::class.java.name, picker.component!!.className)
        val photo = Uri.fromFile(File(app.cacheDir, "photo.jpg").apply { writeBytes(byteArrayOf(1)) })
        // Delivers the picker's OK result with the file Uri as its data, the form in which the
        // picker screen reports a pick.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, Intent().setData(photo))
        assertEquals(listOf(photo), picked?.toList())

        // The flag is cleared first, so the check below proves that this page set it.
        SurveyListViewModel.refreshPageOnResume = false
        // answer(3) returns the server's page, and replacing its tags with newlines gives roughly
        // its body text. For example, <p>Anket</p><b>x</b> becomes "\nAnket\n\nx\n".
        page.finishPage(answer(3).replace(Regex("<[^>]*>"), "\n"))
        assertEquals(app.getString(R.string.page_finished), ShadowToast.getTextOfLatestToast())
        assertTrue(page.isFinishing && SurveyListViewModel.refreshPageOnResume)
    }

    @Test
    fun endMarkersShowTheirTextAndClose() {
        signIn()
        mapOf("[INVALID]" to R.string.page_invalid, "[OVERQUOTA]" to R.string.page_overquota,
            "[DISQUALIFICATION]" to R.string.page_disqualification, "[FINISHED]" to R.string.page_finished).forEach { (marker, text) ->
            SurveyListViewModel.refreshPageOnResume = false
            val page = surveyPage("${BuildConfig.BASE_URL}survey-page?id=1")
            page.finishPage("Anket\n$marker")
            assertEquals(app.getString(text), ShadowToast.getTextOfLatestToast())
            assertTrue(marker, page.isFinishing && SurveyListViewModel.refreshPageOnResume)
        }
        SurveyListViewModel.refreshPageOnResume = false
        val page = surveyPage("${BuildConfig.BASE_URL}survey-page?id=1")
        // Ordinary question text carries no marker, so the page must stay open and leave the flag
        // unset.
        page.finishPage("Anket\nSoru 1")
        assertFalse(page.isFinishing || SurveyListViewModel.refreshPageOnResume)
    }
}
