/*
 * Sends a feedback bean through the repository in viewModelScope and publishes the returned
 * ResultData, success or error, to one LiveData that the screen observes.
 */
package com.xd.wifi.relieved.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repo.FeedbackRepository
import com.xd.wifi.relieved.bean.JZFeedbackBean
import com.xd.wifi.relieved.bean.base.ResultData
import kotlinx.coroutines.launch

class FeedbackViewModel(private val repo: FeedbackRepository) : ViewModel() {

    private val feedbackLiveData = MutableLiveData<ResultData<String>>()

    fun feedback(bean: JZFeedbackBean) {
        viewModelScope.launch {
            // Setting value directly works because viewModelScope resumes on the main thread.
            feedbackLiveData.value = repo.feedback(bean)
        }
    }

    fun getFeedbackLiveData(): LiveData<ResultData<String>> = feedbackLiveData
}
