/*
 * Shows a settings-style screen of five rows whose clicks all go to this fragment's single
 * onClick, which dispatches on view id. onCreateView creates the binding and then registers the
 * listeners, so initListen must run after binding is assigned. Depending on the row, a click shows
 * a toast, opens the agreement screen in user-agreement or privacy mode, or launches the feedback
 * activity.
 */
package com.fenrizo.gaoqing.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.fenrizo.gaoqing.R
import com.fenrizo.gaoqing.databinding.FragmentMineBinding
import com.fenrizo.gaoqing.ui.main.activity.AgreementActivity
import com.fenrizo.gaoqing.ui.main.activity.FeedbackActivity
import com.fenrizo.gaoqing.ui.main.base.BaseFragment

class MineFragment : BaseFragment(), View.OnClickListener {
    /**
     * Assigned only in onCreateView; because it is lateinit, reading it before then throws.
     */
    private lateinit var binding: FragmentMineBinding


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentMineBinding.inflate(layoutInflater)
        // Listener setup reads binding, so this call must come after the assignment above.
        initListen()
        return binding.root
    }

    fun initListen() {
        // The fragment itself implements View.OnClickListener, so one handler serves every row.
        val onClick = this
        binding.apply {
            rlVersionUpdate.setOnClickListener(onClick)
            rlPrivacyPolicy.setOnClickListener(onClick)
            rlUserAgreement.setOnClickListener(onClick)
            rlFeedback.setOnClickListener(onClick)
            rlContactUs.setOnClickListener(onClick)
        }
    }

    override fun onClick(v: View?) {
        // A null view does nothing, and an id not listed below falls through the when with no
        // action.
        v ?: return
        when (v.id) {
            R.id.rlVersionUpdate -> {
                // The version row only shows a fixed message; no update check is made.
                Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show()
            }

            R.id.rlPrivacyPolicy -> {
                openPrivacyPolicy()
            }

            R.id.rlUserAgreement -> {
                openUserAgreement()
            }

            R.id.rlFeedback -> {
                openFeedback()
            }

            R.id.rlContactUs -> {
                openContactUs()
            }
        }
    }

    private fun openFeedback(){
        startActivity(Intent(requireContext(), FeedbackActivity::class.java))
    }

    private fun openUserAgreement(){
        // Starts the agreement screen only while the fragment has a context.
        context?.let { AgreementActivity.startUserAgreement(requireContext()) }
    }


    private fun openContactUs(){
        // The contact row only toasts the contact string resource; nothing is opened.
        Toast.makeText(requireContext(), getString(R.string.mine_contact_value), Toast.LENGTH_SHORT).show()
    }

    private fun openPrivacyPolicy(){
                context?.let { AgreementActivity.startPrivacy(requireContext()) }
    }
}
