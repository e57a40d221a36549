/*
 * Shows a tools screen with four tappable rows, each opening a different activity. The layout is
 * inflated through view binding in onCreateView, and the click listeners are attached there too,
 * so every newly created view gets its own handlers.
 */
package com.fenrizo.gaoqing.ui.main.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.fenrizo.gaoqing.databinding.FragmentToolsBinding
import com.fenrizo.gaoqing.ui.main.activity.EvnCompassActivity
import com.fenrizo.gaoqing.ui.main.activity.EvnCxbjqAcctivity
import com.fenrizo.gaoqing.ui.main.activity.ProtractorCameraActivity
import com.fenrizo.gaoqing.ui.main.activity.SpeedTestActivity

class ToolsFragment : Fragment() {
    /**
     * Assigned only in onCreateView. Because it is lateinit, reading it before the view exists
     * throws.
     */
    private lateinit var binding: FragmentToolsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the passed inflater, and passes no
        // container, so the root gets no parent layout params at inflation.
        binding=FragmentToolsBinding.inflate(layoutInflater)
        binding.rlJsq.setOnClickListener {
            startActivity(Intent(requireContext(),EvnCxbjqAcctivity::class.java))
        }
        binding.rlCsy.setOnClickListener {
            startActivity(Intent(requireContext(), SpeedTestActivity::class.java))
        }
        binding.rlCj.setOnClickListener {
            startActivity(Intent(requireContext(), ProtractorCameraActivity::class.java))

        }
        binding.rlZnz.setOnClickListener {
            startActivity(Intent(requireContext(), EvnCompassActivity::class.java))

        }

        return binding.root}




}
