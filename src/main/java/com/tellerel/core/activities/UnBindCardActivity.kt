/*
 * Shows the user's bound identity and lets them unbind it. initUI requests the current card to
 * fill the two labels and wires the submit button. The button checks that both fields are
 * non-empty before sending the entered name and ID number, and on success it shows a toast and
 * closes the screen.
 */
package com.tellerel.core.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gushenge.atools.util.StatusBarHelper
import com.tellerel.core.R
import com.tellerel.core.data.repository.GameRepository
import com.tellerel.core.utils.AppUtils

class UnBindCardActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.setLightStatusBar(this, true)
        setContentView(R.layout.act_unbindcard)
        initUI()
    }

    private fun initUI() {
        // The labels are filled only when the response arrives, and data is a field of the
        // callback's receiver.
        GameRepository.getUserCard {
            findViewById<TextView>(R.id.real_name1).text = "真实姓名（" + data.name + "）"
            findViewById<TextView>(R.id.card_number1).text = "身份证号（" + data.idcard + "）"
        }
        findViewById<Button>(R.id.unCommit).setOnClickListener(View.OnClickListener {
            // length() counts every character, so a field holding only spaces passes this check.
            if (findViewById<EditText>(R.id.name).length() == 0
                || findViewById<EditText>(R.id.number).length() == 0
            ) {
                AppUtils.showToast("姓名/身份证不能为空")
            } else {
                GameRepository.unbindCard(
                    findViewById<EditText>(R.id.name).text.toString(),
                    findViewById<EditText>(R.id.number).text.toString()
                ) {
                    AppUtils.showToast("解绑成功")
                    finish()
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
