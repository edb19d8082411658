/*
 * Guide screen showing the guide layout with a banner ad, plus a click handler that opens a fixed
 * web address in a browser.
 */
package me.jalretia.ocd.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import me.jalretia.ocd.R;

public class GuideActivity extends BootstrapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		setTitle(R.string.guide);
		
		setContentView(R.layout.guide_activity);
		
		// Runs after setContentView so the ads container exists in the inflated layout.
		showAdsAt(R.id.adsContainer);
	}

	/* EVENTS */

	public void readyforfitLinkClicked(View v) {
		Uri uri = Uri.parse("http://www.partner-site.example/");
		Intent launchBrowserIntent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(launchBrowserIntent);
	}
}
