package app.linospace.android.network

import android.content.Context
import androidx.fragment.app.Fragment
import app.linospace.android.network.models.defaultData.DefaultData
import com.google.gson.Gson

class ApiData private constructor() {
    /** The screen that last asked whether the user is logged in. */
    var lastUsedFragment: Fragment? = null

    /** The app's default data, shipped in assets. */
    fun getDefaultData(context: Context): DefaultData =
        context.assets.open("default_data.json").reader().use { Gson().fromJson(it, DefaultData::class.java) }

    companion object {
        val instance: ApiData by lazy { ApiData() }
    }
}
