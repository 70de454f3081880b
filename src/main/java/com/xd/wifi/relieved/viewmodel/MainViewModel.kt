/*
 * Asks the repository for update info in viewModelScope and publishes it to a LiveData only when
 * the result is a Success with non-null data.
 */
package com.xd.wifi.relieved.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repo.MainRepository
import com.xd.wifi.relieved.bean.JZUpdateBean
import com.xd.wifi.relieved.bean.JZUpdateRequest
import com.xd.wifi.relieved.bean.base.ResultData
import kotlinx.coroutines.launch

class MainViewModel(private val repo: MainRepository) : ViewModel() {

    private val updateLiveData = MutableLiveData<JZUpdateBean>()

    fun checkUpdate(request: JZUpdateRequest) {
        viewModelScope.launch {
            val result = repo.getUpdate(request)
            // Errors and null data leave the LiveData untouched, so observers get no call and any
            // earlier update info stays current.
            if (result is ResultData.Success) {
                result.data?.let { updateLiveData.value = it }
            }
        }
    }

    fun getUpdateLiveData(): LiveData<JZUpdateBean> = updateLiveData
}
