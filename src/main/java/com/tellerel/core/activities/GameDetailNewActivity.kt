/*
 * Shows one game's detail screen. It loads header data, middle data and a comment list through
 * three AuthRepository callbacks, then fills the header views, a four-tab ViewPager, the comment
 * RecyclerView and a download button. onCreate sets the layout, restores OkDownload tasks, starts
 * initData, binds the views and then calls initView for the collapsing toolbar. The download
 * button's label and click action depend on the `installed` flag. That flag is recomputed after a
 * 100 ms timer, both when the middle data arrives and on every onResume, by finding a saved Game
 * row by `aurl` and asking PackageManager for its package. Collect, comment and voucher actions
 * check login first.
 */
package com.tellerel.core.activities

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.VectorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.jzvd.Jzvd

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.gushenge.atools.util.ViewUtils
import com.gushenge.core.beans.Game
import com.gushenge.core.beans.Safety
import com.gushenge.core.listeners.ResultListener
import com.tellerel.core.data.repository.GameRepository
import com.gushenge.core.api.LoginApi
import com.gushenge.core.common.UserSession
import com.tellerel.core.R
import com.tellerel.core.activities.kezi.ui.utils.RadiuImageView
import com.tellerel.core.adapters.RecoverPagerAdapter
import com.tellerel.core.data.repository.AuthRepository
import com.tellerel.core.download.AnimButtonState
import com.tellerel.core.fragments.CommentFragment
import com.tellerel.core.fragments.DetailFragment
import com.tellerel.core.fragments.GiftFragment
import com.tellerel.core.fragments.ServiceFragment
import com.tellerel.core.http.bean.CommentBeanItem
import com.tellerel.core.uis.AnimDownloadProgressButton
import com.tellerel.core.utils.AppUtils
import com.tellerel.core.utils.MyRecyclerView.XLinearLayoutManager

import com.lzy.okgo.db.DownloadManager
import com.lzy.okserver.OkDownload

import kotlinx.android.synthetic.main.activity_game_new_detail_test.closeImg
import kotlinx.android.synthetic.main.activity_game_new_detail_test.viewpagers

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast
import org.litepal.LitePal

class GameDetailNewActivity : BaseActivity(), ResultListener {
    /**
     * Alias for the activity, used as the Context inside nested callbacks where `this` would mean
     * the callback object.
     */
    val self = this
    var iconImage: RadiuImageView? = null
    /**
     * Kept for the collapsed toolbar title; empty until the header callback sets it.
     */
    var gameTitle: String = ""
    /**
     * Empty when no collect record is known; cleared after a successful cancel and refilled from
     * GameRepository after a successful collect.
     */
    var collectId: String = ""
    /**
     * Compared as a string: only exactly "1" counts as collected.
     */
    var collect: String = ""
    var name: String = ""
    var icon: String = ""
    /**
     * Download URL, also the key for the LitePal Game lookup; when empty, the download click shows
     * a toast instead of downloading.
     */
    var aurl: String = ""
    var txtDetail: TextView? = null
    /**
     * Size text in MB, written by both detail callbacks, so whichever arrives last wins; onResume
     * reuses it for the download label.
     */
    var size: String = ""
    var jinquan: TextView? = null
    /**
     * True only when a saved Game row matched aurl and its package was found on the device; the
     * download click reads it to choose between launching and downloading.
     */
    var installed = false
    /**
     * Binds each CommentBeanItem to the given row layout: name, time and content text, plus the
     * face image loaded with Glide.
     */
    class CommentAdapter(layoutId: Int, datas: ArrayList<CommentBeanItem>) :
            BaseQuickAdapter<CommentBeanItem, BaseViewHolder>(layoutId, datas) {

        override fun convert(holder: BaseViewHolder, item: CommentBeanItem) {
            holder.setText(R.id.tvName, item.user_name)
                    .setText(R.id.com_time, item.time)
                    .setText(R.id.summary, item.content)
            Glide.with(context)
                    .load(item.face)
                    .into(holder.getView<ImageView>(R.id.ivIcon))
        }
    }
    var collectView: TextView? = null
    var addDiscussView: TextView? = null
    var tvGameName: TextView? = null
    var recyclerView: RecyclerView? = null
    var toolbar: Toolbar? = null
    var appbar: AppBarLayout? = null
    var topBg: LinearLayout? = null
    var tvTitle: TextView? = null
    var tvContent: TextView? = null
    var fuliInfo: TextView? = null
    var info: TextView? = null
    var tag1: TextView? = null
    var tag2: TextView? = null
    var tag3: TextView? = null
    var giftNum: TextView? = null
    var close: LinearLayout? = null
    var score: TextView? = null
    var tipText: TextView? = null
    var downloadButton: AnimDownloadProgressButton? = null
    var tabs: TabLayout? = null
    var gotoVoucher: RelativeLayout? = null
    var vipPrice: RelativeLayout? = null
    /**
     * Assigned only when the comment list is non-empty, so reading it before that throws.
     */
    lateinit var adapter: CommentAdapter

