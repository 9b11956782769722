/*
 * Robolectric tests that drive LoginZyxActivity and PhoneLoginActivity by clicking and typing into
 * their views, then check toasts, view visibility, started intents, the UserSession fields and the
 * records the local ApiServer keeps in its store. signOut runs before each test. It brings the
 * server up, which also publishes its base url in the api.base property, and it empties the
 * session so LoginZyxActivity opens on its register form. The phone, account and register forms
 * are included layouts that reuse ids such as etPassword, so views are looked up inside their part
 * first. Server replies arrive asynchronously, so tests wait through idleUntil, which advances the
 * paused main looper until a condition holds. The last test calls the server's user endpoints
 * directly over HTTP.
 */
package com.tellerel.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.text.Spanned
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.gushenge.core.common.UserSession
import com.tellerel.core.activities.*
import com.tellerel.core.network.Http
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Reading the store goes through the lazy Api.server, so the first access starts the server if
     * signOut has not already done so.
     */
    private val store get() = Api.server.store
    /**
     * Opaque teal, used to tell the highlighted tab label from the others by comparing
     * currentTextColor.
     */
    private val selected = Color.parseColor("#00BBC2")

    @Before
    fun signOut() {
        // Api.start only returns the lazily created server, so every test after the first reuses
        // the same server and the users it has stored.
        Api.start()
        // With an empty account the login screen opens on its register form; the first test relies
        // on this.
        UserSession.account = ""; UserSession.password = ""; UserSession.token = ""; UserSession.uid = ""
    }

    /**
     * The body runs on the main thread through onActivity, and use closes the scenario afterwards,
     * so every assertion must sit inside the body while the activity is still alive.
     */
    private fun <A : Activity> open(cls: Class<A>, body: A.() -> Unit): Unit =
        ActivityScenario.launch(cls).use { s -> s.onActivity { it.body() } }

    /**
     * The same child id appears in several included forms, and a lookup on the whole activity
     * would return the first match, so the search starts from the part view.
     */
    private fun <T : View> Activity.v(part: Int, id: Int): T = findViewById<View>(part).findViewById(id)
    private fun Activity.type(part: Int, id: Int, text: String) = v<EditText>(part, id).setText(text)
    private fun Activity.tap(part: Int, id: Int) = v<View>(part, id).performClick()
    private fun Activity.agree() { findViewById<CheckBox>(R.id.ischeckbox).isChecked = true }

    /** Runs [action] and returns the text of the toast it leads to. */
    private fun toastOf(action: () -> Unit): String {
        // The count is taken before the action so that an earlier toast cannot satisfy the wait;
        // if no new toast appears within idleUntil's 10 s, an AssertionError is thrown.
        val n = ShadowToast.shownToastCount()
        action()
        idleUntil { ShadowToast.shownToastCount() > n }
        return ShadowToast.getTextOfLatestToast()
    }

    private fun user(name: String) = store.find("users", "name", name)
    /**
     * Appends the last eight digits of nanoTime, for example "reg" and 12345678 give
     * "reg12345678", so names registered by earlier tests on the shared server do not clash.
     */
    private fun freshName(p: String) = p + System.nanoTime() % 100_000_000
    /**
     * Pops the oldest activity start the shadow application has recorded that has not yet been
     * read, so callers must pop in the order the starts happened.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity

    /** Clicks the pact text's links in order and returns the intents they start. */
    private fun linksOf(pact: TextView): List<Intent> =
        (pact.text as Spanned).let { t -> t.getSpans(0, t.length, ClickableSpan::class.java).sortedBy { t.getSpanStart(it) } }
            .map { it.onClick(pact); next() }

    @Test
    fun loginScreenOpensOnRegisterWithoutSavedAccountAndOnFilledAccountFormWithOne() {
        // With the session emptied by signOut, only the register form is shown.
        open(LoginZyxActivity::class.java) {
            assertTrue(findViewById<View>(R.id.icldRegister).isShown)
            assertFalse(findViewById<View>(R.id.icldLogin).isShown)
        }
        // The activity reads the saved account while it starts, so the session has to be filled
        // before the second launch.
        UserSession.account = "test"; UserSession.password = "123456"
        open(LoginZyxActivity::class.java) {
            assertTrue(findViewById<View>(R.id.icldLogin).isShown)
            assertFalse(findViewById<View>(R.id.icldRegister).isShown)
            assertEquals("test", v<EditText>(R.id.icldLogin, R.id.etAccount).text.toString())
            assertEquals("123456", v<EditText>(R.id.icldLogin, R.id.etPassword).text.toString())
        }
    }

    @Test
    fun tappingATabShowsItsFormAndHighlightsItsOwnLabel() = open(LoginZyxActivity::class.java) {
        // Each entry pairs a tab's clickable view, label and underline with the included form it
        // reveals.
        val tabs = listOf(
            Triple(R.id.tabPhone, R.id.tvTabPhone, R.id.linePhone) to R.id.icldPhLogin,
            Triple(R.id.tabAccount, R.id.tvTabAccount, R.id.lineAccount) to R.id.icldLogin,
            Triple(R.id.tabRegister, R.id.tvTabRegister, R.id.lineRegister) to R.id.icldRegister
        )
        // After each click all three tabs are checked. For example, clicking tabAccount must leave
        // only the account label coloured, only lineAccount shown and only icldLogin visible.
        for ((tab, form) in tabs) {
            findViewById<View>(tab.first).performClick()
            for ((other, otherForm) in tabs) {
                val on = other == tab
                assertEquals(on, findViewById<TextView>(other.second).currentTextColor == selected)
                assertEquals(on, findViewById<View>(other.third).isShown)
                assertEquals(on, findViewById<View>(otherForm).isShown)
            }
        }
    }

    @Test
    fun accountLoginChecksAgreementAndFieldsThenSavesAccountAndCloses() = open(LoginZyxActivity::class.java) {
        // The screen opens on the register form when no account is saved, so the account tab is
        // chosen first.
        findViewById<View>(R.id.tabAccount).performClick()
        // The agreement is checked before the fields: with both fields empty, the agreement toast
        // comes first.
        assertEquals("请同意用户协议和隐私政策", toastOf { tap(R.id.icldLogin, R.id.btnLogin) })
        agree()
        type(R.id.icldLogin, R.id.etAccount, "demo")
        // A filled account with an empty password still yields the empty-field message.
        assertEquals("账号或密码为空", toastOf { tap(R.id.icldLogin, R.id.btnLogin) })
        type(R.id.icldLogin, R.id.etPassword, "wrong")
        // The wrong password reaches the server, and the activity only shows its message and stays
        // open.
        assertEquals("账号或密码错误", toastOf { tap(R.id.icldLogin, R.id.btnLogin) })
        assertFalse(isFinishing)
        // Counts the server's login records before the successful attempt; a missing array counts
        // as 0. The user "demo" must already exist in the store, or the !! fails.
        val logins = user("demo")!!.getAsJsonArray("logins")?.size() ?: 0
        type(R.id.icldLogin, R.id.etPassword, "654321")
        tap(R.id.icldLogin, R.id.btnLogin)
        // Both the activity finishing and a new login record on the server are awaited, so the
        // success path must also report the login.
        idleUntil { isFinishing && (user("demo")!!.getAsJsonArray("logins")?.size() ?: 0) > logins }
        assertEquals("demo" to "654321", UserSession.account to UserSession.password)
        // The session token must equal the token the server stored for the user.
        assertEquals(user("demo")!!.get("token").asString, UserSession.token)
    }

    @Test
    fun registerReportsServerRulesThenCreatesLogsInAndCloses() {
        // A name unused so far lets the final registration succeed.
        val name = freshName("reg")
        open(LoginZyxActivity::class.java) {
            agree()
            type(R.id.icldRegister, R.id.etAccount, "test")
            type(R.id.icldRegister, R.id.etPassword, "abc123")
            type(R.id.icldRegister, R.id.etPasswordTwo, "abc124")
            // The two password fields differ in their last character, and that alone produces the
            // mismatch toast.
            assertEquals("两次密码不一致", toastOf { tap(R.id.icldRegister, R.id.btnRegister) })
            type(R.id.icldRegister, R.id.etPasswordTwo, "abc123")
            // "test" is already a user on the server, so registration is refused even with
            // matching passwords.
            assertEquals("用户名已存在", toastOf { tap(R.id.icldRegister, R.id.btnRegister) })
            type(R.id.icldRegister, R.id.etAccount, name)
            tap(R.id.icldRegister, R.id.btnRegister)
            // Registration is expected to record the device and a login for the new user before
            // the activity closes.
            idleUntil { isFinishing && user(name)?.has("device") == true && user(name)!!.has("logins") }
            assertEquals(user(name)!!.get("token").asString, UserSession.token)
            assertEquals("official", user(name)!!.getAsJsonObject("device").get("channel").asString)
        }
        // Only the token is cleared; the account and password saved by registration remain, so the
        // next launch opens on the filled account form.
        UserSession.token = ""
        open(LoginZyxActivity::class.java) { // opens on the account form, filled with the new account
            agree()
            tap(R.id.icldLogin, R.id.btnLogin)
            idleUntil { isFinishing }
            assertEquals(user(name)!!.get("token").asString, UserSession.token)
        }
    }

    @Test
    fun phoneCodeLoginCountsDownAsksNewNumbersForAPasswordAndChecksTheCode() = open(LoginZyxActivity::class.java) {
        // Builds an 11-digit number. The remainder lies in 0..89,999,999, and adding 10,000,000
        // keeps it at eight digits, for example "139" + 12345678.
        val phone = "139" + (10_000_000 + System.nanoTime() % 90_000_000)
        findViewById<View>(R.id.tabPhone).performClick()
        agree()
        val getCode = v<TextView>(R.id.icldPhLogin, R.id.tvGetCode)
        assertEquals("请输入手机号", toastOf { getCode.performClick() })
        // An empty phone field must not reach the server, so no code is stored for the number.
        assertNull(store.smsCode(phone))
        type(R.id.icldPhLogin, R.id.etPhone, phone)
        getCode.performClick()
        // 59S is the countdown label after its first one-second tick, which shows that the code
        // request was accepted.
        idleUntil { getCode.text == "59S" }
        val code = store.smsCode(phone)!!
        // For a number the server does not know, the delete icon is hidden and the password group
        // is shown, so a password can be set.
        assertFalse(v<View>(R.id.icldPhLogin, R.id.ivDel).isShown)
        assertTrue(v<View>(R.id.icldPhLogin, R.id.group).isShown)
        // The shorter 3 s limit checks that the countdown moves on by one second of looper time.
        idleUntil(3000) { getCode.text == "58S" }
        type(R.id.icldPhLogin, R.id.etPassword, "pw1234")
        // Picks a code guaranteed to differ from the real one: "1111" if the real code is "0000",
        // otherwise "0000".
        type(R.id.icldPhLogin, R.id.etCode, if (code == "0000") "1111" else "0000")
        assertEquals("验证码错误", toastOf { tap(R.id.icldPhLogin, R.id.btnPhoneLogin) })
        type(R.id.icldPhLogin, R.id.etCode, code)
        tap(R.id.icldPhLogin, R.id.btnPhoneLogin)
        // A correct code creates a user under this phone number and records a login.
        idleUntil { isFinishing && store.find("users", "phone", phone)?.has("logins") == true }
        val u = store.find("users", "phone", phone)!!
        // The password typed on the phone form becomes the new account's password.
        assertEquals("pw1234", u.get("password").asString)
        assertEquals(u.get("token").asString, UserSession.token)
        assertTrue(u.has("device"))
    }

    @Test
    fun passwordEyesToggleAndClearAndResetEmptyTheirFields() = open(LoginZyxActivity::class.java) {
        // Covers every eye icon, including the second password field on the register form, and
        // checks each one toggles from masked to visible and back.
        for ((part, eye, field) in listOf(Triple(R.id.icldLogin, R.id.ivShowpass, R.id.etPassword),
            Triple(R.id.icldPhLogin, R.id.ivShowpass, R.id.etPassword),
            Triple(R.id.icldRegister, R.id.ivShowpass, R.id.etPassword),
            Triple(R.id.icldRegister, R.id.ivShowpassTwo, R.id.etPasswordTwo))) {
            val et = v<EditText>(part, field)
            assertTrue(et.transformationMethod is PasswordTransformationMethod)
            tap(part, eye)
            // getInstance hands out one shared instance, so the check is for identity.
            assertSame(HideReturnsTransformationMethod.getInstance(), et.transformationMethod)
            tap(part, eye)
            assertTrue(et.transformationMethod is PasswordTransformationMethod)
        }
        val fields = listOf(R.id.icldLogin to R.id.etAccount, R.id.icldLogin to R.id.etPassword,
            R.id.icldRegister to R.id.etAccount, R.id.icldRegister to R.id.etPassword, R.id.icldRegister to R.id.etPasswordTwo)
        fields.forEach { type(it.first, it.second, "x") }
        // btnClear empties the account form and btnReset empties the register form; all five
        // fields must end up empty.
        tap(R.id.icldLogin, R.id.btnClear)
        tap(R.id.icldRegister, R.id.btnReset)
        fields.forEach { assertEquals("", v<EditText>(it.first, it.second).text.toString()) }
    }

    @Test
    fun agreementLinksOpenBrowserAndLabelsOpenTheAgreementPage() = open(LoginZyxActivity::class.java) {
        // linksOf orders the spans by their start, so the user agreement comes before the privacy
        // policy.
        val links = linksOf(findViewById(R.id.tvPact))
        assertEquals(listOf(BrowserActivity::class.java.name to "用户协议", BrowserActivity::class.java.name to "隐私政策"),
            links.map { it.component!!.className to it.getStringExtra("title") })
        assertEquals(listOf("https://www.gamecenter.example/user_agreement.html", "https://www.gamecenter.example/privacy_policy.html"),
            links.map { it.getStringExtra("url") })
        for (part in listOf(R.id.icldLogin, R.id.icldPhLogin)) {
            tap(part, R.id.tvAgreement)
            val i = next()
            assertEquals(BaseFragmentActivity::class.java.name, i.component!!.className)
            // The default of 0 makes a missing "type" extra fail the check rather than pass.
            assertEquals(12, i.getIntExtra("type", 0))
        }
    }

    @Test
    fun phoneLoginScreenLogsInARegisteredNumberByCode() = open(PhoneLoginActivity::class.java) {
        val getCode = findViewById<TextView>(R.id.tvGetCode)
        // This number belongs to the existing user "test", whose uid the last assertion expects to
        // be 10001.
        findViewById<EditText>(R.id.etPhone).setText("13800138000")
        getCode.performClick()
        idleUntil { getCode.text == "59S" }
        assertFalse(findViewById<View>(R.id.ivDel).isShown)
        // A known number gets no password group; only a new number is asked for one.
        assertEquals(View.GONE, findViewById<View>(R.id.group).visibility) // number known: no password asked
        findViewById<EditText>(R.id.etCode).setText(store.smsCode("13800138000"))
        // This screen checks its own agreement box, ischeckphon, only when login is pressed, after
        // the code is already filled.
        assertEquals("请同意用户协议和隐私政策", toastOf { findViewById<View>(R.id.btLogin).performClick() })
        findViewById<CheckBox>(R.id.ischeckphon).isChecked = true
        findViewById<View>(R.id.btLogin).performClick()
        idleUntil { isFinishing && user("test")!!.has("device") }
        assertEquals("10001" to user("test")!!.get("token").asString, UserSession.uid to UserSession.token)
    }

    @Test
    fun phoneLoginScreenLinksOpenAgreementsAndTheLoginRoles() {
        open(PhoneLoginActivity::class.java) {
            assertEquals(listOf("用户协议" to "https://www.gamecenter.example/user_agreement.html",
                "隐私政策" to "https://www.gamecenter.example/privacy_policy.html"),
                linksOf(findViewById(R.id.tvPact)).map { it.getStringExtra("title") to it.getStringExtra("url") })
        }
        // Each link must finish PhoneLoginActivity and start an intent that opens LoginZyxActivity
        // on the matching form.
        for ((link, form) in listOf(R.id.tvRegister to R.id.icldRegister, R.id.tvAccountLogin to R.id.icldLogin)) {
            // Assigned inside onActivity, which runs before use closes the scenario, so the intent
            // is set when it is launched below.
            lateinit var started: Intent
            open(PhoneLoginActivity::class.java) {
                findViewById<View>(link).performClick()
                started = next()
                assertTrue(isFinishing)
            }
            ActivityScenario.launch<LoginZyxActivity>(started).use { s ->
                s.onActivity { assertTrue(it.findViewById<View>(form).isShown) }
            }
        }
    }

    /**
     * A blocking GET on the test thread. Http.url builds the address for the "user" endpoint with
     * the given action and parameters, and the reply is parsed as a JSON object.
     */
    private fun call(ac: String, vararg p: Pair<String, String>): JsonObject =
        JsonParser.parseString(URL(Http.url("user", ac, *p)).readText()).asJsonObject

    @Test
    fun serverRulesRejectWrongPasswordTakenNameAndWrongCode() {
        assertEquals("账号或密码错误", call("login", "name" to "test", "password" to "x").get("message").asString)
        // An unknown name gets the same message as a wrong password.
        assertEquals("账号或密码错误", call("login", "name" to "nobody", "password" to "123456").get("message").asString)
        assertEquals("用户名已存在", call("register", "name" to "test", "password" to "a", "password2" to "a").get("message").asString)
        // Login with "a" still fails, so the refused registration did not change test's password.
        assertEquals("账号或密码错误", call("login", "name" to "test", "password" to "a").get("message").asString)
        // The sms action returns a session id in its data, and the server keeps the sent code in
        // the store.
        val sid = call("sms", "phone" to "13700000001", "captcha" to "t").getAsJsonObject("data").get("sessionid").asString
        val code = store.smsCode("13700000001")
        val wrong = if (code == "0000") "1111" else "0000"
        // Two failures: a wrong code with the right session, then the right code with another
        // session. Both must answer code 0 with the code error.
        for ((c, s) in listOf(wrong to sid, code to "other")) {
            val r = call("phone_login", "phone" to "13700000001", "code" to c, "sessionid" to s, "password" to "p", "reg" to "0")
            assertEquals(0 to "验证码错误", r.get("code").asInt to r.get("message").asString)
        }
        // The failed attempts must not create a user for the number.
        assertNull(store.find("users", "phone", "13700000001"))
        // The right code, session and password succeed with code 1 and create the user.
        assertEquals(1, call("phone_login", "phone" to "13700000001", "code" to code, "sessionid" to sid, "password" to "p").get("code").asInt)
        // Repeating the same code and session afterwards, without a password, is answered with the
        // code error.
        assertEquals("验证码错误", call("phone_login", "phone" to "13700000001", "code" to code, "sessionid" to sid).get("message").asString)
    }
}
