/*
 * Exposes a read-only message stream over a private mutable LiveData that only this class can set.
 */
package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model of the devices tab.
 */
class BluetoothViewModel : ViewModel() {

    private val _message = MutableLiveData<String>()
    val message: LiveData<String> = _message
}