    /**
     * Called from the middle-data callback after collect and collectId are set, so the first icon
     * update reflects the server state.
     */
    private fun bindCollectClick() {
        addDiscussView?.setOnClickListener {
            // Logged out goes to the login screen; logged in opens the appraise screen without
            // passing any game id.
            if (!AppUtils.isLogin()) {
                startActivity<LoginZyxActivity>()
            } else {
                startActivity<AppraiseActivity>()
            }
        }
        updateCollectIcon()
        collectView?.setOnClickListener {
            // checkLogin gates the whole toggle; when it returns false the click does nothing
            // here.
            if (AppUtils.checkLogin(this@GameDetailNewActivity)){
                // The current state picks the request: cancel needs the stored collectId, while
                // collect sends the session's game id.
                if (collect == "1") {
                    LoginApi.cancelCollect(collectId, 0, object : ResultListener {
                        override fun onSuccess() {
                            updateCollectIcon(false)
                            // Local state changes only on success, so a failed cancel leaves the
                            // icon and both fields as they were.
                            collect = "0"
                            collectId = ""
                        }

                        override fun onError(error: String) {
                            toast(error)
                        }
                    })
                } else {
                    LoginApi.collect(UserSession.gid, 0, object : ResultListener {
                        override fun onSuccess() {
                            // The icon flips at once, but collect and collectId change only when
                            // the game reload returns, and a later cancel needs that new
                            // collectId.
                            updateCollectIcon(true)
                            GameRepository.getGame(object : ResultListener {
                                override fun onResult(bean: Any) {
                                    val item = bean as Game
                                    collect = item.shoucang;
                                    collectId = item.shoucang_id
                                }
                            })
                        }

                        override fun onError(error: String) {
                            toast(error)
                        }
                    })
                }
            }

        }
    }

