/*
 * Hosts SpeedTestFragment in a full-screen FrameLayout built in code with no layout file. On back
 * press it hands the caller a RESULT_OK result carrying showBackAd = true.
 */
package com.fenrizo.gaoqing.ui.main.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import com.fenrizo.gaoqing.ui.main.fragment.SpeedTestFragment

class SpeedTestActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    fun initView() {
        // 创建FrameLayout作为Fragment容器
        val container = FrameLayout(this).apply {
            // A generated id gives the fragment transaction a container it can target.
            id = View.generateViewId()
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
        }
        setContentView(container)
        
        // 加载Fragment
        supportFragmentManager.beginTransaction()
            .replace(container.id, SpeedTestFragment())
            .commit()
    }

    override fun onBackPressed() {
        // 返回时带上返回广告标记，需在结束页面之前设置结果
        val intent = Intent().apply {
            // Set on every back press, so the caller always receives true under this key.
            putExtra("showBackAd", true)
        }
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
        finish()
    }
}
