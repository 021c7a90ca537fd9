/*
 * Keeps one SQLiteOpenHelper for app.db, at version 1, per process; it is built on the first
 * getInstance call and shared after that.
 */
package app.linospace.android.base

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's local database; one instance for the process, opened on first use. */
class AppDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "app.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        /**
         * Double-checked locking: the volatile read returns a built helper at once, and the
         * recheck under the lock stops two racing first callers from building two. Only the
         * application context is kept.
         */
        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) { instance ?: AppDatabase(context).also { instance = it } }
    }
}
