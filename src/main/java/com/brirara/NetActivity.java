/*
 * Shows a full-screen WebView page whose address arrives in the "url" intent extra; OrderTask
 * starts it this way when the order reply has result 301. The inner NetWebViewClient keeps http
 * and https links inside the same WebView and hands every other scheme to the system as an
 * ACTION_VIEW intent. If no app can open such a link, it tells the page through a JavaScript call.
 * When the activity receives a new VIEW intent whose data contains "mlp" followed by the current
 * channel, it destroys the WebView and finishes. The cancel button also finishes it.
 */
package com.brirara;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.u8.sdk.U8SDK;
import com.u8.sdk.utils.ResourceHelper;

import org.json.JSONObject;

/**
 * desc : 在WebView中打开传入的页面
 */
public class NetActivity extends Activity {

    /**
     * Extra key read in onCreate; OrderTask puts the pay URL under this key.
     */
    public static final String INTENT_URL = "url";
    private Button cancelButton;
    /**
     * Package-visible so NetWebViewClient can call back into the page when an external link cannot
     * be opened.
     */
    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout is looked up by name at runtime against the SDK's context.
        // requestWindowFeature has to run before setContentView, which is why the window flags are
        // set first.
        setContentView(ResourceHelper.getIdentifier(U8SDK.getInstance().getContext(), "R.layout.activity_net"));
        super.onCreate(savedInstanceState);
        cancelButton = (Button) findViewById(ResourceHelper.getIdentifier(this, "R.id.ml_btn_pay_cancel"));
        webView = (WebView) findViewById(ResourceHelper.getIdentifier(U8SDK.getInstance().getContext(), "R.id.net_webview"));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Page script sees this bridge object under the global name JavaBind.
        webView.addJavascriptInterface(new JavaBind(this), "JavaBind");
        webView.setWebViewClient(new NetWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient());
        cancelButton.setOnClickListener(new NetActivityCloseListener(this));
        Intent intent = getIntent();
        String url = intent.getStringExtra(INTENT_URL);
        // A missing or empty extra leaves the WebView blank.
        if (url != null && !url.equals("")) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String action = intent.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            Log.e("new intent", "url:" + uri);
            // For example, with current channel 12 a URI containing "mlp12" matches and closes the
            // page; any other VIEW intent is only logged.
            if (uri != null && uri.toString().indexOf("mlp"+U8SDK.getInstance().getCurrChannel()) != -1) {
                Log.e("NetActivity", "close NetActivity : " + uri.toString());
                // The WebView is destroyed before finish, so it cannot be used after this point.
                webView.destroy();
                finish();
            }
        }
    }

    static class NetWebViewClient extends WebViewClient {
        final NetActivity activity;

        NetWebViewClient(NetActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // For an empty URL, returning false lets the WebView handle the load itself.
            if (url.equals("")) {
                return false;
            }
            try {
                // The first five characters are compared, so both "http:" and "https" match. A URL
                // shorter than five characters throws StringIndexOutOfBoundsException, which the
                // outer catch turns into false.
                String scheme = url.substring(0,5);
                if (scheme.equals("http:") || scheme.equals("https")) {
                    // Loads the link in this same WebView and returns true so the default
                    // navigation does not also run.
                    webView.loadUrl(url);
                    return true;
                }
                // 非http链接交给系统处理，失败时通知页面
                try {
                    // Other schemes go to whatever app handles ACTION_VIEW for that URI;
                    // startActivity throws when no app does.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    activity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // Calls the page's webViewErr function with the URL quoted as a JSON string
                    // literal, so quotes in the URL cannot break the script.
                    activity.webView.loadUrl("javascript:webViewErr(" + JSONObject.quote(url) + ")");
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * The object the pay page sees as JavaBind.
     */
    static class JavaBind {
        final NetActivity activity;

        JavaBind(NetActivity activity) {
            this.activity = activity;
        }
    }
}
