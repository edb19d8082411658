/*
 * Lists the backend's news items, fetched through the service when the fragment's loader runs in
 * the background.
 */
package me.jalretia.ocd.ui;

import java.util.List;

import me.jalretia.ocd.core.News;

public class NewsListFragment extends ItemListFragment<News> {

    @Override
    protected List<News> loadItems() throws Exception {
        return serviceProvider.getService(getActivity()).getNews();
    }
}
