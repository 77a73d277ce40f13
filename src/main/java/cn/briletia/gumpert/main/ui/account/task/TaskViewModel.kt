/*
 * Loads the global task info on each loadTaskInfo call and exposes it read-only; a failed call has
 * no handler here, so taskInfo keeps its last value.
 */
package cn.briletia.gumpert.main.ui.account.task

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.briletia.gumpert.common.base.BaseViewModel
import cn.briletia.gumpert.main.model.beans.GlobalTaskInfo

class TaskViewModel : BaseViewModel() {

    private val mTaskInfo = MutableLiveData<GlobalTaskInfo>()
    val taskInfo: LiveData<GlobalTaskInfo> = mTaskInfo

    fun loadTaskInfo() = request({ taskInfo() }) { mTaskInfo.value = it }
}
