// Stand-in for the maker's UI base library, which no registry serves: the activity-wide holder of
// the network state that screens observe.
package com.appmysite.baselibrary.utils

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NetworkViewModel : ViewModel() {
    val networkConnection = MutableLiveData<Boolean>()
}
