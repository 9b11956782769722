/*
 * Lists recoverable small accounts for one of three account types chosen by tab, and opens a
 * detail screen for a chosen row. initData is the central path: it shows a loading dialog and asks
 * GameRepository for the list of the current smallType. In its callback it rebuilds the
 * RecyclerView adapter, or shows the empty or error state. Tab clicks, swipe-to-refresh and every
 * onResume route through it, so smallType must be set before the call. A rule dialog is fetched at
 * creation and made draggable by WindowDragListener.
 */
package com.tellerel.core.activities

import android.app.AlertDialog
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gushenge.atools.util.StatusBarHelper
import com.tellerel.core.R
import com.tellerel.core.dialogs.LoadingDialog
import com.tellerel.core.dialogs.RuleDialog
import com.tellerel.core.data.repository.GameRepository
import com.tellerel.core.http.bean.RecoverSmallListItem
import com.tellerel.core.utils.ActivityNavigator
import com.tellerel.core.utils.AppUtils
import kotlinx.android.synthetic.main.activity_recover_small.*

class RecoverSmallActivity : AppCompatActivity() {



    // Initialized only inside initData's callback after a non-empty result, and replaced by a new
    // instance on each such load.
    lateinit var recoverAdapter: RecoverSmallAdapter


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        StatusBarHelper.instance.applyStatusBar(this, true)
        setContentView(R.layout.activity_recover_small)

        bindListeners()

        initData()

