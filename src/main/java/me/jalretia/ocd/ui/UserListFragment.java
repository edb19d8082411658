/*
 * Lists the backend's users, fetched through the service on the loader's background thread.
 */
package me.jalretia.ocd.ui;

import java.util.List;

import me.jalretia.ocd.core.User;

public class UserListFragment extends ItemListFragment<User> {

    @Override
    protected List<User> loadItems() throws Exception {
        return serviceProvider.getService(getActivity()).getUsers();
    }
}
