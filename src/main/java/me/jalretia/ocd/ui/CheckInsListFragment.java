/*
 * Lists the backend's check-ins; loadItems runs on the loader's background thread and fetches them
 * through the service.
 */
package me.jalretia.ocd.ui;

import java.util.List;

import me.jalretia.ocd.core.CheckIn;

public class CheckInsListFragment extends ItemListFragment<CheckIn> {

    @Override
    protected List<CheckIn> loadItems() throws Exception {
        return serviceProvider.getService(getActivity()).getCheckIns();
    }
}
