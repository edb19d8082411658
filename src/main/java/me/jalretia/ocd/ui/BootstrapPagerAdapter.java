/*
 * Feeds a view pager three fixed pages, news, users and check-ins, creating each page's list
 * fragment and reading its title from the resources kept since construction.
 */
package me.jalretia.ocd.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import me.jalretia.ocd.R;

public class BootstrapPagerAdapter extends FragmentPagerAdapter {
    /**
     * The resources.
     */
    private final Resources resources;

    /**
     * 
     * @param resources
     *            the resources.
     * @param fm
     *            the fragment manager.
     */
    public BootstrapPagerAdapter(final Resources resources,
            final FragmentManager fm) {
        super(fm);
        this.resources = resources;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle; any position outside 0 to 2 makes both
        // return null.
        return 3;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
     */
    @Override
    public Fragment getItem(final int position) {
        // The adapter asks for a fragment only when it holds none for the position, so each call
        // builds a fresh instance with an empty argument bundle.
        final Bundle bundle = new Bundle();
        ItemListFragment fragment = null;
        switch (position) {
        case 0:
            fragment = new NewsListFragment();
            break;
        case 1:
            fragment = new UserListFragment();
            break;
        case 2:
            fragment = new CheckInsListFragment();
            break;
        }

        if (fragment != null) {
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.support.v4.view.PagerAdapter#getPageTitle(int)
     */
    @Override
    public CharSequence getPageTitle(final int position) {
        // Titles follow the same position order as getItem, so reordering one switch needs the
        // same change in the other.
        String title = null;

        switch (position) {
        case 0:
            title = resources.getString(R.string.page_news);
            break;
        case 1:
            title = resources.getString(R.string.page_users);
            break;
        case 2:
            title = resources.getString(R.string.page_checkins);
            break;
        }

        return title;
    }
}
