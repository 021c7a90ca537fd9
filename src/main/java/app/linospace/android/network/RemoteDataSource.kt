/*
 * Declares a class with no constructor parameters and no members.
 */
package app.linospace.android.network

class RemoteDataSource
