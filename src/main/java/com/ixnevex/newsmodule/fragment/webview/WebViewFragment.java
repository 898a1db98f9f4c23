/*
 * Sets up a JavaScript-enabled WebView with the saved article font size, then shows a cancelable
 * progress dialog that the page-finished callback closes. initOther uses mWebBrowser, which
 * initView creates, so initView must run first. onDestroyView closes the dialog and destroys the
 * WebView.
 */
package com.ixnevex.newsmodule.fragment.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ImgTxtNewsFontControl;
import com.ixnevex.reslib.view.SimpleDialog;

/**
 * A page in a WebView, in the article font size the user chose. It shows a progress dialog until
 * the page has loaded; initOther loads the argument ARG_URL.
 */
public class WebViewFragment extends BaseFragment {
    public static final String ARG_URL = "url";

    protected WebView mWebBrowser;
    protected SimpleDialog progressDialog;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_webview;
    }

    @Override
    public void initView() {
        mWebBrowser = findViewById(R.id.mWebBrowser);
        mWebBrowser.getSettings().setJavaScriptEnabled(true);
        ImgTxtNewsFontControl fontControl = new ImgTxtNewsFontControl(getActivity());
        fontControl.setWebViewFont(mWebBrowser, fontControl.getWebViewFont());
        progressDialog = new SimpleDialog(getActivity());
        // Being cancelable lets the user close the dialog if the page never finishes.
        progressDialog.setCancelable(true);
        mWebBrowser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }
        });
        progressDialog.show();
    }

    @Override
    protected void initOther() {
        if (getFragmentArguments() != null && getFragmentArguments().getString(ARG_URL) != null) {
            // Without a URL argument nothing loads, so the dialog stays open until the user
            // cancels it or the view is destroyed.
            mWebBrowser.loadUrl(getFragmentArguments().getString(ARG_URL));
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed first, then the WebView's resources are released; mWebBrowser
        // must not be used after this.
        progressDialog.dismiss();
        mWebBrowser.destroy();
        super.onDestroyView();
    }
}
