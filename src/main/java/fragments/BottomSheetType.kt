package fragments

/** The sheets that BottomSheetCommonFragment shows. */
enum class BottomSheetType {
    DELETE_ACCOUNT,
    EXIT_POPUP,
    NOTIFICATION_POPUP,
    LOGOUT_POPUP,
    LANGUAGE_POPUP
}
