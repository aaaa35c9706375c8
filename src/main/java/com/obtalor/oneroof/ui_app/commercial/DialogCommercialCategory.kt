/*
 * Shows a bottom-anchored two-level picker for commercial property categories and reports the
 * choice through CommercialCategoryListener. newInstance packs the preselected ids and the
 * first-level list into the arguments. initData binds the views and gives the second list a
 * multi-select adapter. initListeners then reads the arguments and fills the first list, so it
 * relies on initData having run first for its lateinit views. Tapping a leaf reports it at once;
 * tapping a parent loads its children through HouseApi and shows the confirm bar, whose click
 * handler (set in loadData) reports the parent with the ticked children.
 */
package com.obtalor.oneroof.ui_app.commercial

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.obtalor.baseutils.activity.BaseDialogFragment
import com.obtalor.baseutils.api.HouseApi
import com.obtalor.baseutils.bean.PropertyTypeBean
import com.obtalor.baseutils.extension.debounceClick
import com.obtalor.baseutils.okhttp.HttpListener
import com.obtalor.baseutils.print.ToastUtil
import com.obtalor.baseutils.pulltorefresh.MyRecyclerView
import com.obtalor.baseutils.utils.ScreenUtil
import com.obtalor.oneroof.ui_app.commercial.adapter.CommercialCategoryFirstAdapter
import com.obtalor.oneroof.ui_app.commercial.adapter.CommercialCategorySecondAdapter
import com.obtalor.uikit.R
import io.reactivex.functions.Consumer
import okhttp3.Headers
import java.io.Serializable

class DialogCommercialCategory : BaseDialogFragment() {

