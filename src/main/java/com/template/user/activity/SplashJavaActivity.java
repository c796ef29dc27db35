/*
 * Runs the startup gate: it first makes sure the privacy dialog has been accepted, then after a
 * 1.5 second pause asks for any missing storage and camera permissions, then fetches a remote app
 * config. The permission outcome never blocks progress, because granted or denied, control reaches
 * loadAppConfig. A null config leads straight to the main screen. A present config is turned back
 * into JSON and handed to SkipRequest, whose callback picks the main screen, the in-app
 * H5Activity, an external browser or the force-update screen. Every route finishes this activity,
 * so pressing back never returns to the splash.
 */
package com.template.user.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.template.common.base.BaseActivity;
import com.template.common.net.AppConfig;
import com.template.common.net.RetrofitManager;
import com.template.common.utils.SPUtils;
import com.template.user.R;
import com.template.user.dialog.PrivacyDialog;
import com.template.user.utils.ARouterUtil;
import com.template.user.utils.SPKeys;
import com.zm.skip.ForceUpdateActivity;
import com.zm.skip.H5Activity;
import com.zm.skip.SkipCallback;
import com.zm.skip.SkipRequest;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class SplashJavaActivity extends BaseActivity {

    /**
     * Empty view from the splash layout whose loading state is switched off before the delayed
     * permission check starts; it also serves as the handler for the postDelayed calls.
     */
    private QMUIEmptyView mQMUIEmptyView;

    /**
     * 需要的权限
     */
    private String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,    // 存储
            Manifest.permission.CAMERA                     // 相机
    };

    /**
     * Shared between checkPermissions, which appends the missing permissions to it, and
     * onRequestPermissionsResult, which clears it and refills it with the denied ones.
     */
    private List<String> unGrantedPermissions = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        mQMUIEmptyView = findViewById(R.id.mQMUIEmptyView);

        // 判断是否已经同意隐私政策
        boolean agreedPrivacy = SPUtils.INSTANCE.getBoolean(this, SPKeys.INSTANCE.getPrivacyKey(this));
        // Consent saved on an earlier launch skips the dialog entirely and goes straight to the
        // delayed permission check.
        if (agreedPrivacy) {
            mQMUIEmptyView.setLoadingShowing(false);
            // Posting through the view runs checkPermissions on the main thread 1500 ms later,
            // leaving the splash on screen for that time.
            mQMUIEmptyView.postDelayed(new Runnable() {
                public void run() {
                    checkPermissions();
                }
            }, 1500L);

        } else {

            // 弹窗
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(false)
                    .dismissOnBackPressed(false)
                    .asCustom(new PrivacyDialog(this, new PrivacyDialog.PrivacyListener() {
                        @Override
                        public void onCancel() {
                            // Declining stores nothing, so the dialog is shown again on the next
                            // launch.
                            finish();
                        }

                        @Override
                        public void onAgreed() {
                            // The consent flag is saved before moving on, so the next launch takes
                            // the agreed branch in initView and skips the dialog.
                            SPUtils.INSTANCE.put(SplashJavaActivity.this, SPKeys.INSTANCE.getPrivacyKey(SplashJavaActivity.this), true);
                            mQMUIEmptyView.setLoadingShowing(false);
                            mQMUIEmptyView.postDelayed(new Runnable() {
                                public void run() {
                                    checkPermissions();
                                }
                            }, 1500L);
                        }
                    }))
                    .show();
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // 收集尚未授予的权限
        for (String permission : PERMISSIONS) {
            // Below API 23 permissions are granted at install time, so the condition is false
            // there and the list stays empty, which leads straight to loadAppConfig.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                unGrantedPermissions.add(permission);
            }
        }

        // 判断有没有需要动态申请的权限
        if (unGrantedPermissions.size() != 0) {
            // 有权限没有通过，需要申请
            String[] permissions = new String[unGrantedPermissions.size()];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The sized array lets toArray fill it in place; request code 0 is not checked
                // again, and the answer arrives in onRequestPermissionsResult.
                requestPermissions(unGrantedPermissions.toArray(permissions), 0);
            } else {
                // 直接跳转
                loadAppConfig();
            }

        } else {
            // 说明权限都已经通过
            loadAppConfig();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {

        // Cleared first so this list holds only the denials reported by this result.
        unGrantedPermissions.clear();

        // 记录被拒绝的权限
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                unGrantedPermissions.add(permissions[i]);
            }

        }
        // Both branches call loadAppConfig, so a denied permission never stops startup.
        if (unGrantedPermissions.size() == 0) {
            // 权限全部通过
            loadAppConfig();
        } else {
            // 有权限被拒绝，仍然进入应用
            loadAppConfig();
        }
    }

    /**
     * 加载应用配置
     */
    private void loadAppConfig() {
        // 接口地址
        String appConfigUrl = ARouterUtil.INSTANCE.newInteract().getAppConfigUrl();
        // The callback receives the parsed config, or null, which is treated as having no config
        // and routed to the main screen.
        RetrofitManager.INSTANCE.loadAppConfig(appConfigUrl, new Function1<AppConfig, Unit>() {
            @Override
            public Unit invoke(AppConfig appConfig) {
                if (appConfig == null) {
                    // 跳转主
                    intentToMainActivity();
                } else {
                    // 解析
                    parseAppConfig(new Gson().toJson(appConfig));
                }

                // A Kotlin Function1 must return Unit; from Java, returning null satisfies that
                // signature.
                return null;
            }
        });
    }

    /**
     * 解析配置文件
     */
    private void parseAppConfig(String config) {
        // SkipRequest reads the config and calls exactly one of these callbacks to pick the route,
        // and onError falls back to the main screen.
        SkipRequest.init(config, new SkipCallback() {
            @Override
            public void onSkipMainActivity() {
                // 跳转主界面
                intentToMainActivity();
            }

            @Override
            public void onSkipWebView(String url) {
                // 跳转内置浏览器
                Intent intent = new Intent(SplashJavaActivity.this, H5Activity.class);
                // H5Activity reads this "url" extra in onCreate and loads it.
                intent.putExtra("url", url);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSkipBrowser(String url) {
                // 跳转外置浏览器
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // resolveActivity returns null when no installed app handles the URL; that case
                // falls back to onSkipWebView, which also finishes this activity.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    // 有可以打开链接的应用程序，则跳转外置浏览器
                    startActivity(intent);
                    finish();
                } else {
                    // 没有应用可以打开链接，则跳转内置浏览器
                    onSkipWebView(url);
                }
            }

            @Override
            public void onSkipForceUpdateActivity(String description) {
                // 强制更新界面
                Intent intent = new Intent(SplashJavaActivity.this, ForceUpdateActivity.class);
                // The description text is passed under the "url" key, so the force-update screen
                // has to read that key.
                intent.putExtra("url", description);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(Exception exception) {
                // 跳转主
                intentToMainActivity();
            }
        });
    }

    /**
     * 跳转主Activity
     */
    private void intentToMainActivity() {
        // finish removes the splash from the back stack once the main screen has been opened.
        ARouterUtil.INSTANCE.toMainActivity();
        finish();
    }
}
