package fragments

/** A screen that refreshes Home each time it is on top again. */
interface BackNavigable

/** A screen shown without the tab bar. */
interface HomeTabMarker
