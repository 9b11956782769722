/*
 * Handles login by phone number with an SMS code. Tapping the get-code button hides the keyboard,
 * checks that the phone field is not blank and starts a captcha check. A passed check hands its
 * result to sendSms, which asks GameRepository for a code, starts a 60-step countdown and stores
 * sessionId and the password-group flag. The login button then passes phone, password, code,
 * sessionId and that flag to LoginApi.phoneLogin, reports the device and closes the screen. The
 * countdown runs in a coroutine that posts messages to CountdownHandler, which updates the
 * button's views.
 */
package com.tellerel.core.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.alicom.gtcaptcha4.AlicomCaptcha4Client
import com.gushenge.atools.util.getStatusBarHeight
import com.gushenge.atools.util.setMargins
import com.gushenge.core.common.AgreementLinks
import com.gushenge.core.common.IntentKeys
import com.gushenge.core.common.UserSession
import com.gushenge.core.api.LoginApi
import com.tellerel.core.R
import com.tellerel.core.data.repository.GameRepository
import com.tellerel.core.data.local.config.AppConfig
import com.tellerel.core.utils.dp2px
import com.tellerel.core.utils.isSmallScreen
import com.tellerel.core.utils.launchActivity
import com.tellerel.core.utils.showToast

import io.github.armcha.autolink.MODE_URL

