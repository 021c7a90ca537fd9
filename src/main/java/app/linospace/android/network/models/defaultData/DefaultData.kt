/*
 * Gson targets for theme.base_style.button_color in default_data.json; a missing key leaves its
 * field null.
 */
package app.linospace.android.network.models.defaultData

data class DefaultData(val theme: Theme?)

data class Theme(val base_style: BaseStyle?)

data class BaseStyle(val button_color: String?)
