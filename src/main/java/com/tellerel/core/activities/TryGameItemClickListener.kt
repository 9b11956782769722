/*
 * Handles taps on the task button by looking up the task at the tapped position in the response's
 * data list. Status 0 starts the task, status 2 claims the reward, and any other status or view id
 * does nothing.
 */
package com.tellerel.core.activities

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.tellerel.core.R
import com.tellerel.core.data.repository.GameRepository
import com.tellerel.core.http.bean.TryGameBean

class TryGameItemClickListener(private val bean: TryGameBean) : OnItemChildClickListener {

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (view.id) {
            R.id.getTry -> {
                if (bean.data[position].status == 0) {
                    // Each request gets the tapped view in its callback object.
                    GameRepository.startTryGame(bean.data[position].id, StartTryGameCallback(view))
                } else if (bean.data[position].status == 2) {
                    GameRepository.receiveTryReward(
                        bean.data[position].id,
                        ReceiveRewardCallback(view)
                    )
                }
            }
        }
    }
}
