package com.zm.skip;

/**
 * 强制更新：显示 url 页面，返回键不能离开
 */
public class ForceUpdateActivity extends H5Activity {

    @Override
    public void onBackPressed() {
    }
}
