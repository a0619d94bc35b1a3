/*
 * Keeps a frame and publishes each update. commandState hands out the held array itself, so edits
 * change the state without telling observers until updateState is called.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The mode tab's last known device state (a 20-int frame). Callers edit the held frame and send it.
 */
class ModeSettingViewModel : ViewModel() {

    private var state = intArrayOf(72, 89, 88, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0)
    private val stateData = MutableLiveData<IntArray>()

    fun commandState(): IntArray = state

    fun updateState(data: IntArray) {
        state = data.copyOf()
        stateData.postValue(state)
    }

    fun stateLiveData(): LiveData<IntArray> = stateData
}
