package colors

import com.appmysite.baselibrary.model.AMSColorItem
import com.appmysite.baselibrary.model.AMSColorModel

object ColorModels {
    /** White text on the theme's buttons. */
    fun buttonTextColorModel(): AMSColorModel? = AMSColorModel(listOf(AMSColorItem("#FFFFFF")))
}
