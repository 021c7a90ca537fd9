// Stand-ins for the theme, font, icon and language helpers of the maker's UI base library, which no
// registry serves: fixed light-theme colours, the machine's sans-serif font and a rounded button.
package com.appmysite.baselibrary.utils

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.appmysite.baselibrary.model.AMSColorItem
import com.appmysite.baselibrary.model.AMSColorModel

private fun composeColor(item: AMSColorItem) = Color(android.graphics.Color.parseColor(item.colorCode))

object AMSColorUtils {
    val buttonBackgroundColor: AMSColorModel? = AMSColorModel(listOf(AMSColorItem("#3064F9")))
}

object AMSThemeColorUtils {
    val bottomSheetDefaultBackColor = Color.White
    val bottomSheetTitleColor = Color(0xFF1A1A1A)
    val bottomSheetTextColor = Color(0xFF5F6368)
    val bottomSheetButtonBorderColor = Color(0xFFBCC1CE)
    val bottomSheetCancelTextColor = Color(0xFF1A1A1A)
    val mergeTextColor = Color(0xFF1A1A1A)

    fun getButtonTextColor(item: AMSColorItem?): Color = item?.let(::composeColor) ?: Color.White

    fun getButtonBackColor(model: AMSColorModel?): AMSColorModel = model ?: AMSColorUtils.buttonBackgroundColor!!
}

object AMSComposeViewUtils {
    /** One colour fills solid; several make a left-to-right gradient. */
    fun getComposeBackgroundColor(model: AMSColorModel): Brush {
        val colors = model.colorList.orEmpty().map(::composeColor)
        return if (colors.size > 1) Brush.horizontalGradient(colors) else SolidColor(colors.first())
    }
}

object AMSFontUtils {
    var currentHeadingFont: FontFamily? = null
    var currentParagraphFont: FontFamily? = null
    val profileScreenFont: FontFamily = FontFamily.SansSerif
}

object AMSIconUtils {
    val buttonShape = RoundedCornerShape(6.dp)
}

/** Translation needs a language model that no package here serves: the app's language is the
 * source's, so each text is handed back as it is. */
object AMSLanguageUtils {
    fun downloadLanguageModelWithSourceString(source: String, sourceLanguage: String, onResult: (String) -> Unit) =
        onResult(source)

    fun downloadLanguageStaticModel(source: String, onResult: (String) -> Unit) = onResult(source)
}
