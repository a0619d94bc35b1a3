/*
 * Keeps one frame and posts each new one.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The brightness tab's last known levels (a 20-int frame). Callers edit the held frame and send it.
 */
class BrightSettingViewModel : ViewModel() {

    var currentValues = intArrayOf(72, 89, 88, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
        private set
    private val brightnessData = MutableLiveData<IntArray>()

    val brightnessLiveData: LiveData<IntArray>
        get() = brightnessData

    fun applyValues(values: IntArray) {
        // The copy keeps the caller's array apart from the held state; observers receive the same
        // array that currentValues holds.
        currentValues = values.copyOf()
        brightnessData.postValue(currentValues)
    }
}
