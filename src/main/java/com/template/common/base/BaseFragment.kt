/*
 * Inflates getLayoutId's layout without attaching it, and runs initView, setListener and
 * initLiveDataBus once the view exists. loadData runs on every resume, so it repeats each time the
 * page comes back to the foreground. A loading dialog is built on its first show and reused
 * afterwards.
 */
package com.template.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseFragment : Fragment() {

    private val loadingDialog by lazy {
        // requireContext throws when the fragment is not attached, so the first showDialogLoading
        // must happen while it is attached.
        QMUITipDialog.Builder(requireContext()).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).create()
    }

    abstract fun getLayoutId(): Int

    open fun initView(view: View) {}

    open fun setListener() {}

    open fun initLiveDataBus() {}

    open fun loadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        setListener()
        initLiveDataBus()
    }

    override fun onResume() {
        super.onResume()
        // On first display this runs after onViewCreated, so loadData can use views set up in
        // initView.
        loadData()
    }

    fun showDialogLoading() = loadingDialog.show()

    fun hideDialogLoading() = loadingDialog.dismiss()
}
