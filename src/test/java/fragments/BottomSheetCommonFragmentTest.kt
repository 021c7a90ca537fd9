/*
 * Drives the shared bottom sheet fragment inside a running HomeActivity through Compose test
 * nodes, checking each sheet type's texts, theme and button behaviour. open builds a sheet, shows
 * it on the UI thread and waits for idle before any lookup. The counting listener's two counters
 * are shared by every sheet in one test, so check reads them cumulatively across its two sheets.
 * That means check must run only once per test, starting from zero. The last two tests cover a
 * sheet without a listener and the exit sheet that the activity raises on its own.
 */
package fragments

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.linospace.android.R
import app.linospace.android.interfaces.BottomSheetDualButtonListener
import app.linospace.android.ui.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomSheetCommonFragmentTest {
    @get:Rule
    val rule = createAndroidComposeRule<HomeActivity>()

    /**
     * JUnit makes a new instance for each test method, so both counters start at zero in every
     * test.
     */
    private var positive = 0
    private var negative = 0
    private val counting = object : BottomSheetDualButtonListener {
        override fun onPositiveButtonClick() { positive++ }

        override fun onNegativeButtonClick() { negative++ }
    }

    /**
     * A null type leaves sheetType unset so the fragment's own default applies, which the
     * delete-account test depends on.
     */
    private fun open(type: BottomSheetType?, listener: BottomSheetDualButtonListener? = counting) =
        BottomSheetCommonFragment().also { sheet ->
            type?.let { sheet.sheetType = it }
            sheet.listener = listener
            rule.runOnUiThread { sheet.show(rule.activity.supportFragmentManager, null) }
            rule.waitForIdle()
        }

    private fun string(id: Int) = rule.activity.getString(id)

    /** Shows the texts; the positive button reports and leaves the sheet open, and the listener
     * closing it reports no negative; on a new sheet the close icon or the cancel button dismisses
     * it, which reports once. */
    private fun check(type: BottomSheetType?, texts: List<String>, positiveText: String, byCloseIcon: Boolean) {
        val first = open(type)
        assertEquals(R.style.CustomBottomSheetDialogTheme, first.theme)
        for (text in texts + positiveText) rule.onNodeWithText(text).assertExists()
        rule.onNodeWithText(positiveText).performClick()
        rule.waitForIdle()
        // One positive and no negative: the click must report to the listener without closing the
        // sheet, as the next assertion shows.
        assertEquals(1 to 0, positive to negative)
        assertTrue(first.dialog!!.isShowing)
        // Dismissing from code, as a listener would, must not add a negative report; the unchanged
        // pair checks that.
        rule.runOnUiThread { first.dismiss() }
        rule.waitForIdle()
        assertEquals(1 to 0, positive to negative)
        // The second sheet shares the same counters, so after one cancel or close the expected
        // pair becomes one and one.
        val sheet = open(type)
        // Callers pass true only for types whose close icon should dismiss; the rest are closed
        // through the last entry of texts, which each caller makes the cancel label.
        if (byCloseIcon) {
            rule.onNode(hasClickAction() and !hasText("", substring = true)).performClick()
        } else {
            rule.onNodeWithText(texts.last()).performClick()
        }
        rule.waitForIdle()
        assertEquals(1 to 1, positive to negative)
        // isAdded being false shows that the fragment itself was removed, not just its dialog
        // hidden.
        assertFalse(sheet.isAdded)
    }

    @Test
    fun deleteAccountIsTheDefault() = check(
        null,
        listOf(string(2131951907), string(R.string.profile_delete_acc_warning_txt), string(2131951788)),
        string(2131951902), byCloseIcon = false
    )

    @Test
    fun exitPopup() = check(
        BottomSheetType.EXIT_POPUP,
        listOf(string(R.string.exit_app_modal_title), string(R.string.exit_app_modal_description), string(R.string.btn_cancel_txt)),
        string(R.string.exit_app_button_title), byCloseIcon = true
    )

    /**
     * This case uses literal texts instead of resources, so it matches only where the sheet shows
     * those exact words.
     */
    @Test
    fun notificationPopup() = check(
        BottomSheetType.NOTIFICATION_POPUP,
        listOf("Enable notifications", string(R.string.push_notification_subtitle_1), string(R.string.btn_cancel_txt)),
        "Enable", byCloseIcon = true
    )

    @Test
    fun logoutPopup() = check(
        BottomSheetType.LOGOUT_POPUP,
        listOf(string(2131952101), string(2131952698), string(2131951788)),
        string(2131952098), byCloseIcon = false
    )

    @Test
    fun languagePopup() = check(
        BottomSheetType.LANGUAGE_POPUP,
        listOf(string(R.string.language_app_settings_popup_text), string(2131952072), string(R.string.btn_cancel_txt)),
        string(2131951860), byCloseIcon = true
    )

    @Test
    fun withoutListenerButtonsOnlyClose() {
        // Both buttons are clicked in turn with a null listener; any exception fails the test, and
        // the sheet must end up removed.
        val sheet = open(BottomSheetType.EXIT_POPUP, listener = null)
        rule.onNodeWithText(string(R.string.exit_app_button_title)).performClick()
        rule.onNodeWithText(string(R.string.btn_cancel_txt)).performClick()
        rule.waitForIdle()
        assertFalse(sheet.isAdded)
    }

    @Test
    fun exitHomeAsksAndItsPositiveButtonEndsTheTask() {
        // exitHome shows the exit sheet itself; cancelling it has to leave the activity running.
        rule.runOnUiThread { rule.activity.exitHome() }
        rule.onNodeWithText(string(R.string.btn_cancel_txt)).performClick()
        rule.waitForIdle()
        assertFalse(rule.activity.isFinishing)
        rule.runOnUiThread { rule.activity.exitHome() }
        rule.onNodeWithText(string(R.string.exit_app_modal_description)).assertExists()
        // The second call's positive button must finish the activity, which isFinishing confirms
        // after idle.
        rule.onNodeWithText(string(R.string.exit_app_button_title)).performClick()
        rule.waitForIdle()
        assertTrue(rule.activity.isFinishing)
    }
}
