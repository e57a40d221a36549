/*
 * Hosts the app's main pages in a ViewPager2 whose fragments and tab images and texts come from
 * MainViewModel. A bottom tab bar is the only way to change pages, since swiping is off.
 * lastSelectedTabIndex is updated both by tab taps and by the pager's page callback, so tapping
 * the tab already on show does nothing. Each real switch asks the base class for a transition ad
 * keyed by the new tab index.
 */
package com.fenrizo.gaoqing.ui.main.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.amap.api.maps.MapsInitializer
import com.gyf.immersionbar.ImmersionBar
import com.fenrizo.gaoqing.databinding.ActivityMainBinding
import com.fenrizo.gaoqing.ui.main.base.BaseActivity
import com.fenrizo.gaoqing.ui.main.vm.MainViewModel

open class MainActivity : BaseActivity() {
    private val TAG = "MainActivity"
    /**
     * Built directly, so each activity instance gets its own view model and fragment list.
     */
    private val mViewModel: MainViewModel = MainViewModel()

    private lateinit var binding: ActivityMainBinding
    private var lastSelectedTabIndex = 0

    override fun shouldShowAd(): Boolean = true
    override fun shouldShowReturnAd(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()

    }

    private fun initView() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        val adapter = MainFragmentStateAdapter(this)
        // The AMap privacy flags are set before the pager adapter is attached, so before any page
        // fragment is created.
        MapsInitializer.updatePrivacyAgree(this, true)
        MapsInitializer.updatePrivacyShow(this, true, true)
        binding.viewPager.adapter = adapter
        // A limit equal to the page count keeps every page alive once created, instead of
        // recreating it on each switch.
        binding.viewPager.offscreenPageLimit = mViewModel.fragments.size
        binding.viewPager.isUserInputEnabled = false
        binding.bottomTab.apply {
            setTabs(
                mViewModel.unSelectTabImage,
                mViewModel.selectTabImage,
                mViewModel.tabTextList
            )
        }
        lastSelectedTabIndex = binding.viewPager.currentItem
        // Example: on tab 0, tapping tab 2 shows page 2, stores 2 and requests the ad
        // "main_fragment_switch_2"; tapping tab 2 again matches the stored index and is skipped.
        binding.bottomTab.onTabSelected = {
            if (it != lastSelectedTabIndex) {
                binding.viewPager.currentItem = it
                lastSelectedTabIndex = it
                showTransitionAd("main_fragment_switch_$it")
            }
        }

        // 监听ViewPager页面切换
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps the stored index equal to the page on show when the page changes by some
                // path other than a tab tap.
                lastSelectedTabIndex = position
            }
        })
    }

    private fun initData() {

    }

    inner class MainFragmentStateAdapter(fragmentActivity: FragmentActivity) :
        FragmentStateAdapter(fragmentActivity) {
        override fun getItemCount(): Int {
            return mViewModel.fragments.size
        }

        override fun createFragment(position: Int): Fragment {
            return mViewModel.fragments[position]
        }

    }
}
