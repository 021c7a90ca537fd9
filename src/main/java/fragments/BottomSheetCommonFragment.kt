/*
 * A bottom sheet dialog built with Compose that shows one of five confirm-or-cancel layouts,
 * chosen by sheetType, and reports the user's choice through listener. The code that shows the
 * sheet sets sheetType and listener first. onCreateView then loads default data, builds the button
 * text style and background brush into lateinit fields, and hands composition to Display, which
 * branches to one layout function. Each label starts as local text held in remembered state, and
 * the value an AMSLanguageUtils call passes to its callback replaces it. A positive button sets
 * positiveChosen and calls onPositiveButtonClick, and onDismiss reads that flag to decide whether
 * to report a negative choice.
 */
package fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.linospace.android.R
import app.linospace.android.interfaces.BottomSheetDualButtonListener
import app.linospace.android.network.ApiData
import app.linospace.android.network.models.defaultData.DefaultData

import bottomsheet.BaseBottomSheetDialogFragment
import colors.ColorModels

import com.appmysite.baselibrary.model.AMSColorItem
import com.appmysite.baselibrary.utils.AMSColorUtils
import com.appmysite.baselibrary.utils.AMSComposeViewUtils
import com.appmysite.baselibrary.utils.AMSFontUtils
import com.appmysite.baselibrary.utils.AMSIconUtils
import com.appmysite.baselibrary.utils.AMSLanguageUtils
import com.appmysite.baselibrary.utils.AMSThemeColorUtils

/**
 * The property initializers and the init block at the bottom run when the object is constructed,
 * before onCreate, so colours, shape and two text styles are fixed per instance, while the button
 * style and brush wait for onCreateView.
 */
class BottomSheetCommonFragment : BaseBottomSheetDialogFragment() {

    /**
     * This is not saved state, so it is null after the system recreates the fragment. When it is
     * null, a positive button only sets positiveChosen, and a dismissal closes the sheet with no
     * callback.
     */
    var listener: BottomSheetDualButtonListener? = null
    /**
     * Display reads this only when it composes. It is not Compose state, so assigning it after the
     * content is shown does not switch the layout. If the caller sets nothing, the sheet shows the
     * delete-account layout.
     */
    var sheetType: BottomSheetType = BottomSheetType.DELETE_ACCOUNT
    /**
     * All five positive buttons set this to true before they call the listener, and onDismiss
     * reads it. Nothing resets it, so once set it stays true for the rest of this instance's life.
     */
    private var positiveChosen = false

    /* -------------------- entry points -------------------- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has an effect only if it is called before the dialog is created, which is why
        // it sits in onCreate and not in onCreateView.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The composition is tied to the lifecycle of the view tree, so it is disposed with the
        // fragment's view rather than the fragment, which can outlive several views.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        // This assigns the lateinit defaultData, and it must come before the theme lookup below
        // reads defaultData.theme.
        defaultData = ApiData.instance.getDefaultData(requireContext())

        // Takes the first entry of the button text colour model. A null model or null list gives a
        // null colorItem, which is passed to getButtonTextColor as is. An empty list makes get(0)
        // throw.
        val colorItem: AMSColorItem? = ColorModels.buttonTextColorModel()?.colorList?.get(0)
        // Both fontStyleButton and btnBackgroundColor are assigned before setContent because every
        // layout except delete account reads them. Reading either one earlier throws
        // UninitializedPropertyAccessException.
        fontStyleButton = TextStyle(
            color = AMSThemeColorUtils.getButtonTextColor(colorItem),
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AMSFontUtils.currentParagraphFont
        )

        // theme and base_style may be null, and the safe calls then skip the parse. The parsed
        // button colour is not used further.
        defaultData.theme?.base_style?.button_color?.let { Color(android.graphics.Color.parseColor(it)) }
        // The brush comes from AMSColorUtils.buttonBackgroundColor, not from the button_color
        // value parsed above.
        btnBackgroundColor = AMSComposeViewUtils.getComposeBackgroundColor(
            AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.buttonBackgroundColor)
        )

        // Fragment.getString and resources go through requireContext, which throws once the
        // fragment is detached. So the content renders nothing unless isAdded is true when the
        // lambda runs.
        setContent { if (isAdded) Display() }

    }

    /* -------------------- main UI -------------------- */

