/*
 * Shows one of four bundled HTML agreement pages in a WebView. The intent's "type" extra chooses
 * the user agreement (0 or absent) or the privacy agreement (any other value), and the current
 * language chooses the Chinese or English file. initWebView runs once from onCreate, after the
 * layout is set, because it looks up views from that layout.
 */
package com.rensarix.ailight.ui.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.rensarix.ailight.R;
import com.rensarix.ailight.base.BaseActivity;

import ids.ViewIds;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.text.StringsKt;

import app.util.LanguageUtils;

public final class WebViewActivity extends BaseActivity {

    /**
     * Holds the asset URL chosen in initWebView; it is stored before being read back for loadUrl.
     */
    public String contentStr;

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initWebView();
    }

    public final String getContentStr() {
        return contentStr;
    }

    public final void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public final void initWebView() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
        // Appending an empty string turns a missing extra into the text null.
        String name = getIntent().getStringExtra("title");
        ((TextView) findViewCached(ViewIds.tvTitle)).setText(name + "");
        String path;
        String currentLanguage = LanguageUtils.getCurrentLanguage();
        if (getIntent().getIntExtra("type", 0) == 0) {
            // The comparison ignores case, so "ZH" also picks Chinese; any other value, including
            // null, picks English.
            path = StringsKt.equals(currentLanguage, "zh", true)
                    ? "file:///android_asset/use_agment_zh.html"
                    : "file:///android_asset/use_agment_en.html";
        } else {
            path = StringsKt.equals(currentLanguage, "zh", true)
                    ? "file:///android_asset/privacy_agreement_zh.html"
                    : "file:///android_asset/privacy_agreement_en.html";
        }
        setContentStr(path);
        WebSettings mWebSettings = ((WebView) findViewCached(ViewIds.webView)).getSettings();
        // 支持缩放
        mWebSettings.setSupportZoom(true);
        // 设置出现缩放工具
        mWebSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons stay hidden.
        mWebSettings.setDisplayZoomControls(false);
        // 设置JS可用
        mWebSettings.setJavaScriptEnabled(true);
        // 对webview来说设置网页自适应
        mWebSettings.setUseWideViewPort(true);
        // 充满整个屏幕
        mWebSettings.setLoadWithOverviewMode(true);
        WebView webView = (WebView) findViewCached(ViewIds.webView);
        // 载入链接
        webView.loadUrl(getContentStr());

        ((ImageView) findViewCached(ViewIds.ivBack)).setOnClickListener(view -> finish());
    }

    // 辅助函数，用于查找并缓存视图
    public View findViewCached(int viewId) {
        // The cache is never cleared because the activity keeps one content view. An id that is
        // not found returns null and is looked up again next time.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            if (view != null) {
                viewCache.put(viewId, view);
            }
        }
        return view;
    }
}
