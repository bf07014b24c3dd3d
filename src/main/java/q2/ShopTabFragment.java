/*
 * Shows the top-up page in a web view built in code, with no layout file. The address is the
 * shop_base_url string followed by the base fragment's countryCode.appId.
 */
package q2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrevo.PointBlank.CompanionApp.R;

import base.BaseFragment;

/** The top-up tab: the country's top-up page (the setting shop_base_url) in a web view. */
public class ShopTabFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.setId(R.id.webView_shopTab);
        // With a WebViewClient set, links load inside this view instead of being handed to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getString(R.string.shop_base_url) + countryCode.appId);
        return webView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume, so it comes back whenever the tab returns.
        setTitle(getString(R.string.bottom_menu_topup));
    }
}
