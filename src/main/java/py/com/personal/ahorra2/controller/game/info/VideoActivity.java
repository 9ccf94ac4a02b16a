/*
 * Plays the user's video by loading the URL in Singleton.currentShowingVideo into a WebView, so
 * that value must be set before this screen opens. Back closes it with a leftward transition.
 */
package py.com.personal.ahorra2.controller.game.info;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import py.com.personal.ahorra2.R;
import py.com.personal.ahorra2.controller.BaseActivity;
import py.com.personal.ahorra2.extra.aux.Singleton;

/**
 * Shows the page of Singleton.currentShowingVideo, which MainActivity sets from the user's video.
 */
public class VideoActivity extends BaseActivity {
	private static final String TAG = VideoActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		showUserData();
		defaultActionbar();
		defaultBackButton();

		WebView webview_video = (WebView) findViewById(R.id.webview_video);
		// JavaScript is enabled for the player page. The plain WebViewClient keeps link navigation
		// inside this WebView instead of handing it to an external browser.
		webview_video.getSettings().setJavaScriptEnabled(true);
		webview_video.setWebViewClient(new WebViewClient());
		Log.i(TAG, "video: " + Singleton.currentShowingVideo);
		webview_video.loadUrl(Singleton.currentShowingVideo);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransitionGoLeft();
	}
}
