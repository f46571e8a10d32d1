package com.brirara;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

class NetActivity$NetWebViewClient extends WebViewClient {
  final NetActivity activity;

  NetActivity$NetWebViewClient(NetActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    if (url.equals("")) {
      return false;
    }
    try {
      String str = url.substring(0,5).toString();
      if (str.equals("http:") || str.equals("https")) {
        webView.loadUrl(url);
        return true;
      }
      // 非http链接交给系统处理，失败时通知页面
      try {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
        return true;
      } catch (Exception e) {
        activity.webView.loadUrl("javascript:webViewErr(" + JSONObject.quote(url) + ")");
        return true;
      }
    } catch (Exception e) {
      return false;
    }
  }
}
