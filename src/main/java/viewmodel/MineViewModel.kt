/*
 * Relays status frames: updateStatus posts from any thread, and observers get the array itself,
 * not a copy.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Hands the device's replies for the my-device tab to its views.
 */
class MineViewModel : ViewModel() {

    private val statusData = MutableLiveData<IntArray>()

    fun getStatusData(): LiveData<IntArray> = statusData

    fun updateStatus(data: IntArray) {
        statusData.postValue(data)
    }
}
