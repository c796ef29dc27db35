/*
 * Hosts an in-app browser for the URL passed in the "url" extra. onCreate wires three handlers
 * around one WebView. A chrome client shows load progress and opens an image picker for file
 * inputs. A view client keeps http and https pages inside the WebView and hands every other scheme
 * to the system. A download listener treats downloads as APKs: it installs a copy already in the
 * app's external apk folder, or fetches the file with AppUpdater while showing a percentage. The
 * picker callback is kept in a field until onActivityResult answers it, and the back key walks the
 * page history before leaving the screen.
 */
package com.zm.skip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.king.app.updater.AppUpdater;
import com.king.app.updater.callback.UpdateCallback;
import com.king.app.updater.util.AppUtils;

import java.io.File;

import me.jingbin.progress.WebProgress;

public class H5Activity extends Activity {

    private WebView mWebView;
    /**
     * Thin page-load bar: it is shown at the end of onCreate, moved by onProgressChanged and
     * hidden in onPageFinished.
     */
    private WebProgress mWebProgress;
    /**
     * mProgress and tvProgress belong only to the APK download; they become visible in onStart and
     * are hidden again on finish, error or cancel.
     */
    private ProgressBar mProgress;
    private TextView tvProgress;

    /**
     * 回调拿到的图片路径
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * onActivityResult handles both request codes, but openFileChooserImplForAndroid only ever
     * starts code 2, so the code 1 branch runs only if mUploadMessage is set from somewhere else.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1;
    /**
     * Pending picker callback from onShowFileChooser; it is answered once in onActivityResult and
     * then set to null.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public static final int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_h5);

        mWebView = findViewById(R.id.mWebView);
        mWebProgress = findViewById(R.id.mWebProgress);
        mProgress = findViewById(R.id.mProgress);
        tvProgress = findViewById(R.id.tvProgress);

        // 设置属性
        settings(mWebView);

        /*
         * 网页选择图片上传及加载进度
         */
        mWebView.setWebChromeClient(new WebChromeClient() {

            // Android 5.0 及以上的文件选择
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                // The picker result comes back later through onActivityResult, which answers the
                // stored callback.
                openFileChooserImplForAndroid(uploadMsg);
                // Returning true tells the WebView this app takes over the file request and will
                // deliver the result itself.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // newProgress runs from 0 to 100 and is passed straight to the bar.
                mWebProgress.setWebProgress(newProgress);
            }
        });

        /**
         * 允许Cookie
         */
        android.webkit.CookieManager.getInstance().setAcceptCookie(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                mWebProgress.hide();
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Checking for the "http" prefix already covers "https". Any other scheme, such as
                // tel: or an app's own scheme, is sent to the system as an ACTION_VIEW intent
                // instead of loading in the page.
                if (url.startsWith("http") || url.startsWith("https")) {
                    super.onPageStarted(view, url, favicon);
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        // startActivity throws when no app can handle the intent; the exception is
                        // caught and a short toast is shown instead of crashing.
                        Toast.makeText(getApplicationContext(),"您没有安装相应的程序", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书错误时取消加载
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url.startsWith("http") || url.startsWith("https")) {
                    // http and https links are loaded in this same WebView, so navigation stays
                    // inside the activity and builds the history that the back key walks.
                    view.loadUrl(url);
                    return false;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(),"您没有安装相应的程序", Toast.LENGTH_SHORT).show();
                }
                return true; // return true意味着由当前的Application处理URL
            }
        });

        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

                //适配sd安装目录  /Android/data/packageName/apk/
                String apkDir = getExternalFilesDir(H5Activity.this);
                // The file name comes from AppUtils, using the URL and the app name, so a download
                // that already finished maps to the same path and is installed straight away.
                String fileName = AppUtils.getAppFullName(H5Activity.this, url, getResources().getString(R.string.app_name));
                File file = new File(apkDir, fileName);
                if (file.exists()) {
                    // The authority is the package name plus ".fileProvider", so it must match a
                    // FileProvider declared under that name in the manifest.
                    AppUtils.installApk(H5Activity.this, file, getPackageName() + ".fileProvider");
                } else {

                    // No local copy exists yet, so AppUpdater fetches the URL, and the callback
                    // below drives the download indicators.
                    AppUpdater updater = new AppUpdater(H5Activity.this, url);
                    updater.setUpdateCallback(new UpdateCallback() {
                        @Override
                        public void onDownloading(boolean isDownloading) {

                        }

                        @Override
                        public void onStart(String url) {
                            Toast.makeText(H5Activity.this, "正在下载中，请耐心等待！",Toast.LENGTH_SHORT).show();
                            mProgress.setVisibility(View.VISIBLE);
                            tvProgress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onProgress(long progress, long total, boolean isChange) {
                            // The multiplication is done in long before dividing, so small ratios
                            // are not cut to zero; for example, 2,500,000 of 10,000,000 bytes
                            // gives 25, shown as "25%".
                            int progressValue = (int) (progress * 100 / total);
                            tvProgress.setText(progressValue + "%");
                        }

                        @Override
                        public void onFinish(File file) {
                            mProgress.setVisibility(View.GONE);
                            tvProgress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(Exception e) {
                            mProgress.setVisibility(View.GONE);
                            tvProgress.setVisibility(View.GONE);
                            Toast.makeText(H5Activity.this, "下载失败，请重新下载！",Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel() {
                            mProgress.setVisibility(View.GONE);
                            tvProgress.setVisibility(View.GONE);
                        }
                    });
                    updater.start();
                }
            }
        });

        // The URL comes from the "url" extra that the splash screen sets before starting this
        // activity.
        mWebView.loadUrl(getIntent().getStringExtra("url")); // 加载网页

        // 设置进度条
        mWebProgress.show();
        // Colour of the page-load bar, given as a hex RGB string.
        mWebProgress.setColor("#D81B60");
    }

    /**
     * The parameter and mWebView are the same view, because onCreate passes mWebView in.
     */
    private void settings(WebView webView) {
        // WebSettings --- mWebView 的属性
        WebSettings settings = mWebView.getSettings();

        /**
         * 支持js
         */
        settings.setJavaScriptEnabled(true);

        /**
         * 设置支持url缩放
         */
        settings.setSupportZoom(true);

        /**
         * 设置是否显示缩放控件
         */
        settings.setBuiltInZoomControls(false);

        /**
         * 设置是否支持浏览器保存密码
         */
        settings.setSavePassword(false);

        /**
         * 缓存的模式：默认
         */
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        /**
         * 混合内容及硬件加速
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // MIXED_CONTENT_NEVER_ALLOW stops https pages from loading http subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // Views are software-rendered below KitKat, while KitKat and later use a hardware
            // layer.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        /**
         *  固定文字缩放为 100%，不随系统字体调整。
         */
        settings.setTextZoom(100);

        /**
         * 设置数据库
         */
        settings.setDatabaseEnabled(true);

        /**
         * 设置缓存
         */
        settings.setAppCacheEnabled(true);

        /**
         * 设置是否自动加载图片
         */
        settings.setLoadsImagesAutomatically(true);

        /**
         * 不支持多窗口
         */
        settings.setSupportMultipleWindows(false);

        /**
         * 设置是否屏蔽网络图像
         */
        settings.setBlockNetworkImage(false);

        /**
         * 设置是否允许在 WebView 中访问文件
         */
        settings.setAllowFileAccess(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Stops pages opened from file URLs from reading other files or content from other
            // origins, even though file access itself is allowed above.
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        /**
         * 适配打开新窗口
         */
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        /**
         * 设置页面布局算法
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // SINGLE_COLUMN makes the page fit the screen width; it is chosen only from KitKat on,
            // and older versions use NORMAL.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        } else {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        }

        /**
         * setLoadWithOverviewMode(boolean)：设置 WebView 是否以概观模式加载页面。
         */
        settings.setLoadWithOverviewMode(false);
        /**
         * setUseWideViewPort(boolean)：设置 WebView 是否支持 viewport。
         */
        settings.setUseWideViewPort(false);

        /**
         * 使用localStorage则必须打开
         */
        settings.setDomStorageEnabled(true);

        settings.setNeedInitialFocus(true);

        /**
         * 页面解码
         */
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDefaultFontSize(16);// 设置字体默认大小
        // Text is never drawn smaller than 12, even when the page asks for a smaller size.
        settings.setMinimumFontSize(12);// 设置 WebView 支持的最小字体大小

        /**
         * 适配缓存大小
         */
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
    }

    /**
     * Stores the callback before launching, so onActivityResult can answer it once the user picks
     * an image or cancels.
     */
    private void openFileChooserImplForAndroid(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent content = new Intent(Intent.ACTION_GET_CONTENT);
        content.addCategory(Intent.CATEGORY_OPENABLE);
        // Only images are offered, and CATEGORY_OPENABLE limits the choice to items that can be
        // opened as a stream.
        content.setType("image/*");
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INTENT, content);
        chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooser, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result is null when the picker was cancelled or returned no data, and both switch
        // branches pass that case on.
        Uri result = (null == data || resultCode != Activity.RESULT_OK) ? null : data.getData();
        switch (requestCode) {
            case FILE_CHOOSER_RESULT_CODE:
                if (null == mUploadMessage) return;
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
                break;
            case FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5:
                if (null == mUploadMessageForAndroid5) return;
                if (result != null) {
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
                } else {
                    // An empty array, rather than no answer at all, tells the WebView that nothing
                    // was chosen; the file input stays usable for another try.
                    mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
                }
                // Clearing the field marks the request as answered, so a repeated result cannot
                // call the same callback twice.
                mUploadMessageForAndroid5 = null;
                break;
        }
    }

    /**
     * 返回键优先在网页内后退
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // While there is page history, both the down and up events are consumed, so the
            // activity does not close; with no history the key falls through and closes the screen
            // as usual.
            if (mWebView.canGoBack()) {
                // 按下和抬起各会分发一次，只在按下时后退
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    mWebView.goBack(); // 后退
                }
                return true;
            }
            return super.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    private String getExternalFilesDir(Context context) {
        // Entry 0 is the primary external storage folder; if the list is null or empty, the code
        // falls back to Context.getExternalFilesDir for the same "apk" folder.
        File[] files = ContextCompat.getExternalFilesDirs(context, "apk");
        if (files != null && files.length > 0) {
            return files[0].getAbsolutePath();
        }
        return context.getExternalFilesDir("apk").getAbsolutePath();
    }

}
