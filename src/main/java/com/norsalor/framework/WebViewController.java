package com.norsalor.framework;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.norsalor.baobob.R;

public class WebViewController {
    Context                 mContext;

    ProgressDialog            mProgress;
    WebView                    mInfoWebView;        //공지웹뷰.
    Dialog                    mWebViewDlg;        //공지팝업오브젝트
    
    public WebViewController( Context context ) {
        mContext = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
	public void open(int width, int height, String content) {
        mWebViewDlg = new Dialog( mContext );
        mWebViewDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mWebViewDlg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // With dimming cleared and FLAG_NOT_TOUCH_MODAL set, the window behind stays visible and
        // receives touches that land outside the dialog.
        mWebViewDlg.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        mWebViewDlg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        LinearLayout ll = (LinearLayout)View.inflate(mContext, R.layout.webview, null);
        
        // A weight of 0 gives the content no extra space, so the dialog keeps exactly the width
        // and height passed in.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, 0);
        mWebViewDlg.setContentView(ll, params);
                

        mInfoWebView = (WebView) mWebViewDlg.findViewById(R.id.webview_notice);
        mInfoWebView.setWebViewClient(new InfoWebViewClient());
        mInfoWebView.getSettings().setDefaultTextEncodingName("utf-8"); 
        mInfoWebView.loadData(content, "text/html; charset=utf-8", null);

        mWebViewDlg.show();
    }
    
    public void changeContent(final String content) {
        Log.d("debug", "----------------- ShowWebView : " +content);
        // The old page is cleared and the view is scrolled to the top, so the new content starts
        // at its beginning.
        mInfoWebView.clearView();
        mInfoWebView.loadData(content, "text/html; charset=utf-8", null);
        mInfoWebView.reload();
        mInfoWebView.scrollTo(0, 0);
    }
    
    public void close() {
        mInfoWebView = null;
        mWebViewDlg.dismiss();
        mWebViewDlg = null;
    }
    
    public class InfoWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean override = false;
            if (url != null && url.startsWith("market://")) {
                try {
                    view.getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // If no app can handle the link, the error is only printed and the URL still
                    // counts as handled.
                    e.printStackTrace();
                }
                override = true;
            }
            return override;
        }
    }
}
