package com.obdavel.xianyidian.module.mine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.obdavel.common.base.ui.annotation.ActivityLayout;
import com.obdavel.xianyidian.R;
import com.obdavel.xianyidian.common.widget.loading.LoadingHelper;
import com.obdavel.xianyidian.model.event.PayEvent;
import com.obdavel.xianyidian.presenter.ui.base.BaseActivity;
import com.obdavel.xianyidian.presenter.ui.view.activity.ChargeRecordActivity;
import com.obdavel.xianyidian.sdk.util.ToastUtil;
import com.obdavel.xianyidian.sdk.widget.WebViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

@ActivityLayout(layout = R.layout.activity_third_pay)
public class ThirdPayH5Activity extends BaseActivity {
    /**
     * Extra keys through which callers pass the page URL and the title-bar text.
     */
    public static final String EXTRA_WEB_URL = "webUrl";
    public static final String EXTRA_TITLE = "title";
    @BindView(R.id.webview)
    WebView webView;
    /**
     * Scheme and host of webUrl; it stays null when webUrl is empty or cannot be parsed, and loads
     * then go out without a Referer header.
     */
    private String referer;
    private LoadingHelper loadingHelper;

    private String title = "";
    private String webUrl;

    @Override
    protected void setupTitle() {
    }


    @Override
    protected void parseIntent(Bundle savedInstanceState) {
        super.parseIntent(savedInstanceState);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        webUrl = getIntent().getStringExtra(EXTRA_WEB_URL);
        if (!TextUtils.isEmpty(webUrl)) {
            try {
                URI uri = new URI(webUrl);
                referer = uri.getHost();
                String[] strs = webUrl.split(referer);
                referer = strs[0] + referer;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // initViews must come first because it creates loadingHelper, which the WebViewClient
        // callbacks use once initWebSettings starts the load.
        initViews();
        initWebSettings();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Set on every pause, including when a payment app is opened on top of this screen, not
        // only when the screen closes.
        ChargeRecordActivity.needRefresh = true;
    }

    private void initViews() {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        loadingHelper = new LoadingHelper(new WebViewHolder(webView));
        // The overlay stays until onPageFinished hides it or showLoadError replaces it with the
        // retry prompt.
        loadingHelper.show("加载中...");
    }


    private void initWebSettings() {

        WebSettings webSettings = webView.getSettings();
        // JavaScript and, further down, DOM storage are enabled for every page loaded in this
        // view.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        if (Build.VERSION.SDK_INT >= 21) {
            // On API 21 and above, compatibility mode lets an https page load some http
            // subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setDomStorageEnabled(true);


        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // The user is asked for each origin that wants the location; the answer is not
                // retained (third argument false).
                new AlertDialog.Builder(context).setMessage(origin + " 请求获取您的位置")
                        .setPositiveButton("允许", (dialog, which) -> callback.invoke(origin, true, false))
                        .setNegativeButton("拒绝", (dialog, which) -> callback.invoke(origin, false, false)).show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });
        // The client is set before loadUrl so the first page's finish and error callbacks reach
        // loadingHelper.
        initWebViewClient();
        // With no URL nothing loads, and the loading overlay stays up.
        if (!TextUtils.isEmpty(webUrl)) {
            webView.loadUrl(webUrl);
        }

    }


    private void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // The retry in showLoadError reloads the original webUrl, not failingUrl.
                showLoadError();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                loadingHelper.hide();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the URL itself; true means this method has
                // dealt with it.
                boolean ret = false;

                if (url != null) {
                    try {
                        /*************** 加载微信的代码 ********************/
                        if (url.startsWith("weixin://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                    } catch (Exception e) {
                        // startActivity throws when no app handles the scheme; returning false
                        // then leaves the URL to the WebView.
                        ToastUtil.show("您没有安装微信客户端");
                        return ret;
                    }
                    /**************加载支付宝的代码************************/
                    if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            new AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。").setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                        }
                        return true;
                    }
                    // startsWith("http") already covers https; the URL is reloaded here so each
                    // in-page navigation carries the Referer header.
                    if (url.startsWith("http") || url.startsWith("https")) {
                        if (!TextUtils.isEmpty(referer)) {
                            Map<String, String> map = new HashMap<>();
                            map.put("Referer", referer);
                            view.loadUrl(url, map);
                        } else {
                            view.loadUrl(url);
                        }
                    }
                    // Any non-null URL that reaches this point is marked as handled, so a scheme
                    // other than http(s) is neither opened nor loaded.
                    ret = true;
                }
                return ret;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load.
                handler.cancel();
            }


        });
    }


    protected void showLoadError() {
        loadingHelper.showError("加载失败！", "重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the first load with the same Referer rule that in-page links use.
                if (!TextUtils.isEmpty(referer)) {
                    Map<String, String> map = new HashMap<>();
                    map.put("Referer", referer);
                    webView.loadUrl(webUrl, map);
                } else {
                    webView.loadUrl(webUrl);
                }

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


    }

    @Override
    protected void onDestroy() {
        // Posted on every destroy, whatever the page did, and before super.onDestroy runs.
        EventBus.getDefault().post(new PayEvent(true));

        super.onDestroy();
    }
}
