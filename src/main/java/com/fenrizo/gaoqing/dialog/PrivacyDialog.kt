/*
 * Modal dialog that builds its body text with clickable links and routes every button and link tap
 * to one OnPrivacyListener. The view tree is inflated when the dialog object is made, and onCreate
 * sizes the window and wires the clicks. Each tap reads the listener at tap time, so
 * setOnPrivacyListener works before or after show. With no listener set, taps do nothing.
 */
package com.fenrizo.gaoqing.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.DialogPrivacyBinding

/**
 * 隐私政策弹窗：同意、不同意，以及正文里《用户协议》《隐私政策》两个链接。
 * Not cancelable, so the only ways out are the two buttons.
 */
class PrivacyDialog(context: Context) : Dialog(context) {

    interface OnPrivacyListener {
        fun onAgree()
        fun onDisagree()
        fun onPrivacyClick()
        fun onUserAgreementClick()
    }

    /**
     * Inflated without a parent at construction; setContentView in onCreate then places it in the
     * dialog's window.
     */
    private val binding = DialogPrivacyBinding.inflate(LayoutInflater.from(context))
    private var listener: OnPrivacyListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requestWindowFeature has to come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.let {
            // A transparent window background leaves only the layout's own background visible.
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // 85% of the screen width; the height follows the content.
            val width = (context.resources.displayMetrics.widthPixels * 0.85f).toInt()
            // Example: on a 1080-pixel-wide screen, 1080 × 0.85 gives 918 pixels.
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        binding.tvPrivacyContent.text = buildContent()
        // LinkMovementMethod is what makes the ClickableSpans react to taps, and a transparent
        // highlight color hides the tap highlight.
        binding.tvPrivacyContent.movementMethod = LinkMovementMethod.getInstance()
        binding.tvPrivacyContent.highlightColor = Color.TRANSPARENT
        binding.tvAgree.setOnClickListener { listener?.onAgree() }
        binding.tvDisagree.setOnClickListener { listener?.onDisagree() }
    }

    fun setOnPrivacyListener(listener: OnPrivacyListener) {
        this.listener = listener
    }

    /**
     * Every 《用户协议》 and 《隐私政策》 in the content string becomes a link.
     */
    private fun buildContent(): SpannableString {
        val content = context.getString(R.string.privacy_dialog_content)
        val spannable = SpannableString(content)
        // Spans are set on a copy of the same string the indexes come from, so offsets match. The
        // lambdas read listener when clicked, not when built.
        markLinks(spannable, content, "《用户协议》") { listener?.onUserAgreementClick() }
        markLinks(spannable, content, "《隐私政策》") { listener?.onPrivacyClick() }
        return spannable
    }

    private fun markLinks(spannable: SpannableString, content: String, word: String, onClick: () -> Unit) {
        // Example: in "读《用户协议》和《用户协议》", the first match starts at 1, the next search starts at 7
        // and finds the second match at 8. When the word is absent, indexOf gives -1 and nothing
        // is marked.
        var start = content.indexOf(word)
        while (start >= 0) {
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onClick()

                override fun updateDrawState(ds: TextPaint) {
                    // Replaces the default link paint: a fixed color and no underline.
                    ds.color = LINK_COLOR
                    ds.isUnderlineText = false
                }
            }, start, start + word.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = content.indexOf(word, start + word.length)
        }
    }

    companion object {
        private val LINK_COLOR = Color.parseColor("#1677FF")
    }
}
