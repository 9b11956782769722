/*
 * Shows a rewards and tasks screen. Every resume calls loadData, which shows a loading dialog and
 * fetches the exercise payload through AuthRepository.gameRepository. It then binds each section
 * into the layout, sets section visibility and claim-button styling, re-enables the five claim
 * buttons and dismisses the dialog. Most buttons only open an activity; the month card opens
 * BrowserActivity with huiyuanUrl, which the latest load stored. Claim buttons lock on tap and
 * unlock on failure; on success they rerun loadData, which unlocks them.
 */
package com.tellerel.core.fragments.v3

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import org.jetbrains.anko.startActivity
import com.gushenge.core.common.AppConfig
import com.gushenge.core.common.UserSession
import com.tellerel.core.R
import com.tellerel.core.activities.BrowserActivity
import com.tellerel.core.activities.NewsTaskActivity
import com.tellerel.core.activities.PointsMallActivity
import com.tellerel.core.activities.RecoverSmallActivity
import com.tellerel.core.activities.SaveMoneyCardActivity
import com.tellerel.core.activities.ShareActivity
import com.tellerel.core.activities.SuccessTaskActivity
import com.tellerel.core.activities.TodayTaskActivity
import com.tellerel.core.activities.TryGameActivity
import com.tellerel.core.activities.VerifiedActivity
import com.tellerel.core.activities.v3.SignActivity
import com.tellerel.core.databinding.ExerciseNewBinding
import com.tellerel.core.dialogs.LoadingDialog
import com.tellerel.core.data.repository.AuthRepository
import com.tellerel.core.fragments.BaseFragment

class ExerciseFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, which runs before onViewCreated and onResume. Both of those, and
     * every loadData callback, read it.
     */
    private lateinit var binding: ExerciseNewBinding

    /**
     * Overwritten by each completed loadData from rm_huodong.rmhd.type.
     */
    var rmhdType = ""
    /**
     * Starts empty and is refreshed by each completed loadData from pt_fuli.sqk.huiyuan_url.
     */
    var huiyuanUrl=""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.exercise_fragment_new, container, false)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes claim states and visibility after returning from any
        // activity this screen launched.
        loadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners are attached once per created view, so a recreated view gets fresh listeners
        // bound to the new binding.
        setupClickListeners()
    }

    private fun setupClickListeners() {

        // 1. 签到按钮
        binding.signButton.setOnClickListener {
            requireActivity().startActivity<SignActivity>()
        }

        // 2. 福利月卡 (卡片点击)
        binding.monthCardButton.setOnClickListener {
            // huiyuanUrl is read when tapped, not when the listener is set, so it reflects the
            // most recent completed load.
            requireActivity().startActivity<BrowserActivity>(AppConfig.titleKey() to "福利月卡",AppConfig.urlKey() to huiyuanUrl
            )
        }

        // 3. 省钱卡
        binding.saveMoneyCardButton.setOnClickListener {
            requireActivity().startActivity<SaveMoneyCardActivity>()
        }

        // 4. 分享
        binding.shareButton.setOnClickListener {
            requireActivity().startActivity<ShareActivity>()
        }

        // 5. 资讯任务
        binding.newsTaskButton.setOnClickListener {
            requireActivity().startActivity<NewsTaskActivity>()
        }

        // 6. 成就任务
        binding.successTaskButton.setOnClickListener {
            requireActivity().startActivity<SuccessTaskActivity>()
        }

        // 7. 今日任务
        binding.todayTaskButton.setOnClickListener {
            requireActivity().startActivity<TodayTaskActivity>()
        }

        // 8. 积分商城
        binding.pointsMallButton.setOnClickListener {
            requireActivity().startActivity<PointsMallActivity>()
        }

        // 9. 游戏试玩
        binding.tryGameButton.setOnClickListener {

            requireActivity().startActivity<TryGameActivity>()
        }

        // 10. 小号回收
        binding.recoverSmallButton.setOnClickListener {
            requireActivity().startActivity<RecoverSmallActivity>()
        }

        // 11. 3元优惠券礼包
        binding.couponGiftButton.setOnClickListener {
            // The uid is read from UserSession at tap time, so the URL follows whichever user is
            // logged in then.
            requireActivity().startActivity<BrowserActivity>(AppConfig.titleKey() to "3元优惠券礼包",AppConfig.urlKey() to "https://www.game-portal.example/?ct=appflzx&ac=xryx&uid=${UserSession.userInfo.uid()}")

        }


        // 12. 实名认证跳转
        binding.shiminRela.setOnClickListener {

            requireActivity().startActivity<VerifiedActivity>()
        }
        // =========================================================
        // 领取按钮

        binding.mBtn1.bindClaimButton("huodong_fafang6")

        binding.mBtn2.bindClaimButton("huodong_fafang60")

        binding.mBtn3.bindClaimButton("huodong_fafang100")

        binding.mBtn4.bindClaimButton("huodong_fafang")

        // Each button sends its own type key to claimReward. Only mBtn4 and mBtn5 are restyled
        // after a load. mBtn1 to mBtn3 sit in sections whose visibility follows is_6, is_60 and
        // is_100.
        binding.mBtn5.bindClaimButton("coin_fafang")

    }

    // 领取按钮：请求期间不可重复点击，失败时恢复，成功后重新加载数据

    private fun TextView.bindClaimButton(type: String) {

        // Locking the view before the request keeps a second tap from sending a duplicate claim
        // while the first is pending.
        this.setOnClickListener {

            // 立即锁死按钮

            this.isClickable = false

            // On failure, only this button is re-enabled. On success it stays locked until
            // loadData's callback sets all five clickable again.
            AuthRepository.gameRepository.claimReward(type, onFail = {

                this.isClickable = true

            }, onSuccess = {

                // 请求成功，重新加载数据刷新外观

                loadData()



            })

        }

    }
    // 已领取显示灰色背景，未领取显示浅橙色背景

    private fun applyButtonStyle(btn: TextView, isClaimed: Boolean) {

        // loadData passes true when the matching flag equals "0", so "0" means already claimed
        // here.
        if (isClaimed) {

            // The button's own resources: the answer may arrive after the fragment has left its activity.
            btn.backgroundTintList = ColorStateList.valueOf(btn.resources.getColor(R.color.grey))

            btn.text = "已领取"

        } else {

            // The unclaimed tint is a fixed hex colour rather than a resource, unlike the claimed
            // grey.
            btn.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#FFE1C2"))

            btn.text = "领取"

        }

    }

    /**
     * 加载数据
     */
    private fun loadData() {
        // 开启加载圈
        activity?.let { LoadingDialog.show(it) }

        // The callback's receiver is the loaded payload, aliased to b. If this callback never
        // runs, the dialog stays up and locked buttons stay locked.
        AuthRepository.gameRepository.loadExercise {
            val b = this
            // --------------------------
            // 1. 数据绑定 (所有区块)
            // --------------------------
            binding.setExerciseNew(b)
            binding.setRenwu(b.renwu)
            binding.setXinshou(b.renwu.xinshou)
            binding.setChengjiu(b.renwu.chengjiu)
            binding.setJifenMall(b.renwu.jifen_mall)
            binding.setJinri(b.renwu.jinri)
            binding.setShiming(b.shiming)
            binding.setPtFuli(b.pt_fuli)
            binding.setJxFuli(b.jx_fuli)
            binding.setLyscFuli(b.lysc_fuli)
            binding.setRmHuodong(b.rm_huodong)
            binding.setTqHuodong(b.tq_huodong)

            // --------------------------
            // 2. 辅助变量赋值
            // --------------------------
            huiyuanUrl = b.pt_fuli.sqk.huiyuan_url
            // Only the assignment is shown; nothing in this class reads rmhdType afterwards.
            rmhdType = b.rm_huodong.rmhd.type

            // --------------------------
            // 3. 显隐控制
            // --------------------------
            // 实名认证：根据 bg_img 判断
            binding.shiminRela.visibility = if (TextUtils.isEmpty(b.shiming.bg_img)) View.GONE else View.VISIBLE

            // 活动区块：根据接口返回状态显隐
            binding.mHuoDong1.visibility = if (b.is_6() == "0") View.GONE else View.VISIBLE
            // Only the exact string "0" hides a section. Any other value, including an empty
            // string, shows it.
            binding.mHuoDong2.visibility = if (b.is_60() == "0") View.GONE else View.VISIBLE
            binding.mHuoDong3.visibility = if (b.is_100() == "0") View.GONE else View.VISIBLE

            // 领取按钮：根据接口返回状态刷新外观
            applyButtonStyle(binding.mBtn4, b.is_198() == "0")
            // For example, is_198() returning "0" makes mBtn4 grey with "已领取", while "1" gives the
            // light orange tint with "领取".
            applyButtonStyle(binding.mBtn5, b.is_ptb() == "0")

            // --------------------------
            // 4. 恢复按钮可点击
            // --------------------------
            val allClaimButtons = listOf(
                binding.mBtn1, binding.mBtn2, binding.mBtn3,
                binding.mBtn4, binding.mBtn5
            )
            // Sets all five buttons clickable, including any styled as claimed. It also releases
            // the button that triggered this reload after a successful claim.
            allClaimButtons.forEach { it.isClickable = true }

            // 关闭加载圈
            LoadingDialog.dismiss()
        }
    }
}
