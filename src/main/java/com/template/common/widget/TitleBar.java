/*
 * A LinearLayout whose right button is its last child. getRightImageButton returns null when the
 * bar has no children, because getChildAt(-1) returns null.
 */
package com.template.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 标题栏：布局里的子 View 依次排列，最后一个是右侧按钮
 */
public class TitleBar extends LinearLayout {

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getRightImageButton() {
        return getChildAt(getChildCount() - 1);
    }
}
