/*
 * Opens a full-screen web view and loads the address passed as the intent's "url" string extra;
 * the terms test checks that the loaded page matches it.
 */
package vstc.KONTLD.activity.tools;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class CommentWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
