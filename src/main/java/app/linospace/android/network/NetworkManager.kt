/*
 * Declares a class that takes a Context and has no members.
 */
package app.linospace.android.network

import android.content.Context

class NetworkManager(context: Context)
