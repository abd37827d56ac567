/*
 * Drives the loyalty tab: the balance and earn history, a payout from a saved method, a refusal
 * under a method's minimum, and adding a new method with its field checks. openLoyalty sets the
 * main field that every helper reads, so it must run first in each test. screen polls the whole
 * nested fragment tree for the first fragment of a type that has a view. rows waits until a
 * screen's adapter holds enough items and then returns every row.
 */
package com.app

import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.R
import com.app.ui.main.MainActivity
import com.app.ui.main.loyalty.EarnsFragment
import com.app.ui.main.loyalty.LoyaltyFragment
import com.app.ui.main.loyalty.MoneyRequestsFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import android.widget.EditText
import androidx.viewpager2.widget.ViewPager2
import com.app.ui.main.loyalty.AddPaymentMethodFragment
import com.app.ui.main.loyalty.EarnedFragment
import com.app.ui.main.loyalty.RequestMoneyFragment
import com.app.ui.main.loyalty.UserPaymentMethodsFragment
import com.app.ui.views.FieldView
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8 (loyalty tab); the tests share the seed account, so none relies on another's payout. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyTest : AppTest() {
    private lateinit var main: MainActivity

    /**
     * Depth-first, each fragment before its children, so pages nested in tabs are found as well.
     */
    private fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }

    /** The shown screen of type [F]. */
    private inline fun <reified F : Fragment> screen(): F {
        var f: F? = null
        // Fragments whose view is null, such as those on the back stack, are skipped, so only a
        // shown screen is returned; the wait is labelled with the class name.
        waitUntil(F::class.java.simpleName) { f = all(main.supportFragmentManager).filterIsInstance<F>().firstOrNull { it.view != null }; f != null }
        return f!!
    }

    /** The rows of [F]'s list as its adapter builds and binds them, once there are [n]. */
    private inline fun <reified F : Fragment> rows(list: Int, n: Int): List<View> {
        val rv = screen<F>().requireView().findViewById<RecyclerView>(list)
        val a = rv.adapter!!
        // At least n, so a list with more rows than expected still passes; all the rows are
        // returned, not just the first n.
        waitUntil("$n rows") { a.itemCount >= n }
        return (0 until a.itemCount).map { a.row(rv, it) }
    }

    private fun openLoyalty() {
        main = openMain()
        // Setting selectedItemId runs the same selection listener as a tap, which opens the
        // loyalty tab.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.menuItemLoyalty
    }

    /**
     * Clicks the first row whose texts contain the given text; first throws if there is none.
     */
    private fun List<View>.click(text: String) = first { text in it.texts() }.performClick()

    private fun openSaved(method: String, saved: String): RequestMoneyFragment {
        // The method list must hold at least two rows before the method row is clicked, and then
        // the saved account row on the next screen.
        rows<MoneyRequestsFragment>(R.id.rclWinnings, 2).click(method)
        rows<UserPaymentMethodsFragment>(R.id.rclPaymentMethods, 1).click(saved)
        return screen()
    }

    @Test
    fun loyaltyShowsBalanceHistoryAndPaysOut() {
        openLoyalty()
        val loyalty = screen<LoyaltyFragment>()
        // The seed account starts with a balance of 45.
        waitUntil("the balance") { loyalty.requireView().findViewById<TextView>(R.id.txPrice).text == "45" }
        assertEquals(app.getString(R.string.earn_history_text, "Yayın Platformları", "5"), rows<EarnsFragment>(R.id.rclWinnings, 5)[0].findViewById<TextView>(R.id.txTitle).text)

        val request = openSaved("Dijital Cüzdan", "Cüzdanım")
        // The title, account number and points are joined with bars, so one assert checks all
        // three fields.
        assertEquals("Cüzdanım|1234567890|20", listOf(R.id.txTitle, R.id.txDescription, R.id.txParaPuan).joinToString("|") { request.requireView().findViewById<TextView>(it).text })
        request.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        // The request screen's view becomes null once it closes after a successful submit.
        waitUntil("the request screen to close") { request.view == null }
        main.onBackPressed()
        // After the payout the balance reads 0, which the test waits for once back on the loyalty
        // screen.
        waitUntil("the new balance") { screen<LoyaltyFragment>().requireView().findViewById<TextView>(R.id.txPrice).text == "0" }
        // The third tab's page, as tapping its title opens it (without the slide, which Robolectric doesn't animate).
        screen<LoyaltyFragment>().requireView().findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(2, false)
        // The first earned row shows the amount 45.
        assertEquals(app.getString(R.string.earned_amount, "45"), rows<EarnedFragment>(R.id.rclWinnings, 2)[0].findViewById<TextView>(R.id.tx).text)
    }

    @Test
    fun requestUnderTheMethodsMinimumIsRefused() {
        openLoyalty()
        val request = openSaved("Banka Havalesi", "Ziraat hesabım")
        request.requireView().findViewById<View>(R.id.btnSubmit).performClick()
        // Searches the texts of the whole main window for the refusal, since the test does not
        // know which view shows it.
        waitUntil("the refusal") { main.window.decorView.texts().any { "under the minimum of 50 for Banka Havalesi" in it } }
        // The request screen stays open after the refusal.
        assertTrue(request.view != null)
    }

    // The IBAN field passes only when it fills the mask, the others within their min and max; the form's view is
    // rebuilt first, as on a return from the back stack, while its view model stays.
    @Test
    fun newMethodsFieldsAreCheckedThenSaved() {
        openLoyalty()
        rows<MoneyRequestsFragment>(R.id.rclWinnings, 2).click("Banka Havalesi")
        screen<UserPaymentMethodsFragment>().requireView().findViewById<View>(R.id.btnAddNew).performClick()
        val screen = screen<AddPaymentMethodFragment>()
        // commitNow runs the detach and the attach at once, so the rebuilt view exists before
        // requireView below.
        screen.requireFragmentManager().beginTransaction().detach(screen).commitNow()
        screen.requireFragmentManager().beginTransaction().attach(screen).commitNow()
        val form = screen.requireView()
        // Every direct child of the field group must be a FieldView, or the cast throws.
        val fields = form.findViewById<ViewGroup>(R.id.rclFields).let { g -> (0 until g.childCount).map { g.getChildAt(it) as FieldView } }
        assertEquals(listOf("Account name", "IBAN", "Hesap Sahibi"), fields.map { it.findViewById<TextInputLayout>(R.id.lyt).hint })
        // Masking with TYPE_MASK_CLASS keeps only the input class, so flags such as caps or
        // no-suggestions do not change the check.
        assertTrue(fields.all { it.findViewById<EditText>(R.id.et).inputType and InputType.TYPE_MASK_CLASS == InputType.TYPE_CLASS_TEXT })
        fun fill(vararg texts: String) {
            // zip stops at the shorter list, so passing fewer texts leaves the remaining fields as
            // they are.
            fields.zip(texts).forEach { (f, t) -> f.findViewById<EditText>(R.id.et).setText(t) }
            form.findViewById<View>(R.id.btnSubmit).performClick()
            idle()
        }
        // The IBAN field already holds TR before anything is typed.
        assertEquals("TR", fields[1].findViewById<EditText>(R.id.et).text.toString())
        fill("Ev", "tr33 0006 1005 1978 6457", "Ayşe Yılmaz")
        // The short name and the lower-case, incomplete IBAN both show field_error, while the
        // holder field has no error.
        assertEquals(listOf(app.getString(R.string.field_error), app.getString(R.string.field_error), null), fields.map { it.findViewById<TextInputLayout>(R.id.lyt).error })
        fill("Ev hesabım", "TR330006100519786457841326", "Ayşe Yılmaz")
        // The IBAN is shown upper-case in groups of four once it fills the mask.
        assertEquals("TR33 0006 1005 1978 6457 8413 26", fields[1].findViewById<EditText>(R.id.et).text.toString())
        // The saved-methods list now has at least two rows, one of them the new method.
        assertTrue(rows<UserPaymentMethodsFragment>(R.id.rclPaymentMethods, 2).any { "Ev hesabım" in it.texts() })
    }
}