import kotlinx.android.synthetic.main.activity_phonelogin.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PhoneLoginActivity : AppCompatActivity() {
    /**
     * Holds the countdown coroutine so that onDestroy can cancel it.
     */
    private var job: Job? = null
    private var captchaClient: AlicomCaptcha4Client? = null
    /**
     * Set from the sendSms response (reg == 0) and sent to phoneLogin; stays false until a code
     * has been sent.
     */
    private var showPasswordGroup : Boolean = false
    /**
     * Stays empty until sendSms succeeds, so a login before that sends an empty session id.
     */
    private var sessionId : String = ""
    private val countdownHandler = CountdownHandler()

    @SuppressLint("HandlerLeak")
    inner class CountdownHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 0) {
                // arg1 is the seconds left. At 0 the button becomes clickable again and ivDel
                // reappears; any other value disables the button and hides ivDel, so the number
                // cannot be cleared mid-countdown.
                if (msg.arg1 == 0) {
                    // 倒计时结束，恢复按钮状态
                    tvGetCode.text = "获取验证码"
                    tvGetCode.setTextColor(ContextCompat.getColor(this@PhoneLoginActivity, R.color.colorPrimary))
                    tvGetCode.isClickable = true
                    ivDel.visibility=View.VISIBLE
                } else {
                    // 倒计时中
                    tvGetCode.text = "${msg.arg1}S"
                    tvGetCode.setTextColor(Color.parseColor("#cccccc"))
                    tvGetCode.isClickable = false
                    ivDel.visibility=View.GONE
                }
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phonelogin)
        com.gushenge.atools.util.StatusBarHelper.setLightStatusBar(
            this,
            true
        )

        // 初始化验证码
        captchaClient = AlicomCaptcha4Client.getClient(this)
        captchaClient?.init(AppConfig.captchaId)

        // 设置验证成功监听器
        captchaClient?.addOnSuccessListener { success, verifyResult   ->
            if (success) {
                sendSms(verifyResult)
            } else {
                showToast("验证未通过，请重试")
                resetGetCodeButton()
            }
        }

        // 设置验证失败监听器
        captchaClient?.addOnFailureListener { s ->
            resetGetCodeButton()
        }

        initUI()
    }

    // 重置获取验证码按钮状态
    private fun resetGetCodeButton() {
        tvGetCode.text = "获取验证码"
        tvGetCode.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary))
        tvGetCode.isClickable = true
    }
    // 切换密码可见
    private fun togglePasswordVisibility() {
        // Any method other than the shared HideReturns instance, including the initial one, counts
        // as hidden, so the first tap reveals the text.
        if (etPassword.transformationMethod != HideReturnsTransformationMethod.getInstance()) {
            // 设置为可见模式
            etPassword.transformationMethod = HideReturnsTransformationMethod.getInstance()
            ivShowpass.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_login_showpassword)
            )
        } else {
            // 设置为隐藏模式
            etPassword.transformationMethod = PasswordTransformationMethod.getInstance()
            ivShowpass.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_login_hidepassword)
            )
        }
    }

    private fun initUI() {
        // Top margin is 58dp on small screens; otherwise it is 88dp plus the status bar height.
        ivLogo.setMargins(0,if (isSmallScreen(this)) dp2px(this, 58) else dp2px(this, 88) + getStatusBarHeight(
            this), 0, 0)
        btLogin.setOnClickListener{
            val username = etPhone.text.toString().trim()
            val password = etPassword.text.toString().trim()
            val code = etCode.text.toString().trim()
            // Only the agreement checkbox is checked here; empty phone, password or code strings
            // go to LoginApi as they are.
            if (!ischeckphon.isChecked) {
                showToast("请同意用户协议和隐私政策")
                return@setOnClickListener
            }

            LoginApi.phoneLogin(username,showPasswordGroup,password,sessionId,code,""){
                // ANDROID_ID is read through Settings.System.getString using the Secure key name.
                val androidID = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
                GameRepository.reportDevice(readMetaValue("UMENG_CHANNEL"),packageName, UserSession.uid,androidID) { }
                finish()
            }
        }

        tvPact.addAutoLinkMode(MODE_URL)
        // Each listed URL in the text is shown as its quoted label.
        tvPact.addUrlTransformations(
            AgreementLinks.userAgreementUrl to "“用户协议”",
            AgreementLinks.privacyPolicyUrl to "“隐私政策”"
        )
        tvPact.urlModeColor = ContextCompat.getColor(this, R.color.colorPrimary)
        // A label replaces a URL only where these AppConfig URLs equal the AgreementLinks URLs
        // registered above.
        tvPact.setText("登录即同意 ${AppConfig.agreementUrl} 和 ${AppConfig.privacyUrl}")
        tvPact.onAutoLinkClick {
            // 去掉显示文字两端的引号作为标题
            launchActivity(this, BrowserActivity::class.java, Pair(IntentKeys.title, it.transformedText.substring(1,it.transformedText.length-1)),
                Pair(IntentKeys.url, it.originalText)
            )
        }
            // Both switches open LoginZyxActivity on the chosen tab and finish this screen.
            tvRegister.setOnClickListener {
                launchActivity(
                    this,
                    LoginZyxActivity::class.java, LoginZyxActivity.EXTRA_TAB to LoginZyxActivity.TAB_REGISTER
                )
                finish()
            }


        tvAccountLogin.setOnClickListener {
            launchActivity(this, LoginZyxActivity::class.java, LoginZyxActivity.EXTRA_TAB to LoginZyxActivity.TAB_ACCOUNT_LOGIN)
            finish()
        }
        
        // 切换密码可见性
        ivShowpass.setOnClickListener {
            togglePasswordVisibility()
        }
        ivDel.setOnClickListener(){
            etPhone.setText("")
        }
        // The QQ and WeChat handlers do nothing.
        tvQQLogin.setOnClickListener {
        }

        tvWxLogin.setOnClickListener {
        }

        // 获取验证码按钮 - 集成极验验证
        tvGetCode.setOnClickListener {
            // The keyboard is hidden before the captcha UI appears.
            val imm =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(
                tvGetCode.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
            val phone = etPhone.text.toString()
            // Only blankness is checked; sendSms later reads the phone text untrimmed.
            if (phone.trim().isEmpty()) {
                showToast("请输入手机号")
                return@setOnClickListener
            }

            // 禁用按钮防止重复点击
            tvGetCode.apply {
                text = "获取中"
                isClickable = false
            }
            // The outcome arrives through the listeners registered in onCreate.
            captchaClient?.verifyWithCaptcha()
        }
    }

    /**
     * Returns an empty string when the package lookup fails. A missing meta-data bundle or key
     * makes the !! throw, and the catch does not handle that.
     */
    private fun readMetaValue(metaKey: String): String {
        var metaValue = ""
        try {
            val appInfo = packageManager.getApplicationInfo(
                packageName,
                PackageManager.GET_META_DATA
            )
            metaValue = appInfo.metaData.getString(metaKey)!!
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return metaValue
    }

    /**
     * 开始倒计时
     */
    fun startCountdown() {
        // 使用协程进行倒计时
        job = GlobalScope.launch {
            // Sends 59 down to 0, one per second, so the button unlocks about a minute after the
            // code is sent.
            for (i in 59 downTo 0) {
                countdownHandler.sendMessage(
                    Message().apply {
                        what = 0
                        arg1 = i
                    }
                )
                delay(1000) // 每秒更新一次
            }
            cancel()
        }
    }

    private fun sendSms(response:String) {
        GameRepository.sendSmsCode(etPhone.text.toString(),
            response, {
            resetGetCodeButton()
        }){
            startCountdown()
            showPasswordGroup=it.reg==0
            group.visibility= if(showPasswordGroup) View.VISIBLE else View.GONE
            sessionId=it.sessionid
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further countdown messages once the screen is gone.
        job?.cancel()
        captchaClient?.destroy()
    }
}
