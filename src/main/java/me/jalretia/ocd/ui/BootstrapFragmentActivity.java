/*
 * Fragment-capable counterpart of BootstrapActivity: it injects dependencies on create, binds
 * annotated views after each setContentView and can place a banner ad in a chosen container, but
 * leaves the action bar visible and adds no home navigation.
 */
package me.jalretia.ocd.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Views;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import me.jalretia.ocd.Injector;

public class BootstrapFragmentActivity extends SherlockFragmentActivity {

	protected ViewGroup adsContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.inject(this);
	}
	
	/** Events **/
	
	@Override
	protected void onDestroy() {
		// Cleanup applies only once showAdsAt has bound a container; the first AdView found is
		// detached before it is destroyed.
		if (adsContainer != null) {
	        for (int i = 0, c = adsContainer.getChildCount(); i < c; i++) {
	            View v = adsContainer.getChildAt(i);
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
		Views.inject(this);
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
     * Call after setContentView so the container id resolves in the inflated layout.
     */
    protected void showAdsAt(int parentId) {
    	bindAdsContainer(parentId);
    	showAds();
    }
}
