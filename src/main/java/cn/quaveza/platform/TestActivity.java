/*
 * Screen that shows a layout and, on creation, sends one login record with fixed test IDs through
 * SubmitInfo on a background thread.
 */
package cn.quaveza.platform;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.norsalor.baobob.R;

public class TestActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.license_webview);
		// login blocks on network I/O, which Android does not allow on the main thread.
		new Thread() {
			@Override
			public void run() {
				String gameId = "111";
				String channelId = "222";
				String other = "333";
				SubmitInfo.login(TestActivity.this, gameId, channelId, other);
			}
		}.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.test, menu);
		return true;
	}
}