    @Composable
    private fun Display() = when (sheetType) {
        // The when is the function's value, so it must cover every BottomSheetType. A new value
        // needs a branch and a layout function here.
        BottomSheetType.DELETE_ACCOUNT -> displayDeleteAccount()
        BottomSheetType.EXIT_POPUP        -> displayExitPopup()
        BottomSheetType.NOTIFICATION_POPUP-> displayNotificationPopup()
        BottomSheetType.LOGOUT_POPUP      -> displayLogout()
        BottomSheetType.LANGUAGE_POPUP      -> displayLanguageChangePopup()
    }

    /* ---------- Notification ---------- */
    @Composable
    private fun displayNotificationPopup() {
        // Unlike the other layouts, this column fills the width itself. It stacks, top to bottom,
        // a close icon aligned to the end, a centred image and title, the subtitle and the button
        // row.
        Column(
            Modifier.fillMaxWidth()
                .background(
                    backgroundColor,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                )
        ) {
            // In this layout only this icon and the Cancel text call dismiss(). Both lead to
            // onDismiss, which reports a negative choice unless positiveChosen is already set.
            Image(
                painterResource(R.drawable.close),
                null,
                Modifier
                    .padding(12.dp)
                    .size(22.dp)
                    .align(Alignment.End)
                    .clickable { dismiss() }
            )

            Image(
                painterResource(R.drawable.notification),
                null,
                Modifier
                    .size(85.dp)
                    .align(Alignment.CenterHorizontally)
            )

            // The state starts with the local text, so the title shows at once. When the callback
            // writes mTitle.value, the Text that reads it recomposes, and remember keeps the last
            // value across recompositions.
            val mTitle = remember { mutableStateOf("Enable notifications") }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                "Enable notifications",
                "en"
            ) { mTitle.value = it }
            // The explicit color argument overrides the mergeTextColor in titleStyle, so only the
            // style's size, weight and font take effect here.
            Text(
                mTitle.value,
                Modifier
                    .padding(top = 23.dp)
                    .align(Alignment.CenterHorizontally),
                color = titleColor,
                style = titleStyle
            )

            val m_subtitle = remember {
                mutableStateOf(resources.getString(R.string.push_notification_subtitle_1))
            }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                resources.getString(R.string.push_notification_subtitle_1),
                "en"
            ) { m_subtitle.value = it }
            // The 40dp padding on each side narrows the wrapping width, and TextAlign.Center
            // centres each line within that width.
            Text(
                m_subtitle.value,
                Modifier.padding(start = 40.dp, top = 9.dp, end = 40.dp),
                color = textColor,
                textAlign = TextAlign.Center,
                style = subtitleStyle
            )

