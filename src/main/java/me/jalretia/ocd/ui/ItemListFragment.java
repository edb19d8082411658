package me.jalretia.ocd.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import me.jalretia.ocd.BootstrapServiceProvider;
import me.jalretia.ocd.Injector;
import me.jalretia.ocd.R;

/**
 * A page of items from the backend, one line each. The items load in the background through a
 * ThrowableLoader; when loading fails, a toast says so and the list stays empty.
 */
public abstract class ItemListFragment<E> extends ListFragment implements LoaderManager.LoaderCallbacks<List<E>> {

    @Inject
    protected BootstrapServiceProvider serviceProvider;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Injector.inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(0, null, this);
    }

    /**
     * Loads the items; runs off the main thread.
     */
    protected abstract List<E> loadItems() throws Exception;

    @Override
    public Loader<List<E>> onCreateLoader(int id, Bundle args) {
        return new ThrowableLoader<List<E>>(getActivity(), Collections.<E> emptyList()) {
            @Override
            public List<E> loadData() throws Exception {
                return loadItems();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<List<E>> loader, List<E> items) {
        if (((ThrowableLoader<List<E>>) loader).getException() != null) {
            Toast.makeText(getActivity(), R.string.error_loading, Toast.LENGTH_LONG).show();
        }
        setListAdapter(new ArrayAdapter<E>(getActivity(), android.R.layout.simple_list_item_1, items));
    }

    @Override
    public void onLoaderReset(Loader<List<E>> loader) {
    }
}