    // A null value falls back to the current collect state
    private fun updateCollectIcon(override: Boolean? = null) {
        // Example: collect "1" gives the collected icon; "0", "" or any other value gives the
        // not-collected one.
        val isCollect = override ?: (collect == "1")
        val drawable = if (isCollect) {
            R.drawable.ic_collect
        } else {
            R.drawable.ic_collect_no
        }
        val icon = ContextCompat.getDrawable(self, drawable)
        // The drawable goes on top, above the text; the other three sides are cleared.
        collectView?.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null)
    }

    /**
     * Starts three independent requests whose callbacks can arrive in any order; each fills its
     * own part of the screen.
     */
    private fun initData() {
        // The lambda's receiver is the loaded item, so `this` means the item and activity fields
        // need the qualified this.
        AuthRepository.getGameDetail(self) {
            val item = this
            this@GameDetailNewActivity.name = item.name

            this@GameDetailNewActivity.icon = item.icon
            tvGameName?.text = item.name
            gameTitle = item.name
            // Requires iconImage to be non-null when this callback runs; the !! throws otherwise.
            Glide.with(self).load(item.icon).into(iconImage!!)
            val txtList = arrayOf(tag1,tag2,tag3)
            // Tags are filled only when there are 1 to 3 entries, each into the TextView at the
            // same index; e.g. two tags set tag1 and tag2 and leave tag3 as laid out, while four
            // or more set none.
            if (item.biaoqian.size != 0 && item.biaoqian.size <4) {
                for (i in  0 .. item.biaoqian.size-1) {
                    txtList[i]?.text = item.biaoqian[i]
                }

            }
            this@GameDetailNewActivity.jinquan?.text = item.jinquan
            // Example: jinquan_price "30" renders as 共￥30元.
            txtDetail?.text = "共￥" + item.jinquan_price + "元"
            // Joins play count, type and size; a size of "120" ends the line with 120MB.
            info?.text = item.num_a +"人玩过  | "+ item.type + " | " +item.size+"MB"
            score?.text = item.point
            this@GameDetailNewActivity.size = item.size
            // The button becomes visible only once header data has arrived.
            downloadButton?.visibility = View.VISIBLE
        }
        // Second request: supplies the download URL, collect state, tab pages and the description
        // and fuli_info text.
        AuthRepository.getGameDetailMiddle(self) {
            val item = this

            this@GameDetailNewActivity.size = item.size
            this@GameDetailNewActivity.aurl = item.aurl
            collect = item.shoucang.toString()
            collectId = item.shoucang_id
            val manager = XLinearLayoutManager(self)
            manager.orientation = LinearLayoutManager.HORIZONTAL

            // Fragments and titles pair up by index; index 2 is ServiceFragment, which the page
            // listener below checks for.
            val viewPageFragmentList = ArrayList<Fragment>()
            viewPageFragmentList.add(DetailFragment())
            viewPageFragmentList.add(CommentFragment())
            viewPageFragmentList.add(ServiceFragment())
            viewPageFragmentList.add(GiftFragment())

            val viewPagetitle = ArrayList<String>()
            viewPagetitle.add("详情")
            viewPagetitle.add("评价")
            viewPagetitle.add("开服")
            viewPagetitle.add("礼包")

            viewpagers.adapter = RecoverPagerAdapter(supportFragmentManager, viewPageFragmentList, viewPagetitle)

            tabs?.setupWithViewPager(viewpagers)
            // A limit of 4 covers all four pages, so switching tabs does not recreate them.
            viewpagers.offscreenPageLimit = 4

            viewpagers.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Selecting index 2 requests both calendar permissions whenever write access
                    // is not yet granted, so the prompt can come back on every visit until it is.
                    if (position == 2) {
                        if (ContextCompat.checkSelfPermission(
                                self,
                                Manifest.permission.WRITE_CALENDAR
                            ) != PackageManager.PERMISSION_GRANTED ) {

                            ActivityCompat.requestPermissions(
                                self, arrayOf(
                                    Manifest.permission.WRITE_CALENDAR,
                                    Manifest.permission.READ_CALENDAR
                                ),
                                1
                            )

                        }
                    }

                }

            })
            // The starting tab comes from the vItemIndex extra, defaulting to 0.
            viewpagers.currentItem = intent.getIntExtra("vItemIndex", 0)
            // Html.fromHtml turns the server's HTML into styled text for display.
            tvContent?.text = Html.fromHtml(item.content)
            fuliInfo?.text = Html.fromHtml(item.fuli_info)

            // Short delay before reading the saved download state
            object : CountDownTimer(100, 100) {
                // With one 100 ms interval, onFinish runs once after about 100 ms; onTick has
                // nothing to do.
                override fun onTick(millisUntilFinished: Long) {
                }
                override fun onFinish() {
                    // Download records are matched by aurl, and only the first match is used.
                    val games = LitePal.where("aurl = ?", item.aurl).find(Game::class.java)
                    var isInstalled = false
                    if (!games.isNullOrEmpty()){
                        try {
                            // getPackageInfo throws when the package is absent, so the catch
                            // branch is the not-installed case and hands the button to
                            // AnimButtonState.
                            packageManager.getPackageInfo(games[0].packageName, 0)
                            downloadButton?.setCurrentText("打开")
                            isInstalled = true
                        } catch (e: java.lang.Exception) {
                            AnimButtonState().checkState(
                                self,
                                item.aurl,
                                downloadButton!!,
                                this@GameDetailNewActivity.size
                            )
                        }
                    }else{
                        // No saved row: the button state is likewise left to AnimButtonState for
                        // this URL and size.
                        AnimButtonState().checkState(
                            self,
                            item.aurl,
                            downloadButton!!,
                            this@GameDetailNewActivity.size
                        )
                    }
                    // Read at click time, so a later recompute in onResume changes what this same
                    // listener does.
                    installed = isInstalled
                    // Set inside the timer, so the button has no click action until the middle
                    // data has arrived and 100 ms have passed.
                    downloadButton?.setOnClickListener {
                        if (AppUtils.checkLogin(this@GameDetailNewActivity)){
                            // Each click fetches the safety status first; a launch or download
                            // happens only when the first nav entry is 实名认证 with status 已认证.
                            LoginApi.getSafety(object : ResultListener {
                                override fun onError(error: String) {
                                    AppUtils.showToast(error)
                                }

                                override fun onResult(bean: Any) {
                                    if(bean is Safety){
                                        // If the first entry has any other name, the click ends
                                        // without feedback.
                                        if (bean.nav[0].name == "实名认证") {
                                            if (bean.nav[0].status == "已认证") {
                                                // Empty aurl: the toast replaces the download.
                                                if (this@GameDetailNewActivity.aurl.isEmpty()) {
                                                    toast("当前游戏不支持下载,请联系客服添加游戏包")
                                                } else {
                                                    if (installed) {
                                                        // The package name is read again from the database
                                                        // at click time rather than reused from the timer's
                                                        // lookup.
                                                        val launchIntentForPackage =
                                                            packageManager
                                                                .getLaunchIntentForPackage(
                                                                    LitePal.where("aurl = ?", item.aurl).find(Game::class.java)[0].packageName
                                                                )
                                                        launchIntentForPackage?.let {
                                                            // NEW_TASK starts the game in its own task.
                                                            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                            startActivity(it)
                                                        }
                                                    } else {
                                                        // Not installed: starts the download using the name
                                                        // and icon stored by the header callback.
                                                        AnimButtonState().startDownload(
                                                            self,
                                                            item.aurl,
                                                            this@GameDetailNewActivity.name,
                                                            this@GameDetailNewActivity.icon,
                                                            downloadButton
                                                        )
                                                    }

                                                }
                                            } else {
                                                // Entry found but not verified: opens the
                                                // verification screen instead.
                                                startActivity<VerifiedActivity>()
                                            }
                                        }
                                    }
                                }
                            })
                        }
                    }
                }

            }.start()

            // Bound at the end of this callback so the collect toggle and icon start from the
            // loaded collect state.
            bindCollectClick()
        }

        // An empty list shows the tip text and leaves the adapter unset; otherwise each call
        // creates a fresh adapter and a vertical layout manager.
        AuthRepository.getComments(self) { items ->
            if(items.size == 0) {
                tipText?.visibility = View.VISIBLE
            } else {
                tipText?.visibility = View.GONE
                adapter = CommentAdapter(R.layout.item_game_discuss_new, items)
                val manager = XLinearLayoutManager(self)
                manager.orientation = LinearLayoutManager.VERTICAL
                recyclerView?.layoutManager = manager
                recyclerView?.adapter = adapter
            }
        }
    }

    private fun initView() {
        // Requires toolbar and topBg to be bound already, since both are dereferenced with !! in
        // this method.
        ViewUtils.setStatusBarMode(this, true)
        // Moves the toolbar down by the status bar height.
        ViewUtils.setMargins(toolbar!!, 0, ViewUtils.getStatusBarHeight(self), 0, 0)
        downloadButton?.setTextSize(35f)
        // Each AppBar state sets the close icon's tint and visibility, the title text and colour,
        // and the top bar's elevation.
        appbar?.addOnOffsetChangedListener(object : AppBarStateListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarStateListener.State) {
                when (state) {
                    AppBarStateListener.State.EXPANDED -> {
                        // Expanded: fixed title, black icon tint, 10dp elevation.
                        ViewUtils.setStatusBarMode(self, true)
                        (closeImg.drawable as VectorDrawable).setTint(Color.BLACK)
                        tvTitle?.text = "游戏详情"
                        tvTitle?.setTextColor(ContextCompat.getColor(self, R.color.black))
                        topBg?.elevation = dip(10).toFloat()
                        closeImg.visibility = View.VISIBLE
                    }
                    AppBarStateListener.State.COLLAPSED -> {
                        ViewUtils.setStatusBarMode(self, true)
                        (closeImg.drawable as VectorDrawable).setTint(
                            self.resources.getColor(R.color.font_33)
                        )
                        // Collapsed: shows the game name through formatTitle; gameTitle is empty
                        // until the header data arrives.
                        tvTitle?.text = AppUtils.formatTitle(gameTitle)
                        tvTitle?.setTextColor(ContextCompat.getColor(self, R.color.font_33))
                        topBg?.elevation = dip(0).toFloat()
                        closeImg.visibility = View.VISIBLE
                    }
                    AppBarStateListener.State.INTERMEDIATE -> {
                        // Intermediate, while scrolling: hides the close icon and blanks the
                        // title.
                        ViewUtils.setStatusBarMode(self, true)
                        closeImg.visibility = View.GONE
                        tvTitle?.text = ""
                        tvTitle?.setTextColor(ContextCompat.getColor(self, R.color.white))
                        topBg?.elevation = dip(0).toFloat()
                    }
                    else -> {
                    }
                }
            }

        })

        // Top margin is 45dp plus the status bar height; e.g. at density 2, 45dp is 90px, and a
        // 48px status bar gives 138px.
        ViewUtils.setMargins(
            topBg!!,
            0,
            dip(45)+ ViewUtils.getStatusBarHeight(self),
            0,
            0
        )
        close?.setOnClickListener { finish() }
    }

    override fun onBackPressed() {
        // When Jzvd handles back, the activity stays open.
        if (Jzvd.backPress()) return
        super.onBackPressed()
    }

    /**
     * Order: layout first, then restored download tasks, then the requests, then view binding and
     * initView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_new_detail_test)
        // Registers stored download tasks with OkDownload so the button checks can read their
        // state.
        OkDownload.restore(DownloadManager.getInstance().all)
        initData()
        tvGameName=findViewById(R.id.game_name)
        appbar=findViewById(R.id.appbar)
        topBg=findViewById(R.id.topbg)
        tvTitle=findViewById(R.id.tvTitle)
        toolbar=findViewById(R.id.toolbar)
        tvContent=findViewById(R.id.content)
        iconImage=findViewById(R.id.icon_img)
        info=findViewById(R.id.desc)
        tag2=findViewById(R.id.bq2)
        tag1=findViewById(R.id.bq1)
        tag3=findViewById(R.id.bq3)
        score=findViewById(R.id.score)
        close=findViewById(R.id.close)
        downloadButton=findViewById(R.id.download)
        collectView=findViewById(R.id.tvCollect)
        addDiscussView=findViewById(R.id.tvAddDiscuss)
        gotoVoucher=findViewById(R.id.goto_voucher)
        giftNum=findViewById(R.id.num_lb)
        jinquan=findViewById(R.id.num_djq)
        txtDetail=findViewById(R.id.txt_detail)
        vipPrice=findViewById(R.id.vip_price)
        tabs=findViewById(R.id.tabs)
        recyclerView=findViewById(R.id.recyclerView)
        tipText=findViewById(R.id.tipText)
        fuliInfo=findViewById(R.id.fuliInfo)
        initView()
        // The voucher screen needs login; both it and the VIP price screen receive the session's
        // game id as gid.
        gotoVoucher?.setOnClickListener {
            if(!AppUtils.isLogin()) startActivity<LoginZyxActivity>() else {
                startActivity<VouchersActivity>("gid" to UserSession.gid)
            }

        }

        vipPrice?.setOnClickListener {
            startActivity<VipPriceActivity>("gid" to UserSession.gid)
        }
    }

    override fun onPause() {
        super.onPause()
        // Videos are released on pause and fullscreen is set to portrait; onResume sets it back to
        // landscape.
        Jzvd.releaseAllVideos()
        Jzvd.goOnPlayOnPause()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
    override fun onResume() {
        super.onResume()
        Jzvd.goOnPlayOnResume()
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        // Restored again on each resume so that download changes made while the screen was away
        // are picked up.
        OkDownload.restore(DownloadManager.getInstance().all)
        object : CountDownTimer(100, 100) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                // Same check as after the middle-data load, but keyed on the aurl and size fields,
                // so it uses whatever that callback last stored.
                val games = LitePal.where("aurl = ?", aurl).find(Game::class.java)
                var isInstalled = false
                if(!games.isNullOrEmpty()) {
                    try {
                        packageManager.getPackageInfo(games[0].packageName, 0)
                        downloadButton?.setCurrentText("打开")
                        isInstalled = true
                    } catch (e: java.lang.Exception) {
                        // Unlike the load-time check, a size label is set first; e.g. size "120"
                        // gives 下载(120 MB), before checkState runs.
                        downloadButton?.setCurrentText("下载(${size} MB)")
                        AnimButtonState().checkState(
                            self,
                            aurl,
                            downloadButton!!,
                            size
                        )
                    }
                }else{
                    AnimButtonState().checkState(
                        self,
                        aurl,
                        downloadButton!!,
                        size
                    )
                }
                // Updates the flag that the download click reads.
                installed = isInstalled

            }
        }.start()
    }
}
