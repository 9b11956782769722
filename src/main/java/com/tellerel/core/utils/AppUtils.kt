package com.tellerel.core.utils

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import com.gushenge.core.common.UserSession
import com.tellerel.core.activities.GameDetailNewActivity
import com.tellerel.core.activities.LoginZyxActivity
import java.security.MessageDigest

object AppUtils {
    /** A trailing "(..)" / "（..）" group, e.g. the "(H5)" in "Hero (H5)"; lists show it on the desc line instead. */
    private val tailGroup = Regex("\\s*[（(][^（）()]*[）)]\\s*$")

    fun showToast(msg: String) { UserSession.context?.showToast(msg) }

    fun isLogin() = UserSession.token.isNotEmpty()

    /** True when signed in; otherwise opens the login screen and returns false. */
    fun checkLogin(activity: Activity): Boolean {
        if (!isLogin()) activity.startActivity<LoginZyxActivity>()
        return isLogin()
    }

    fun isLoggedIn(fragment: Fragment) = fragment.activity?.let { checkLogin(it) } ?: isLogin()

    fun formatName(name: String): String = name.replace(tailGroup, "").ifEmpty { name }
    fun formatTitle(name: String): CharSequence = formatName(name)

    /** The detail screen reads the game id from the session. */
    fun openGameDetail(context: Context?, id: String) {
        context ?: return
        UserSession.setGameId(id)
        context.startActivity<GameDetailNewActivity>()
    }

    /** Lower-case hex MD5 of [s]. */
    fun sign(s: String) = MessageDigest.getInstance("MD5").digest(s.toByteArray()).joinToString("") { "%02x".format(it) }
}
