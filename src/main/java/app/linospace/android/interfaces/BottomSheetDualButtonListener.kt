/*
 * Receives clicks on the two buttons of a bottom sheet.
 */
package app.linospace.android.interfaces

interface BottomSheetDualButtonListener {
    fun onPositiveButtonClick()

    fun onNegativeButtonClick()
}