        // Pull-to-refresh reloads the list for whichever type is currently selected.
        root_list.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                initData()
            }
        })

        // The callback's receiver supplies content. The dialog is kept in alertDialog, and its
        // decor view gets a drag listener built from the window's own layout params and manager,
        // so dragging moves the whole dialog window.
        GameRepository.fetchRecoverRule({
                alertDialog = RuleDialog.show(this@RecoverSmallActivity, content) {}
                alertDialog?.window?.run { decorView.setOnTouchListener(WindowDragListener(attributes, windowManager)) }
        })
    }
    override fun onResume() {

        super.onResume()
        // Reloads each time the activity returns to the foreground, for example after coming back
        // from the detail screen.
        initData()
    }

    // Type code sent to fetchRecoverList. The tab handlers set it to "1", "2" or "3", and the
    // default "1" matches the tab marked selected at start.
    private var smallType: String = "1"




    var recoverList: ArrayList<RecoverSmallListItem> ?=null
    var alertDialog: AlertDialog? = null


    private fun bindListeners() {
        findViewById<TextView>(R.id.recover_notes).setOnClickListener {
            ActivityNavigator.navigate(
                this,
                RecoverNotesActivity::class.java
            )
        }
        // 初始化默认选中小号一
        updateTabStates(findViewById(R.id.small_type1))

        // 点击小号一
        findViewById<TextView>(R.id.small_type1).setOnClickListener {
            // Each handler keeps this order: set the type, update the highlight, then reload,
            // because initData reads smallType.
            smallType = "1"
            updateTabStates(findViewById(R.id.small_type1))
            initData()
        }
        // 点击小号二
        findViewById<TextView>(R.id.small_type2).setOnClickListener {
            smallType = "2"
            updateTabStates(findViewById(R.id.small_type2))
            initData()
        }
        // 点击小号三
        findViewById<TextView>(R.id.small_type3).setOnClickListener {
            smallType = "3"
            updateTabStates(findViewById(R.id.small_type3))
            initData()
        }

    }

    // Compares by view identity, so passing small_type2 leaves only that tab selected and clears
    // the other two.
    private fun updateTabStates(selected: TextView) {
        findViewById<TextView>(R.id.small_type1).isSelected =
            (selected == findViewById<TextView>(R.id.small_type1))
        findViewById<TextView>(R.id.small_type2).isSelected =
            (selected == findViewById<TextView>(R.id.small_type2))
        findViewById<TextView>(R.id.small_type3).isSelected =
            (selected == findViewById<TextView>(R.id.small_type3))
    }


    fun initData() {
        LoadingDialog.show(this)
        GameRepository.fetchRecoverList(smallType) {
            // Only code 1 counts as success; any other code hides the list and toasts the returned
            // message.
            if (code == 1) {
                recoverList = data
                if (recoverList?.size!! > 0) {
                    recover_recycler.visibility = View.VISIBLE
                    no_data.visibility = View.GONE
                    // A fresh layout manager and adapter are installed on every successful load
                    // rather than updating the old adapter's data.
                    recover_recycler.layoutManager = LinearLayoutManager(this@RecoverSmallActivity)
                    recoverAdapter = RecoverSmallAdapter(R.layout.recover_small_recyclerview,data)
                    recover_recycler.adapter =recoverAdapter
                    recoverAdapter.setOnItemChildClickListener { adapter, view, position ->
                        when (view.id) {
                            R.id.small_huishou -> {
                                // Passes the clicked row's uid, id, appid and user_name as extras
                                // keyed eUid, eId, eAppid and eName.
                                ActivityNavigator.navigate(
                                    this@RecoverSmallActivity,
                                    RecoverSmallViewActivity::class.java,
                                    "eUid" to data.get(position).uid, "eId" to data.get(position).id, "eAppid" to data.get(position).appid, "eName" to data.get(position).user_name
                                )
                            }
                        }

                    }
                } else{

                    recover_recycler.visibility = View.GONE
                    no_data.visibility = View.VISIBLE
                }

            }
            else {
                recover_recycler.visibility = View.GONE
                AppUtils.showToast(message)
            }
            // Sits inside the callback, so the loading dialog stays until the repository answers,
            // whatever the outcome.
            LoadingDialog.dismiss()
        }
        // Runs after fetchRecoverList returns, outside its callback, so the refresh spinner is
        // cleared without waiting for the callback's result.
        root_list.isRefreshing = false
    }
    class RecoverSmallAdapter(layoutResId: Int,  beans: ArrayList<RecoverSmallListItem>) :
    BaseQuickAdapter<RecoverSmallListItem, BaseViewHolder>(layoutResId, beans) {


        /**
         * Registering small_huishou is what lets the activity's setOnItemChildClickListener
         * receive clicks on that button.
         */
        init {
            // 注册子View的点击事件
            addChildClickViewIds(R.id.small_huishou)
        }
        override fun convert(holder: BaseViewHolder, item: RecoverSmallListItem) {
            holder.setText(R.id.small_name, item.game).setText(
                R.id.small_game_name,
                item.user_name
            )

            holder.setText(R.id.reg_time, item.reg_time)
            holder.setText(R.id.small_huishou, "查看")

        }
    }
    // Moves a window by the finger's movement. It remembers the last raw screen position and adds
    // each move's difference to the window's layout params.
    class WindowDragListener(
        val wl: WindowManager.LayoutParams,
        val windowManager: WindowManager
    ) : View.OnTouchListener {

        private var lastX: Int = 0
        private var lastY: Int = 0

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean = when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = motionEvent.rawX.toInt()
                lastY = motionEvent.rawY.toInt()
                // Every branch returns false, leaving the event unconsumed for the view's own
                // handling.
                false
            }
            MotionEvent.ACTION_MOVE -> {
                val x = motionEvent.rawX.toInt()
                val y = motionEvent.rawY.toInt()

                val tx = x - lastX
                val ty = y - lastY
                lastX = x
                lastY = y
                // If the finger moves from raw (100, 200) to (110, 195), tx is 10 and ty is -5, so
                // the window shifts 10 right and 5 up. lastX and lastY were already updated, so
                // the next move measures from (110, 195).
                wl.x += tx
                wl.y += ty
                windowManager.updateViewLayout(view, wl)
                false
            }
            else -> {
                false
            }
        }
    }
}
