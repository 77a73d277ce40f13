/*
 * Builds the task panel inside the container and keeps it in step with the view model's task info,
 * which is observed for the owner's lifecycle. Each new value either hides the panel or fills in
 * the tips, amount, progress bar and one clickable text row per task.
 */
package app.modules.main.feature.ui.account.task

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.core.main.base.log.track.AppTracker
import app.core.main.base.router.ModuleRouter
import app.modules.main.common.utils.ext.hide
import app.modules.main.common.utils.ext.show
import cn.briletia.gumpert.main.R
import cn.briletia.gumpert.main.model.beans.GlobalTaskInfo
import cn.briletia.gumpert.main.ui.account.task.TaskViewModel

/** The task panel in [container]: the user's tasks with their progress, each opening its task page. */
class TaskViewHelper(
    private val container: FrameLayout,
    private val viewModel: TaskViewModel,
    private val owner: LifecycleOwner,
    private val activity: FragmentActivity?,
    private val pageName: String
) {

    /**
     * Call once: each call inflates another copy of the layout into the container and adds another
     * observer.
     */
    fun setup() {
        LayoutInflater.from(container.context).inflate(R.layout.view_mine_task, container, true)
        container.hide()
        viewModel.taskInfo.observe(owner) { bind(it) }
    }

    fun refresh() = viewModel.loadTaskInfo()

    private fun bind(info: GlobalTaskInfo) {
        // An is_hide of 1 only hides the panel, leaving the previously bound contents in place.
        if (info.is_hide == 1) return container.hide()
        container.show()
        container.findViewById<TextView>(R.id.tv_task_tips).text = info.task_tips
        container.findViewById<TextView>(R.id.tv_task_amount).text = info.task_amount
        container.findViewById<ProgressBar>(R.id.pb_task).apply {
            max = info.progress_bar?.total ?: 0
            progress = info.progress_bar?.current ?: 0
        }
        val list = container.findViewById<LinearLayout>(R.id.ll_tasks)
        // Rows are rebuilt from scratch on every bind, so repeated updates never stack duplicate
        // rows.
        list.removeAllViews()
        info.task.forEach { task ->
            list.addView(TextView(container.context).apply {
                text = "${task.title}  ${task.process_success}/${task.process_total}"
                setOnClickListener {
                    // With no activity, a click only reports the tap and opens nothing.
                    activity?.let { ModuleRouter.open(it, task.task_url) }
                    AppTracker.track(pageName, task.title)
                }
            })
        }
    }
}
