/*
 * Shows one web page in the app under a toolbar with a title and back button, taking the URL and
 * title from the arguments bundle that newInstance fills. When the view is created, initView finds
 * the views, configures the WebView and installs a client that shows the progress overlay when a
 * page starts or a link is clicked and hides it when the page finishes. initView then loads the
 * URL, and after that triggerPageVisitEvent sends an analytics page-visit event. Clicked links
 * load in the same WebView. The title TextView is only assigned inside setUpToolbar, so initView
 * has to call that before it sets the title.
 */
package com.bellelio.mia.fragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.bellelio.mia.R;
import com.bellelio.mia.analytics.EventCalls;
import com.bellelio.mia.application.MiaApplication;
import com.bellelio.mia.constants.Constants;

public class WebviewFragment extends BaseFragment {

    ProgressBar progressBar;
    Toolbar toolbar;
    TextView toolbarTitleView;
    /**
     * The client shows and hides the bar and this container together.
     */
    RelativeLayout progressBarContainer;
    WebView webView;
    WebSettings webSettings;

    public WebviewFragment() {
    }

    /**
     * Both values go into the arguments bundle, so they are still there when the system re-creates
     * the fragment. A null or empty url makes initView load nothing, while the title is applied as
     * given.
     */
    public static WebviewFragment newInstance(String url , String toolbarTitle){
        WebviewFragment webviewFragment = new WebviewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constants.KEY_URL,url);
        bundle.putString(Constants.KEY_TOOLBAR_TITLE,toolbarTitle);
        webviewFragment.setArguments(bundle);
        return webviewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are set up and the load is started before the event is sent. The event only
        // reads the arguments, so it does not wait for the page to finish.
        initView(view);
        triggerPageVisitEvent();
    }

    @Override
    public void initView(View view) {
        webView = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progressBar);
        toolbar = view.findViewById(R.id.toolbar);
        // setUpToolbar assigns toolbarTitleView, which the title step at the end of this method
        // writes to, so it must run before that step.
        setUpToolbar(toolbar);
        progressBarContainer = view.findViewById(R.id.rl_progress_bar);
        webSettings = webView.getSettings();
        // Scripts and DOM storage are enabled, and LOAD_NO_CACHE makes every load fetch from the
        // network instead of the HTTP cache.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Replaces the whole user agent with this single word, so servers see no browser or
        // WebView version details.
        webSettings.setUserAgentString("Android");
        webView.setScrollbarFadingEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        // Together, overview mode and a wide viewport make pages with a wide layout open zoomed
        // out to fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onFormResubmission(WebView view, final Message dontResend, final Message resend) {
                // Always resubmits the form data when a page that came from a POST is reloaded,
                // instead of the default of not resending; dontResend is not used.
                resend.sendToTarget();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Undoes what onPageStarted and shouldOverrideUrlLoading show, hiding both the bar
                // and its container.
                progressBar.setVisibility(View.GONE);
                progressBarContainer.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Runs for every page load, including redirects and links loaded through
                // shouldOverrideUrlLoading.
                progressBar.setVisibility(View.VISIBLE);
                progressBarContainer.setVisibility(View.VISIBLE);
            }

            // Left empty, so a load error shows no message and triggers no retry; the overlay is
            // hidden only if onPageFinished still fires.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // On API 23 and later the WebView calls this overload. It unpacks the request and the
            // error into the four-argument form, so both paths end in the same handler.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                // Redirect to deprecated method
                onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(),
                        req.getUrl().toString());
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Logs the error when one is given, then leaves the decision to the default
                // WebViewClient handling, which cancels the load rather than proceeding.
                if (error != null) {
                    Log.e("SslError", error.toString());
                }
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The overlay is shown at once on a click, before onPageStarted fires for the new
                // load. Returning true tells the WebView that this method handled the URL by
                // loading it here itself.
                progressBar.setVisibility(View.VISIBLE);
                progressBarContainer.setVisibility(View.VISIBLE);
                view.loadUrl(url);
                return true;
            }
        });
        // Without arguments, neither a title nor a URL is applied.
        if (getArguments()!=null){
            toolbarTitleView.setText(getArguments().getString(Constants.KEY_TOOLBAR_TITLE));
            // A null or empty URL leaves the WebView blank, while the title above is still set.
            if (!TextUtils.isEmpty(getArguments().getString(Constants.KEY_URL))){
                webView.loadUrl(getArguments().getString(Constants.KEY_URL));
            }
        }
    }

    @Override
    public void initViewModel() {

    }

    @Override
    public void subscribeLiveData() {

    }

    @Override
    public void cacheApiResponse(Object response) {

    }

    /**
     * Inflates the shared toolbar layout and adds it as a child of the given Toolbar, wires its
     * back button and keeps its title TextView in toolbarTitleView. It returns at once when the
     * layout has no toolbar. Because it inflates with a null parent, the inflated root's layout_
     * attributes are not applied, so addView gives it default layout params.
     */
    private void setUpToolbar(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        View view = getLayoutInflater().inflate(R.layout.layout_toolbar, null);

        ImageButton btnBack = view.findViewById(R.id.ib_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through onBackPressed on the object that getLifecycleActivity returns.
                getLifecycleActivity().onBackPressed();
            }
        });
        toolbarTitleView = view.findViewById(R.id.tv_toolbar_title);

        toolbar.addView(view);
    }

    /**
     * Sends a page-visit event named after the toolbar title. The title is compared with the
     * string resources in the current locale: the privacy policy title maps to PRIVACY_POLICY_PAGE
     * and the contact-us title to CONTACT_US_PAGE. Any other non-empty title still sends an event,
     * with an empty name. Nothing is sent when the arguments or the title are missing.
     */
    private void triggerPageVisitEvent() {

        if (getArguments() == null) {
            return;
        }
        if (TextUtils.isEmpty(getArguments().getString(Constants.KEY_TOOLBAR_TITLE))) {
            return;
        }

        String label = getArguments().getString(Constants.KEY_TOOLBAR_TITLE);
        String name = "";
        if (label.equals(getResources().getString(R.string.privacy_policy_))) {
            name = "PRIVACY_POLICY_PAGE";
        } else if (label.equals(getResources().getString(R.string.contact_us))) {
            name = "CONTACT_US_PAGE";
        }

        // The user is identified by the profile email when a profile exists and by the guest
        // constant otherwise; the last two parameters are sent as empty strings.
        EventCalls.commonPageVisitEvent(
                MiaApplication.getInstance().getUserProfile() != null ? MiaApplication.getInstance().getUserProfile().getEmail_id() : EventCalls.ParameterValues.GUEST_USER,
                name,
                "",
                ""
        );
    }
}