            // Both buttons carry weight 1f, so they share what remains after the 16dp side padding
            // and the 10dp spacer. On a 360dp-wide sheet each gets (360 - 32 - 10) / 2 = 159dp.
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 31.dp),
                horizontalArrangement = Arrangement.Start
            ) {

                val btnCancel = remember { mutableStateOf(getString(R.string.btn_cancel_txt)) }
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    getString(R.string.btn_cancel_txt),
                    "en"
                ) { btnCancel.value = it }
                // Modifier order decides the shape. The border is drawn outside the 11dp vertical
                // padding, and clickable comes after the padding, so only the inner text area
                // responds to taps. The explicit fontSize of 16sp overrides the 12sp in
                // subtitleStyle.
                Text(
                    btnCancel.value,
                    Modifier
                        .weight(1f)
                        .border(1.dp, borderColor, buttonShape)
                        .padding(vertical = 11.dp)
                        .clickable { dismiss() },
                    color = cancelTextColor,
                    fontSize = 16.sp,
                    textAlign = TextAlign.Center,
                    style = subtitleStyle
                )

                Spacer(Modifier.width(10.dp))

                val btnEnable = remember { mutableStateOf("Enable") }
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    "Enable",
                    "en"
                ) { btnEnable.value = it }

                // The themed brush fills the padded area, and as with Cancel, clickable placed
                // after the padding limits taps to the inner area. The flag is set before the
                // listener runs, so if the listener dismisses the sheet, onDismiss already sees
                // it.
                Text(
                    btnEnable.value,
                    Modifier
                        .weight(1f)
                        .background(brush=btnBackgroundColor,buttonShape)
                        .padding(vertical = 11.dp)
                        .clickable { positiveChosen = true; listener?.onPositiveButtonClick() },
                    textAlign = TextAlign.Center,
                    style = fontStyleButton
                )
            }
        }
    }

    /* ---------- LANGUAGE SELECTION POPUP ---------- */
    @Composable
    private fun displayLanguageChangePopup() {
        // The title row, subtitle and button row follow the same structure that the exit,
        // delete-account and logout layouts repeat. Each sets colour, size and font directly on
        // its Text instead of using titleStyle or subtitleStyle.
        Column(
            Modifier
                .background(
                    backgroundColor,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                ),
            verticalArrangement = Arrangement.Top
        ) {
            // The title carries weight 1f and so takes all the width left beside the fixed 22dp
            // close icon, which stays at the end of the row.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                val mTitle = remember { mutableStateOf(getString(R.string.language_app_settings_popup_text)) }
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    getString(R.string.language_app_settings_popup_text),
                    "en"
                ) { mTitle.value = it }

                // The heading uses profileScreenFont directly here, with no fallback from
                // currentHeadingFont as in the delete-account layout.
                Text(
                    modifier = Modifier
                        .padding(
                            start = 16.dp,
                            top = 30.dp,
                            end = 16.dp,
                        )
                        .weight(1f),
                    text = mTitle.value,
                    color = titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.profileScreenFont
                )

                Image(
                    modifier = Modifier
                        .padding(
                            top = 16.dp,
                            end = 16.dp,
                        )
                        .size(22.dp)
                        .clickable{dismiss()},
                    painter = painterResource(id = R.drawable.close),
                    contentDescription = null
                )
            }

            val mSubTitle =
                remember { mutableStateOf(getString(2131952072)) }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                getString(2131952072),
                "en"
            ) { mSubTitle.value = it }

            Text(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 6.dp,
                        end = 16.dp
                    ),
                text = mSubTitle.value,
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AMSFontUtils.profileScreenFont
            )

            // Each button gets weight 1f and 4.85dp of padding on the side facing the other, which
            // gives a 9.7dp gap. On a 360dp sheet each weighted slot is (360 - 32) / 2 = 164dp, of
            // which 159.15dp is button.
            Row(
                Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Start
            ) {

                // Here clip and clickable apply to the whole bordered Row, so the full button is
                // the tap target and the ripple is clipped to buttonShape. The padding comes
                // first, so the 4.85dp gap lies outside both.
                Row(
                    modifier = Modifier
                        .padding(end = 4.85.dp)
                        .border(
                            border = BorderStroke(
                                width = 1.dp,
                                color = borderColor
                            ),
                            shape = buttonShape
                        )
                        .clip(buttonShape)
                        .weight(1f)
                        .clickable { dismiss() }
                ) {
                    val mBtnCancel =
                        remember { mutableStateOf(getString(R.string.btn_cancel_txt)) }
                    // The button labels use downloadLanguageStaticModel with no language argument,
                    // while the title and subtitle above pass "en" to
                    // downloadLanguageModelWithSourceString. Either way, the callback's value
                    // replaces the remembered text.
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(R.string.btn_cancel_txt)
                    ) { mBtnCancel.value = it }

                    Text(
                        modifier = Modifier
                            .padding(
                                horizontal = 0.dp,
                                vertical = 11.3.dp
                            )
                            .fillMaxWidth(),
                        text = mBtnCancel.value,
                        color = cancelTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.profileScreenFont,
                        textAlign = TextAlign.Center
                    )
                }

                // A Box with the same padding, clip and clickable order as Cancel, so the whole
                // filled shape is the tap target. The label uses fontStyleButton, so its colour
                // follows the button text colour model read in onCreateView.
                Box(
                    modifier = Modifier
                        .padding(
                            start = 4.85.dp,
                        )
                        .weight(1f)
                        .clip(buttonShape)
                        .background(brush = btnBackgroundColor, shape = buttonShape)
                        .clickable { positiveChosen = true; listener?.onPositiveButtonClick() }
                ) {
                    val mBtnChangeLanguage =
                        remember { mutableStateOf(getString(2131951860)) }
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(2131951860)
                    ) { mBtnChangeLanguage.value = it }

                    Text(
                        modifier = Modifier
                            .padding(
                                horizontal = 0.dp,
                                vertical = 11.3.dp
                            )
                            .fillMaxWidth(),
                        text = mBtnChangeLanguage.value,
                        textAlign = TextAlign.Center,
                        style = fontStyleButton
                    )
                }
            }
        }
    }

    /* ---------- DELETE ACCOUNT ---------- */
    @Composable
    private fun displayDeleteAccount() {
        // Every label in this layout goes through downloadLanguageStaticModel. The fonts prefer
        // the current heading or paragraph font and fall back to profileScreenFont.
        Column(
            Modifier
                .background(
                    backgroundColor,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                ),
            verticalArrangement = Arrangement.Top
        ) {
            // Arrangement.End has no visible effect, because the weighted title already takes all
            // the free width and leaves nothing to arrange.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End
            ) {
                val mTitle = remember { mutableStateOf(getString(2131951907)) }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(2131951907)
                ) { mTitle.value = it }

                // profileScreenFont is used only when currentHeadingFont is null. The subtitle and
                // both buttons below do the same with currentParagraphFont.
                Text(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 30.dp, end = 16.dp)
                        .weight(1f),
                    text = mTitle.value,
                    color = titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.currentHeadingFont ?: AMSFontUtils.profileScreenFont
                )

                Image(
                    painterResource(R.drawable.close),
                    null,
                    Modifier
                        .padding(top = 16.dp, end = 16.dp)
                        .size(22.dp)
                        .clickable { dismiss() }
                )
            }

            val mSubTitle =
                remember { mutableStateOf(getString(R.string.profile_delete_acc_warning_txt)) }
            AMSLanguageUtils.downloadLanguageStaticModel(
                getString(R.string.profile_delete_acc_warning_txt)
            ) { mSubTitle.value = it }

            Text(
                modifier = Modifier
                    .padding(start = 16.dp, top = 6.dp, end = 16.dp),
                text = mSubTitle.value,
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.profileScreenFont
            )

            Row(
                Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                // Like the cancel buttons in the other layouts, the whole bordered Row is
                // clickable and clipped, and dismiss() leads to a negative callback through
                // onDismiss.
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85.dp)
                        .border(
                            border = BorderStroke(
                                width = 1.dp,
                                color = borderColor
                            ),
                            shape = buttonShape
                        )
                        .clip(buttonShape)
                        .weight(1f)
                        .clickable { dismiss() }
                ) {
                    val mBtnCancel =
                        remember { mutableStateOf(getString(2131951788)) }
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(2131951788)
                    ) { mBtnCancel.value = it }

                    Text(
                        modifier = Modifier
                            .padding(
                                horizontal = 0.dp,
                                vertical = 11.3.dp
                            )
                            .fillMaxWidth(),
                        text = mBtnCancel.value,
                        color = cancelTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.currentParagraphFont
                            ?: AMSFontUtils.profileScreenFont,
                        textAlign = TextAlign.Center
                    )
                }

                // This positive button paints a fixed colour literal instead of btnBackgroundColor
                // and uses white text instead of fontStyleButton, so the button theme does not
                // reach it. The extra 5dp of end padding shrinks it: its 164dp slot on a 360dp
                // sheet leaves 164 - 4.85 - 5 = 154.15dp, against 159.15dp for Cancel.
                Row(
                    modifier = Modifier
                        .padding(
                            start = 4.85.dp,
                            top = 0.dp,
                            end = 5.dp,
                        )
                        .weight(1f)
                        .clip(buttonShape)
                        .background(
                            color = Color(0xFFFF4D5F), shape = buttonShape
                        )
                        .clickable { positiveChosen = true; listener?.onPositiveButtonClick() }
                ) {
                    val mBtnDeleteAcc =
                        remember { mutableStateOf(getString(2131951902)) }
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(2131951902)
                    ) { mBtnDeleteAcc.value = it }

                    Text(
                        modifier = Modifier
                            .padding(
                                horizontal = 0.dp,
                                vertical = 11.3.dp
                            )
                            .fillMaxWidth(),
                        text = mBtnDeleteAcc.value,
                        color = Color.White,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.currentParagraphFont
                            ?: AMSFontUtils.profileScreenFont,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    /* ---------- EXIT POPUP ---------- */
    @Composable
    private fun displayExitPopup() {
        // This has the same structure as the language popup, but all four labels go through
        // downloadLanguageModelWithSourceString with "en". The title, subtitle and cancel label
        // use profileScreenFont directly.
        Column(
            Modifier
                .background(
                    backgroundColor,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                ),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                val mTitle =
                    remember { mutableStateOf(getString(R.string.exit_app_modal_title)) }
                AMSLanguageUtils.downloadLanguageModelWithSourceString(
                    getString(R.string.exit_app_modal_title),
                    "en"
                ) { mTitle.value = it }

                Text(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 30.dp, end = 16.dp)
                        .weight(1f),
                    text = mTitle.value,
                    color = titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.profileScreenFont
                )

                Image(
                    painterResource(R.drawable.close), null,
                    Modifier.padding(top = 16.dp, end = 16.dp).size(22.dp)
                        .clickable { dismiss() }
                )
            }

            val mSubTitle =
                remember { mutableStateOf(getString(R.string.exit_app_modal_description)) }
            AMSLanguageUtils.downloadLanguageModelWithSourceString(
                getString(R.string.exit_app_modal_description),
                "en"
            ) { mSubTitle.value = it }

            Text(
                modifier = Modifier.padding(start = 16.dp, top = 6.dp, end = 16.dp),
                text = mSubTitle.value,
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AMSFontUtils.profileScreenFont
            )

            Row(
                Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Start
            ) {

                // The cancel button is the whole bordered, clipped Row, so a tap anywhere in it
                // dismisses. That dismissal reports a negative choice unless positiveChosen is
                // already set.
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85.dp)
                        .border(
                            border = BorderStroke(
                                width = 1.dp,
                                color = borderColor
                            ),
                            shape = buttonShape
                        )
                        .clip(buttonShape)
                        .weight(1f)
                        .clickable { dismiss() }
                ) {
                    val mBtnCancel =
                        remember { mutableStateOf(getString(R.string.btn_cancel_txt)) }
                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        getString(R.string.btn_cancel_txt),
                        "en"
                    ) { mBtnCancel.value = it }

                    Text(
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        text = mBtnCancel.value,
                        color = cancelTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.profileScreenFont,
                        textAlign = TextAlign.Center
                    )
                }

                // The padding is applied before clip and background, so the 4.85dp gap stays
                // unfilled and outside the tap target.
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp)
                        .weight(1f)
                        .clip(buttonShape)
                        .background(brush = btnBackgroundColor, shape = buttonShape)
                        .clickable { positiveChosen = true; listener?.onPositiveButtonClick() }
                ) {

                    val mBtnExit =
                        remember { mutableStateOf(getString(R.string.exit_app_button_title)) }
                    AMSLanguageUtils.downloadLanguageModelWithSourceString(
                        getString(R.string.exit_app_button_title),
                        "en"
                    ) { mBtnExit.value = it }

                    // The qualified this@BottomSheetCommonFragment names the same fontStyleButton
                    // property that the other layouts read without qualification.
                    Text(
                        modifier = Modifier
                            .padding(horizontal = 0.dp, vertical = 11.3.dp)
                            .fillMaxWidth(),
                        text = mBtnExit.value,
                        textAlign = TextAlign.Center,
                        style = this@BottomSheetCommonFragment.fontStyleButton
                    )
                }
            }
        }
    }

    @Composable
    private fun displayLogout() {
        // This mirrors the delete-account layout in its text lookups and font fallbacks, but its
        // positive button uses the themed brush and fontStyleButton like the other layouts.
        Column(
            Modifier
                .background(
                    backgroundColor,
                    RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
                ),
            verticalArrangement = Arrangement.Top
        ) {
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start
            ) {
                val mTitle =
                    remember { mutableStateOf(getString(2131952101)) }
                AMSLanguageUtils.downloadLanguageStaticModel(
                    getString(2131952101)
                ) { mTitle.value = it }

                Text(
                    modifier = Modifier
                        .padding(start = 16.dp, top = 30.dp, end = 16.dp)
                        .weight(1f),
                    text = mTitle.value,
                    color = titleColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AMSFontUtils.currentHeadingFont ?: AMSFontUtils.profileScreenFont
                )

                // With no size modifier, the close icon draws at the drawable's own size, unlike
                // the 22dp icons in the other layouts. Its contentDescription is an empty string,
                // not null.
                Image(
                    painterResource(R.drawable.close), "",
                    Modifier.padding(top = 16.dp, end = 16.dp)
                        .clickable { dismiss() }
                )
            }

            val mSubTitle =
                remember { mutableStateOf(getString(2131952698)) }
            AMSLanguageUtils.downloadLanguageStaticModel(
                getString(2131952698)
            ) { mSubTitle.value = it }

            Text(
                modifier = Modifier.padding(
                    start = 16.dp,
                    top = 6.dp,
                    end = 16.dp
                ),
                text = mSubTitle.value,
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = AMSFontUtils.currentParagraphFont ?: AMSFontUtils.profileScreenFont,
            )

            Row(
                Modifier.padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 44.dp),
                horizontalArrangement = Arrangement.Start
            ) {
                Row(
                    modifier = Modifier
                        .padding(start = 0.dp, top = 0.dp, end = 4.85.dp)
                        .border(
                            border = BorderStroke(
                                width = 1.dp,
                                color = borderColor
                            ),
                            shape = buttonShape
                        )
                        .clip(buttonShape)
                        .weight(1f)
                        .clickable { dismiss() }
                ) {
                    val mBtnCancel =
                        remember { mutableStateOf(getString(2131951788)) }
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(2131951788)
                    ) { mBtnCancel.value = it }

                    Text(
                        modifier = Modifier
                            .padding(
                                horizontal = 0.dp,
                                vertical = 11.3.dp
                            )
                            .fillMaxWidth(),
                        text = mBtnCancel.value,
                        color = cancelTextColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AMSFontUtils.currentParagraphFont
                            ?: AMSFontUtils.profileScreenFont,
                        textAlign = TextAlign.Center
                    )
                }

                // The whole clipped Box is the tap target. Setting positiveChosen before the
                // listener call keeps onDismiss from also sending a negative click.
                Box(
                    modifier = Modifier
                        .padding(start = 4.85.dp, top = 0.dp, end = 0.dp)
                        .weight(1f)
                        .clip(buttonShape)
                        .background(brush = btnBackgroundColor, shape = buttonShape)
                        .clickable { positiveChosen = true; listener?.onPositiveButtonClick() }
                ) {
                    val mBtnLogoutAcc =
                        remember { mutableStateOf(getString(2131952098)) }
                    AMSLanguageUtils.downloadLanguageStaticModel(
                        getString(2131952098)
                    ) { mBtnLogoutAcc.value = it }

                    Text(
                        modifier = Modifier
                            .padding(
                                horizontal = 0.dp,
                                vertical = 11.3.dp
                            )
                            .fillMaxWidth(),
                        text = mBtnLogoutAcc.value,
                        style = fontStyleButton,
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }

    /**
     * Every way the sheet closes ends here, whether by the close icon, a cancel button or any
     * other dismissal. So onNegativeButtonClick fires once per dismissal, unless a positive
     * button was clicked: then the listener closes the sheet and gets no negative click. The
     * listener runs before the base class handles the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (!positiveChosen) listener?.onNegativeButtonClick()
        super.onDismiss(dialog)
        activity?.runOnUiThread { }
    }

    /* -------------------- fields -------------------- */

    private val titleStyle : TextStyle
    private val subtitleStyle : TextStyle
    /**
     * Property initializers and the init block run in declaration order during construction, so
     * these colours are read from AMSThemeColorUtils when the object is created. Later changes
     * there do not reach an instance that already exists.
     */
    private val backgroundColor     = AMSThemeColorUtils.bottomSheetDefaultBackColor
    private val titleColor          = AMSThemeColorUtils.bottomSheetTitleColor
    private val textColor            = AMSThemeColorUtils.bottomSheetTextColor
    private val borderColor         = AMSThemeColorUtils.bottomSheetButtonBorderColor
    private val cancelTextColor     = AMSThemeColorUtils.bottomSheetCancelTextColor
    /**
     * These are lateinit because they are built in onCreateView from values loaded there. They are
     * not Compose state, so reassigning them later does not recompose the sheet.
     */
    lateinit var fontStyleButton : TextStyle
    lateinit var btnBackgroundColor : Brush
    /**
     * The same shape serves every button's border, clip and background, so outline, ripple and
     * fill match.
     */
    private val buttonShape         = AMSIconUtils.buttonShape

    /**
     * Assigned and read only in onCreateView.
     */
    private lateinit var defaultData: DefaultData

    /**
     * titleStyle and subtitleStyle are declared without initializers, and Kotlin requires each val
     * to be assigned exactly once before construction ends. Only the notification layout uses
     * them, and there its explicit color and fontSize arguments override some of their fields.
     */
    init {
        titleStyle = TextStyle(
            color = AMSThemeColorUtils.mergeTextColor,
            fontSize = 20.sp,
            fontWeight = FontWeight.W700,
            fontFamily = AMSFontUtils.currentParagraphFont
        )
        subtitleStyle = TextStyle(
            color = AMSThemeColorUtils.mergeTextColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.W400,
            fontFamily = AMSFontUtils.currentParagraphFont
        )

    }
}
