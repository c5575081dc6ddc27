package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollaro.dsm.v.R;

/**
 * Shows a progress dialog for each page load.
 */
public final class LoadingWebViewClient extends WebViewClient {
    private Context context;

    private ProgressDialog progressDialog;

    public LoadingWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        // A page may finish without a prior start, leaving no dialog to dismiss.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);

        // A new dialog is made on every start, so context must be able to show one. A redirect
        // starts again before it finishes, so the earlier dialog goes first.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = new ProgressDialog(this.context);
        this.progressDialog.setTitle(R.string.title_loading);
        this.progressDialog.setMessage(this.context.getString(R.string.msg_please_wait));
        this.progressDialog.show();
    }
}
