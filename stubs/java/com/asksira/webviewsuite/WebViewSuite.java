/*
 * Stand-in for the WebViewSuite library (com.asksira.webviewsuite), which no registry serves:
 * a FrameLayout holding an android.webkit.WebView, with only the members the app calls.
 */
package com.asksira.webviewsuite;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class WebViewSuite extends FrameLayout {

    public interface WebViewSuiteCallback {
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onPageFinished(WebView view, String url);
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface WebViewOpenPDFCallback {
        void onOpenPDF();
    }

    public interface WebViewSetupInterference {
        void interfereWebViewSetup(WebView webView);
    }

    private final WebView webView;
    private WebViewSuiteCallback callback;
    private WebViewOpenPDFCallback openPDFCallback;

    public WebViewSuite(Context context, AttributeSet attrs) {
        super(context, attrs);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null) callback.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) callback.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (openedAsPDF(url)) return true;
                return callback != null && callback.shouldOverrideUrlLoading(view, url);
            }
        });
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** A PDF link goes to whatever app views PDFs, and the PDF callback is told. */
    private boolean openedAsPDF(String url) {
        if (url == null || !Uri.parse(url).getPath().toLowerCase().endsWith(".pdf")) return false;
        try {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException ignored) {
            // no PDF viewer on the device
        }
        if (openPDFCallback != null) openPDFCallback.onOpenPDF();
        return true;
    }

    public void startLoading(String url) {
        webView.loadUrl(url);
    }

    public void startLoadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public void customizeClient(WebViewSuiteCallback callback) {
        this.callback = callback;
    }

    public void setOpenPDFCallback(WebViewOpenPDFCallback callback) {
        this.openPDFCallback = callback;
    }

    public void interfereWebViewSetup(WebViewSetupInterference interference) {
        interference.interfereWebViewSetup(webView);
    }

    /** Goes back in the page history; false when there is no earlier page. */
    public boolean goBackIfPossible() {
        if (!webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }

    public void refresh() {
        webView.reload();
    }

    public WebView getWebView() {
        return webView;
    }
}
