/*
 * Inflates the scan layout and passes the new view to the initViews hook before returning it; the
 * fragment keeps no state of its own.
 */
package com.evvofen.driver.scan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.evvofen.commonlibrary.base.BaseFragment
import com.evvofen.driver.R

/**
 * 扫码接单
 */
class ScanFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_scan, null)
        initViews(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Runs once per onCreateView with the freshly inflated view, before that view is attached to
     * the fragment, so it should not assume the view is laid out yet.
     */
    fun initViews(view: View) {

    }
}
