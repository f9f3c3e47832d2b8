/*
 * Shows a titled web page inside a StmActivity screen. The constructor only stores the title, URL,
 * back-button settings and listener. onCreate inflates the layout, sets up the WebView, loads the
 * URL and wires the back button, so the views exist only after onCreate. back steps through the
 * WebView's history first and defers to the superclass once none remains. onDestroy tears down the
 * WebView before the superclass cleanup.
 */
package welnovex.custom.holder;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import jaldaria.bin.button.HBGButton;
import jaldaria.listener.HBGOnOptionListener;

import xpert.stm.R;

import welnovex.custom.activity.StmActivity;
import welnovex.util.StmUtils;

public class WebActivityHolder extends StmActivityHolder {

    private View mContentView;
    private TextView mTitleView;
    private HBGButton mBackButton;
    private WebView mWebView;

    private boolean mBackVisibility;
    private String mTitle, mUrl, mBackName;
    private HBGOnOptionListener<WebActivityHolder> mOnBackClickListener;

    public WebActivityHolder(StmActivity activity,
                             String          title,
                             String          url,
                             boolean         backVisibility,
                             String          backName,
                             HBGOnOptionListener<WebActivityHolder> onBackClickListener) {
        super(activity);

        mTitle = title;
        mUrl   = url;
        mBackVisibility = backVisibility;
        mBackName = backName;
        mOnBackClickListener = onBackClickListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mContentView = View.inflate(getActivity(), R.layout.activity_web, null);
        mTitleView = mContentView.findViewById(R.id.text_title);
        mWebView = mContentView.findViewById(R.id.web_content);
        mBackButton = mContentView.findViewById(R.id.button_back);

        mTitleView.setText(mTitle);

        StmUtils.initWebViewSetting(mWebView);
        mWebView.loadUrl(mUrl);
        // GONE rather than INVISIBLE, so a hidden back button takes no layout space.
        mBackButton.setVisibility(mBackVisibility ? View.VISIBLE : View.GONE);
        mBackButton.setText(mBackName);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, a tap does nothing.
                if (mOnBackClickListener != null)
                    mOnBackClickListener.onExecute(
                            WebActivityHolder.this,
                            -1);
            }
        });
    }

    @Override
    public void onDestroy() {
        StmUtils.destroyWebView(mWebView);

        super.onDestroy();
    }

    @Override
    public boolean back() {
        // Returning true marks the press as handled by page history. For example, after loading
        // the URL and following one link, the first press returns to the loaded URL and only a
        // second press reaches super.back().
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }

        return super.back();
    }

    @Override
    public View getContentView() {
        return mContentView;
    }
}
