/*
 * Embeds the same HubPageView in a fragment: newInstance stores the slug in the arguments, and
 * initData reads it and loads it with the fixed "residential" type. No load or title listeners are
 * set here, and an empty slug is passed to loadData as is.
 */
package com.obtalor.oneroof.ui_app.main

import android.os.Bundle
import com.obtalor.baseutils.activity.BaseFragment
import com.obtalor.oneroof.view.HubPageView
import com.obtalor.uikit.R

class HubPageFragment : BaseFragment() {

    private var slug: String = ""

    private lateinit var hubPageView: HubPageView

    override fun getLayoutId(): Int {
        return R.layout.fragment_hub_page
    }

    override fun initViews(savedInstanceState: Bundle?) {
        hubPageView = findViewById<HubPageView>(R.id.hub_page_view)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // With no arguments or no "slug" key, the field keeps its current value, which is "" on
        // first use.
        slug = arguments?.getString("slug") ?: slug
        hubPageView.loadData(slug, "residential")
    }

    override fun initListeners() {
        lifecycle.addObserver(hubPageView)
    }

    companion object {
        fun newInstance(slug: String): BaseFragment {
            val fragment = HubPageFragment()
            val args = Bundle()
            args.putString("slug", slug)
            fragment.arguments = args
            return fragment
        }
    }
}
