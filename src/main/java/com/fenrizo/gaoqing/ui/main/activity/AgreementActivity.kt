package com.fenrizo.gaoqing.ui.main.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.ActivityAgreementBinding
import com.fenrizo.gaoqing.ui.main.base.BaseActivity

/**
 * Description: 隐私政策 / 用户协议，显示随应用打包的本地页面（assets）。
 *
 * It can open from the privacy dialog, before consent and before the ad SDK starts, so it asks
 * for no entry or return ad.
 */
class AgreementActivity : BaseActivity() {

    private lateinit var binding: ActivityAgreementBinding

    override fun shouldShowAd(): Boolean = false

    override fun shouldShowReturnAd(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgreementBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ImmersionBar.with(this).statusBarDarkFont(true).init()

        val isPrivacy = intent.getStringExtra(EXTRA_TYPE) != TYPE_USER
        binding.tvAgreementTitle.setText(
            if (isPrivacy) R.string.agreement_privacy_title else R.string.agreement_user_title
        )
        binding.ivAgreementBack.setOnClickListener { finish() }
        binding.wvAgreement.loadUrl(if (isPrivacy) PRIVACY_URL else USER_AGREEMENT_URL)
    }

    override fun onDestroy() {
        binding.wvAgreement.destroy()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_TYPE = "agreement_type"
        private const val TYPE_PRIVACY = "privacy"
        private const val TYPE_USER = "user"
        private const val PRIVACY_URL = "file:///android_asset/privacy_policy.html"
        private const val USER_AGREEMENT_URL = "file:///android_asset/user_agreement.html"

        fun startPrivacy(context: Context) {
            start(context, TYPE_PRIVACY)
        }

        fun startUserAgreement(context: Context) {
            start(context, TYPE_USER)
        }

        private fun start(context: Context, type: String) {
            context.startActivity(Intent(context, AgreementActivity::class.java).putExtra(EXTRA_TYPE, type))
        }
    }
}