    companion object {
        const val TAG = "DialogCommercialCategory"

        /**
         * Null or empty ids are left out of the bundle, so they read back as null. The list is
         * stored only when it is Serializable.
         */
        fun newInstance(categoryId: String?, categorySubId: String?, list: List<PropertyTypeBean>): DialogCommercialCategory {
            val fragment = DialogCommercialCategory()
            val bundle = Bundle()
            if (!TextUtils.isEmpty(categoryId)) {
                bundle.putString("categoryId", categoryId)
            }
            if (!TextUtils.isEmpty(categorySubId)) {
                bundle.putString("categorySubId", categorySubId)
            }
            if (list is Serializable) {
                bundle.putSerializable("list", list as Serializable)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var categoryId: String? = ""
    /**
     * Comma-separated sub ids to preselect. They are matched exactly against the ids of the loaded
     * children.
     */
    var categorySubId: String? = ""

    /**
     * Id of the first-level category whose children are on screen. It is sent as the first
     * argument on confirm.
     */
    private var parentId: String = ""

    /**
     * Shows the chosen parent's label. A click on it hides the confirm bar, and the request
     * callbacks use performClick to fall back to that state.
     */
    lateinit var lastButton: TextView

    private var listener: CommercialCategoryListener? = null

    private lateinit var propertyTypes: List<PropertyTypeBean>

    private lateinit var firstRecyclerView: MyRecyclerView
    lateinit var secondRecyclerView: MyRecyclerView

    override fun getLayoutId(): Int {
        return R.layout.dialog_commercial_category
    }

    override fun initViews() {

    }

    override fun initData(savedInstanceState: Bundle?) {
        lastButton = findView(R.id.tv_last)
        firstRecyclerView = findView(R.id.recyclerView)
        secondRecyclerView = findView(R.id.recyclerView_two)

        firstRecyclerView.setVertical()
        secondRecyclerView.setVertical()
        // Starts empty and is filled only after a parent's children load.
        secondRecyclerView.setAdapter(CommercialCategorySecondAdapter(mutableListOf()).apply {
            // Each click flips one item, so any number of children can be ticked.
            setOnItemClickListener { adapter, view, position ->
                // Toggle the selection of the clicked sub category
                val item = data[position]
                item.isSelect = !item.isSelect
                notifyItemChanged(position)
            }
        })
    }

    override fun initListeners(savedInstanceState: Bundle?) {
        val argument = arguments
        if (argument != null) {
            this.categoryId = argument.getString("categoryId")
            this.categorySubId = argument.getString("categorySubId")

            (argument.getSerializable("list") as? MutableList<PropertyTypeBean>)?.apply {
                propertyTypes = this
            }

            // Each click looks up propertyTypes at the clicked position.
            firstRecyclerView.setAdapter(CommercialCategoryFirstAdapter(categoryId, propertyTypes).apply {
                setOnItemClickListener { adapter, view, position ->
                    val data = propertyTypes[position]
                    if (data != null) {
                        // A parent needs a second step. A leaf is final.
                        if (data.isHas_child) {
                            // The label put here becomes the first label reported on confirm.
                            setText(R.id.tv_last, data.label)

                            parentId = data.id
                            showLoadingDialog()
                            // Fetches the children of parentId, parsed as an array of
                            // PropertyTypeBean.
                            HouseApi.housePropertyChildType(parentId, Array<PropertyTypeBean>::class.java, object : HttpListener {
                                // A failed request triggers lastButton's handler, which hides the
                                // confirm bar.
                                override fun HttpFail(flag: Int) {
                                    lastButton.performClick()
                                    hideLoadingDialog()
                                }

                                override fun HttpSucceed(flag: Int, data: String, headers: Headers, result: Any?) {
                                    hideLoadingDialog()
                                    (result as? Array<PropertyTypeBean>)?.apply beans@{
                                        (secondRecyclerView.adapter as? CommercialCategorySecondAdapter)?.apply {
                                            // For example, categorySubId "12,15" splits into "12"
                                            // and "15", and children with those ids start ticked.
                                            // The parts are not trimmed, so "12, 15" would not
                                            // match 15.
                                            if (!TextUtils.isEmpty(categorySubId)) {

                                                val split = categorySubId!!.split(",")
                                                this@beans.filter {
                                                    split.contains(it.id)
                                                }.forEach {
                                                    it.isSelect = true
                                                }
                                            }
                                            // The old children are replaced by a mutable copy of
                                            // the new array.
                                            this@apply.setNewData(this@beans.toMutableList())
                                            setVisibility(R.id.rl_confirm, View.VISIBLE)
                                        } ?: kotlin.run {
                                            lastButton.performClick()
                                        }
                                    } ?: kotlin.run {
                                        lastButton.performClick()
                                    }
                                }
                            })
                        } else {
                            // Leaves report a null sub id string.
                            listener?.onBack(data.id, data.label, null)
                            dismissDialog()
                        }
                    }
                }
            })
        } else {
            // Without arguments there is nothing to show, so the dialog closes.
            ToastUtil.show(R.string.tips_error)
            dismissDialog()
        }
    }

    override fun loadData() {
        // Tapping the empty area closes the dialog without reporting.
        debounceClick(findView(R.id.v_void), Consumer {
            dismissDialog()
        })
        // The dialog closes first and the callback runs after.
        debounceClick(findView(R.id.tv_confirm), Consumer {
            dismissDialog()

            (secondRecyclerView.adapter as? CommercialCategorySecondAdapter)?.apply {
                var data = this.data
                if (data != null) {
                    var list = ArrayList<String>()
                    var labelList = ArrayList<String>()
                    // The parent label comes first. With parent "Office" and ticked "Retail" and
                    // "Shop" with ids 3 and 7, the callback gets "Office,Retail,Shop" and "3,7".
                    // With nothing ticked, it gets "Office" and an empty id string.
                    labelList.add(getViewText(R.id.tv_last))
                    data.filter {
                        it.isSelect
                    }.forEach {
                        list.add(it.id)
                        labelList.add(it.label)
                    }

                    listener?.onBack(parentId, TextUtils.join(",", labelList), TextUtils.join(",", list))
                }
            }
        })

        // Going back to the first level hides the confirm bar
        debounceClick(lastButton, Consumer {
            setVisibility(R.id.rl_confirm, View.GONE)
        })
    }


    /**
     * The window is sized on each start. The names are swapped: y holds the width and x the
     * height.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val y = ScreenUtil.getScreenWidth()
                val x = ScreenUtil.getScreenHeight()
                // In landscape the height is two thirds of the screen height. In portrait the
                // window is square, so 1080 by 2340 gives 1080 by 1080.
                if (y > x) {
                    window.setLayout(y, x * 2 / 3)
                } else {
                    window.setLayout(y, y)
                }
                window.setWindowAnimations(R.style.popupAnimation)
                window.setGravity(Gravity.BOTTOM)
            }
        }
    }

    /**
     * Returns this so it can be chained after newInstance.
     */
    fun setListener(listener: CommercialCategoryListener): DialogCommercialCategory {
        this.listener = listener
        return this
    }
}
