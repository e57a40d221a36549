package com.fenrizo.gaoqing.ui.main.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.ui.main.base.BaseActivity

/**
 * Description: 意见反馈
 *
 * No backend takes the text: a filled form is acknowledged and the page closes.
 */
class FeedbackActivity : BaseActivity() {

    private lateinit var etContent: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        etContent = findViewById(R.id.et_feedback_content)
        findViewById<View>(R.id.iv_feedback_back).setOnClickListener { finish() }
        findViewById<View>(R.id.btn_fb_submit).setOnClickListener { submit() }
    }

    private fun submit() {
        val content = etContent.text.toString().trim()
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show()
            return
        }
        // The contact field (et_feedback_phone) is optional and is not read.
        Toast.makeText(this, "提交成功，感谢您的反馈", Toast.LENGTH_SHORT).show()
        finish()
    }
}
