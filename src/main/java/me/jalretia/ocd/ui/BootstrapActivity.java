/*
 * Abstract base for the app's activities: creation hides the action bar and runs the dependency
 * injector, and each setContentView binds annotated views right after inflating. Subclasses call
 * showAdsAt after setting a layout to put a banner in a container, which onDestroy later tears
 * down.
 */
package me.jalretia.ocd.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Views;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import me.jalretia.ocd.Injector;

/**
 * Base class for activities.
 */
public abstract class BootstrapActivity extends SherlockActivity {

	protected ViewGroup adsContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Hide the action bar.
		getSupportActionBar().hide();
		
		Injector.inject(this);
	}
	
	/** Events **/
	
	@Override
	protected void onDestroy() {
		// adsContainer is set only by showAdsAt, so activities that never showed ads skip the
		// cleanup; both branches still reach super.onDestroy.
		if (adsContainer != null) {
	        for (int i = 0, c = adsContainer.getChildCount(); i < c; i++) {
	            View v = adsContainer.getChildAt(i);
	            // Only the first AdView is detached and destroyed; breaking at once also avoids
	            // reading indices shifted by removeViewAt.
	            if (v instanceof AdView) {
	                adsContainer.removeViewAt(i);
	                ((AdView) v).destroy();
	                break;
	            }
	        }
	        super.onDestroy();
		}
		else
			super.onDestroy();
	}
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Binding follows inflation, so annotated view fields stay null until a subclass calls
		// setContentView.
		Views.inject(this);
	}
	
	/**
	 * Default listener for navigation items.
	 */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal = true;
		
		switch (item.getItemId()) {
		case android.R.id.home:
		    Intent homeIntent = new Intent(this, MainActivity.class);
		    // CLEAR_TOP with SINGLE_TOP finishes activities above an existing MainActivity and
		    // hands it the intent instead of creating another.
		    homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    startActivity(homeIntent);
		    break;
		default:
			returnVal = super.onOptionsItemSelected(item);
		}
		
		return returnVal;
	}
    
    private void bindAdsContainer(int containerId) {
    	adsContainer = (ViewGroup) findViewById(containerId);
    }
    
    private void showAds() {
    	// Create an ad.
    	AdView adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.
		adsContainer.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest();

		// Request and display your ad!
		adView.loadAd(adRequest);
    }
    
    /**
     * Call after setContentView: findViewById returns null when the id is not in the current
     * layout, and showAds would then fail on addView.
     */
    protected void showAdsAt(int parentId) {
    	bindAdsContainer(parentId);
    	showAds();
    }
}
