/*
 * Drives a login screen with three included forms: account login, phone login with an SMS code,
 * and registration, which switchTab shows one at a time. Requesting a code runs click, then
 * captcha verification, then an SMS request whose result starts a 60-second countdown posted
 * through countdownHandler and stores sessionId and groupVisible for the later phone login. Every
 * submit button first checks the shared agreement checkbox, and each successful login or
 * registration records the login through GameRepository and finishes the activity. onCreate must
 * inflate binding and register the captcha listeners before initUI wires the click handlers.
 */
package com.tellerel.core.activities

import android.annotation.SuppressLint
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
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alicom.gtcaptcha4.AlicomCaptcha4Client
import com.gushenge.atools.util.ScreenUtil
import com.gushenge.atools.util.StatusBarHelper
import com.gushenge.core.api.LoginApi
import com.gushenge.core.base.GlobalKeys
import com.gushenge.core.common.UserSession
import com.gushenge.core.beans.SmsResult
import com.gushenge.core.listeners.ResultCallback
import com.gushenge.core.request.RegisterApi
import com.tellerel.core.R
import com.tellerel.core.data.local.config.AppConfig
import com.tellerel.core.data.repository.GameRepository
import com.tellerel.core.databinding.ActivityLoginZyxBinding
import com.tellerel.core.utils.dip
import com.tellerel.core.utils.showToast
import com.tellerel.core.utils.startActivity
import io.github.armcha.autolink.MODE_URL
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LoginZyxActivity : AppCompatActivity() {

    companion object {
        /**
         * These values double as indexes into switchTab's label and underline arrays, so their
         * order must match those arrays.
         */
        private const val TAB_PHONE_LOGIN = 0   // tab0=手机号 → phone btn
        const val TAB_ACCOUNT_LOGIN = 1 // tab1=账号 → account btn
        const val TAB_REGISTER = 2      // tab2=注册 → register btn
        const val EXTRA_TAB = "tab"     // the tab a caller opens: account login or register

        private const val COLOR_SELECTED = "#00BBC2"
        private const val COLOR_UNSELECTED = "#262626"
    }

    private lateinit var binding: ActivityLoginZyxBinding
    /**
     * Created and given its listeners in onCreate, released in onDestroy.
     */
    var captchaClient: AlicomCaptcha4Client? = null
    /**
     * Set from the SMS result. It shows the extra input group on the phone form and is passed to
     * loginPhone, and stays false until a code request succeeds.
     */
    private var groupVisible = false
    /**
     * Session id returned with the SMS code. Phone login sends it with the code, and it stays
     * empty until requestSmsCode's success block runs.
     */
    private var sessionId = ""
    /**
     * Kept so onDestroy can cancel a countdown still running.
     */
    private var coroutineJob: Job? = null

    // Updates the "get code" button with the remaining seconds of the countdown
    @SuppressLint("HandlerLeak")
    private val countdownHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // what 0 is the only message kind posted, and arg1 carries the seconds left.
            if (msg.what == 0) {
                // Zero ends the countdown: label, color and clickability are restored, and the
                // delete icon hidden while counting reappears.
                if (msg.arg1 == 0) {
                    binding.icldPhLogin.tvGetCode.text = "获取验证码"
                    binding.icldPhLogin.tvGetCode.setTextColor(ContextCompat.getColor(this@LoginZyxActivity, R.color.colorPrimary))
                    binding.icldPhLogin.tvGetCode.isClickable = true
                    binding.icldPhLogin.ivDel.visibility = View.VISIBLE
                } else {
                    // For arg1 = 42 the label reads 42S in grey and the button ignores clicks.
                    binding.icldPhLogin.tvGetCode.text = msg.arg1.toString() + "S"
                    binding.icldPhLogin.tvGetCode.setTextColor(Color.parseColor("#cccccc"))
                    binding.icldPhLogin.tvGetCode.isClickable = false
                    binding.icldPhLogin.ivDel.visibility = View.GONE
                }
            }
        }
    }

    /**
     * On success the credentials go to UserSession, which initUI reads next time to pre-fill the
     * form and pick the default tab. A failure only shows the error text and leaves the screen
     * open.
     */
    private fun loginWithAccount(account: String, password: String) {
        LoginApi.login(account, password, object : ResultCallback {
            override fun onLoginSuccess() {
                UserSession.account = account
                UserSession.password = password
                GameRepository.recordLogin("", packageName) {}
                finish()
            }
            override fun onFailure(error: String) { showToast(error) }
        })
    }

    /**
     * Runs once the captcha passes, with its response token. The failure block re-enables the
     * button. The success block starts the countdown and keeps reg and sessionid from its result
     * for btnPhoneLogin.
     */
    private fun requestSmsCode(response: String) {
        val phone = binding.icldPhLogin.etPhone.text.toString().trim()
        GameRepository.sendSms(
            phone, response,
            { resetCodeButton() },
            {
                startCountdown()
                // reg == 0 shows the extra group, and any other value hides it.
                groupVisible = reg == 0
                binding.icldPhLogin.group.visibility = if (groupVisible) View.VISIBLE else View.GONE
                sessionId = sessionid
            }
        )
    }

    /**
     * Restores the idle get-code state after a captcha or SMS failure. Unlike the countdown's zero
     * message, it leaves the delete icon as it is.
     */
    private fun resetCodeButton() {
        binding.icldPhLogin.tvGetCode.text = "获取验证码"
        binding.icldPhLogin.tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        binding.icldPhLogin.tvGetCode.isClickable = true
    }

    /**
     * Reads a string from the application's manifest meta-data. If the package lookup throws
     * NameNotFoundException, it prints the trace and returns an empty string.
     */
    private fun getApplicationMetaValue(name: String) =
        try {
            val ai = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            ai.metaData.getString(name)!!
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace(); ""
        }

    /**
     * A tab outside 0 to 2, which the intent extra can supply, leaves every label unselected and
     * every underline hidden. Because the when has no else, the visible form stays as it was.
     */
    private fun switchTab(tab: Int) {
        val tabs = arrayOf(binding.tvTabPhone, binding.tvTabAccount, binding.tvTabRegister)
        val lines = arrayOf(binding.linePhone, binding.lineAccount, binding.lineRegister)
        val selected = Color.parseColor(COLOR_SELECTED)
        val unselected = Color.parseColor(COLOR_UNSELECTED)

        // The arrays are ordered by tab constant, so label, underline and visible form follow the same tab.
        tabs.forEachIndexed { i, tv -> tv.setTextColor(if (i == tab) selected else unselected) }
        lines.forEachIndexed { i, v -> v.visibility = if (i == tab) View.VISIBLE else View.GONE }

        when (tab) {
            TAB_PHONE_LOGIN -> setLoginGroup(View.GONE, View.VISIBLE, View.GONE)
            TAB_ACCOUNT_LOGIN -> setLoginGroup(View.VISIBLE, View.GONE, View.GONE)
            TAB_REGISTER -> setLoginGroup(View.GONE, View.GONE, View.VISIBLE)
        }
    }

    /**
     * Each argument is a View visibility constant, for the account, phone and register forms in
     * that order.
     */
    private fun setLoginGroup(login: Int, phone: Int, register: Int) {
        binding.icldLogin.root.visibility = login
        binding.icldPhLogin.root.visibility = phone
        binding.icldRegister.root.visibility = register
    }

    /**
     * Wires every click handler. It is called once from onCreate, after binding and captchaClient
     * exist.
     */
    private fun initUI() {
        // Opens the tab the caller names; else the account tab only when both a saved account and
        // password exist; otherwise it opens the register tab.
        val initTab = intent.getIntExtra(EXTRA_TAB, if (UserSession.account.isNotBlank() && UserSession.password.isNotBlank())
            TAB_ACCOUNT_LOGIN else TAB_REGISTER)
        switchTab(initTab)
        // Pre-fills the credentials saved by an earlier successful account login or registration.
        binding.icldLogin.etAccount.setText(UserSession.account)
        binding.icldLogin.etPassword.setText(UserSession.password)
        // Places the logo 88 dp below the status bar, which onCreate makes transparent.
        StatusBarHelper.setMargins(binding.ivLogo, 0, ScreenUtil.getStatusBarHeight(this) + dip(88), 0, 0)

        binding.icldLogin.btnLogin.setOnClickListener {
            val account = binding.icldLogin.etAccount.text.toString().trim()
            val password = binding.icldLogin.etPassword.text.toString().trim()
            // The agreement check comes first, so with it unticked, empty fields are not reported.
            // Both fields are trimmed, so input of only whitespace counts as empty.
            when {
                !binding.ischeckbox.isChecked -> showToast("请同意用户协议和隐私政策")
                account == "" || password == "" -> showToast("账号或密码为空")
                else -> loginWithAccount(account, password)
            }
        }

        binding.tvPact.addAutoLinkMode(MODE_URL)
        // The text set below embeds both URLs. URL mode detects them, and these transformations
        // display each one as its bracketed label.
        binding.tvPact.addUrlTransformations(
            AppConfig.agreementUrl to "《用户协议》",
            AppConfig.privacyUrl to "《隐私政策》"
        )
        binding.tvPact.urlModeColor = ContextCompat.getColor(this, R.color.colorPrimary)
        binding.tvPact.text = "登录即同意 ${AppConfig.agreementUrl} 和 ${AppConfig.privacyUrl}"
        // For a label of n characters, substring(1, n - 1) keeps the middle n - 2 characters as
        // the browser title, while the raw URL is passed as the link.
        binding.tvPact.onAutoLinkClick { item ->
            // The shown link text is wrapped in 《》, which is stripped for the title
            startActivity<BrowserActivity>(
                GlobalKeys.titleKey to item.transformedText.substring(1, item.transformedText.length - 1),
                GlobalKeys.linkKey to item.originalText
            )
        }

        binding.icldLogin.btnClear.setOnClickListener {
            binding.icldLogin.etAccount.setText("")
            binding.icldLogin.etPassword.setText("")
        }
        binding.icldRegister.btnReset.setOnClickListener {
            binding.icldRegister.etAccount.setText("")
            binding.icldRegister.etPassword.setText("")
            binding.icldRegister.etPasswordTwo.setText("")
        }

        // Both agreement links open the same BaseFragmentActivity page, with type 12.
        binding.icldLogin.tvAgreement.setOnClickListener { startActivity<BaseFragmentActivity>(GlobalKeys.typeKey to 12) }
        binding.icldPhLogin.tvAgreement.setOnClickListener { startActivity<BaseFragmentActivity>(GlobalKeys.typeKey to 12) }

        binding.btnBack.setOnClickListener { finish() }

        binding.tabAccount.setOnClickListener { switchTab(TAB_ACCOUNT_LOGIN) }
        binding.tabPhone.setOnClickListener { switchTab(TAB_PHONE_LOGIN) }
        binding.tabRegister.setOnClickListener { switchTab(TAB_REGISTER) }

        binding.icldPhLogin.btnPhoneLogin.setOnClickListener {
            val phone = binding.icldPhLogin.etPhone.text.toString().trim()
            val password = binding.icldPhLogin.etPassword.text.toString().trim()
            val code = binding.icldPhLogin.etCode.text.toString().trim()
            // Only the agreement is checked here. groupVisible and sessionId come from the last
            // successful SMS request, so without one they are false and empty.
            when {
                !binding.ischeckbox.isChecked -> showToast("请同意用户协议和隐私政策")
                else -> RegisterApi.loginPhone(phone, groupVisible, password, sessionId, code, "") {
                    // After login, the device is recorded with the ANDROID_ID, the manifest
                    // channel and the token now in UserSession, then the login is recorded, and
                    // the screen closes.
                    val androidId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID)
                    val channel = getApplicationMetaValue("UMENG_CHANNEL")
                    val token = UserSession.token
                    GameRepository.recordDevice(channel, packageName, token, androidId) {}
                    GameRepository.recordLogin("", packageName) {}
                    finish()
                }
            }
        }

        binding.icldRegister.btnRegister.setOnClickListener {
            val username = binding.icldRegister.etAccount.text.toString().trim()
            val password = binding.icldRegister.etPassword.text.toString().trim()
            val passwordAgain = binding.icldRegister.etPasswordTwo.text.toString().trim()
            // Registration saves the new username and password, so the next open pre-fills them
            // and defaults to the account tab. Unlike phone login, it takes the channel and device
            // id from AppConfig.
            when {
                !binding.ischeckbox.isChecked -> showToast("请同意用户协议和隐私政策")
                else -> RegisterApi.register(username, password, passwordAgain, "") {
                    UserSession.account = username
                    UserSession.password = password
                    val channel = AppConfig.channel
                    GameRepository.recordDevice(channel, packageName, UserSession.token, AppConfig.androidId) {}
                    GameRepository.recordLogin("", packageName) {}
                    finish()
                }
            }
        }

        binding.icldPhLogin.ivShowpass.setOnClickListener {
            togglePasswordVisibility(binding.icldPhLogin.etPassword, binding.icldPhLogin.ivShowpass)
        }
        binding.icldLogin.ivShowpass.setOnClickListener {
            togglePasswordVisibility(binding.icldLogin.etPassword, binding.icldLogin.ivShowpass)
        }
        binding.icldRegister.ivShowpass.setOnClickListener {
            togglePasswordVisibility(binding.icldRegister.etPassword, binding.icldRegister.ivShowpass)
        }
        binding.icldRegister.ivShowpassTwo.setOnClickListener {
            togglePasswordVisibility(binding.icldRegister.etPasswordTwo, binding.icldRegister.ivShowpassTwo)
        }

        binding.icldPhLogin.ivDel.setOnClickListener {
            binding.icldPhLogin.etPhone.setText("")
        }

        binding.icldPhLogin.tvGetCode.setOnClickListener {
            val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(binding.icldPhLogin.tvGetCode.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

            val phone = binding.icldPhLogin.etPhone.text.toString().trim()
            // A blank number stops here, with the button still enabled and no captcha started.
            if (phone.isEmpty()) {
                showToast("请输入手机号")
                return@setOnClickListener
            }
            // Disabled before verification. The captcha listeners or the countdown's final message
            // turn it back on.
            binding.icldPhLogin.tvGetCode.text = "获取中"
            binding.icldPhLogin.tvGetCode.isClickable = false
            captchaClient?.verifyWithCaptcha()
        }
    }

    /**
     * hidden is true whenever the field uses anything other than HideReturnsTransformationMethod,
     * including password masking. In that case it switches to plain text with the show icon;
     * otherwise it goes back to masking with the hide icon.
     */
    private fun togglePasswordVisibility(etPassword: EditText, ivShowpass: ImageView) {
        val hidden = etPassword.transformationMethod != HideReturnsTransformationMethod.getInstance()
        etPassword.transformationMethod = if (hidden)
            HideReturnsTransformationMethod.getInstance()
        else
            PasswordTransformationMethod.getInstance()
        ivShowpass.setImageDrawable(ContextCompat.getDrawable(this,
            if (hidden) R.drawable.ic_login_showpassword else R.drawable.ic_login_hidepassword
        ))
    }

    // Counts down 60 seconds, posting the remaining time to the handler once per second
    fun startCountdown() {
        // Index 0 sends 59 and index 59 sends 0, so the label runs from 59S down to 1S. About 59
        // seconds in, the zero message restores the button. Views are updated only through
        // countdownHandler, which was created with the activity on the main thread.
        coroutineJob = GlobalScope.launch {
            repeat(60) { index ->
                val countdown = 59 - index
                countdownHandler.sendMessage(Message().apply {
                    what = 0
                    arg1 = countdown
                })
                delay(1000)
            }
            cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginZyxBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Listeners are registered here, before initUI wires the get-code click that calls
        // verifyWithCaptcha.
        captchaClient = AlicomCaptcha4Client.getClient(this)
        captchaClient?.init(AppConfig.captchaId)
        captchaClient?.addOnSuccessListener(object : AlicomCaptcha4Client.OnSuccessListener {
            override fun onSuccess(isSuccess: Boolean, response: String) {
                // Only a passed check sends the SMS request. A false result and onFailure both
                // re-enable the get-code button.
                if (isSuccess) {
                    requestSmsCode(response)
                } else {
                    showToast("验证未通过，请重试")
                    resetCodeButton()
                }
            }
        })
        captchaClient?.addOnFailureListener(object : AlicomCaptcha4Client.OnFailureListener {
            override fun onFailure(s: String) {
                resetCodeButton()
            }
        })

        StatusBarHelper.setTransparentStatusBar(this, true)
        initUI()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the job stops further countdown messages once the screen is gone, and the
        // captcha client is released after it.
        coroutineJob?.cancel()
        captchaClient?.destroy()
    }
}
