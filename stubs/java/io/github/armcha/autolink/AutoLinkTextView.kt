// Stand-in for AutoLinkTextViewV2 (io.github.armcha.autolink): a TextView that finds the urls in its text, shows each as
// its transformed text (or the url itself) in a clickable span, and reports clicks to onAutoLinkClick.
package io.github.armcha.autolink

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

sealed class Mode

object MODE_URL : Mode()

class AutoLinkItem(val originalText: String, val transformedText: String)

class AutoLinkTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    // Nullable and unset until used: TextView's constructor calls setText before these fields are initialised.
    private var modes: MutableSet<Mode>? = null
    private var transformations: MutableMap<String, String>? = null
    private var onClick: ((AutoLinkItem) -> Unit)? = null

    var urlModeColor: Int = Color.BLUE

    fun addAutoLinkMode(vararg mode: Mode) {
        (modes ?: LinkedHashSet<Mode>().also { modes = it }).addAll(mode)
    }

    fun addUrlTransformations(vararg pairs: Pair<String, String>) {
        (transformations ?: LinkedHashMap<String, String>().also { transformations = it }).putAll(pairs)
    }

    fun onAutoLinkClick(body: (AutoLinkItem) -> Unit) {
        onClick = body
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Only MODE_URL is acted on. The library also links hashtags, mentions, emails, phone
        // numbers and custom patterns for their modes, while here any other mode leaves the text
        // plain.
        if (text == null || modes?.contains(MODE_URL) != true) {
            super.setText(text, type)
            return
        }
        val out = SpannableStringBuilder()
        var last = 0
        for (m in URL.findAll(text)) {
            out.append(text, last, m.range.first)
            val item = AutoLinkItem(m.value, transformations?.get(m.value) ?: m.value)
            val start = out.length
            out.append(item.transformedText)
            out.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick?.invoke(item)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = urlModeColor
                    ds.isUnderlineText = false
                }
            }, start, out.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            last = m.range.last + 1
        }
        out.append(text, last, text.length)
        super.setText(out, BufferType.SPANNABLE)
        movementMethod = LinkMovementMethod.getInstance()
    }

    private companion object {
        val URL = Regex("https?://[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+")
    }
}
