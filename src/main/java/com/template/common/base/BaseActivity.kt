/*
 * Sets the content view from getLayoutId, then calls initView, initData and initLiveDataBus in
 * that order. Subclasses can therefore use views in all three and rely on initView having run
 * before initData.
 */
package com.template.common.base

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

abstract class BaseActivity : FragmentActivity() {

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initData() {}

    open fun initLiveDataBus() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
        initData()
        initLiveDataBus()
    }
}
