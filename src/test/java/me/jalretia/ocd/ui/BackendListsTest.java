/*
 * Checks the pager's three list pages against a local HTTP server that serves the lists from a
 * JSON resource. open starts the server, sends every HttpRequest connection to it, adds a
 * signed-in account and builds the host screen. pages then idles the main looper until all three
 * pages have an adapter, and lines reads each adapter's items as text. stop runs after each test
 * and removes the routing and the server. The first test expects titles and items; the second
 * starts the server with a different application id, so every request is refused.
 */
package me.jalretia.ocd.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;

import backend.RestBackendServer;

import com.github.kevinsawicki.http.HttpRequest;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.jalretia.ocd.core.BootstrapService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackendListsTest {

    /** The caller's part: a screen that holds the adapter's pages. */
    public static class PagerHost extends FragmentActivity {
        /**
         * Kept so the tests can read the page titles from the pager's adapter.
         */
        ViewPager pager;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pager = new ViewPager(this);
            // The pager's id becomes part of each page fragment's tag, "android:switcher:1:" +
            // position, which pages uses to find the fragments.
            pager.setId(1);
            // A limit of 2 keeps all three pages created beside the first one, so all of them load
            // without any swiping.
            pager.setOffscreenPageLimit(2);
            setContentView(pager);
            pager.setAdapter(new BootstrapPagerAdapter(getResources(), getSupportFragmentManager()));
        }
    }

    private RestBackendServer backend;

    /** Starts the replacement, points the app's https://api.parse.com addresses at it and signs in. */
    private PagerHost open(String applicationId) throws IOException {
        // The server answers a list only when the request headers carry this application id and
        // this REST key; any other request gets 401.
        backend = new RestBackendServer(new InputStreamReader(getClass().getResourceAsStream("/backend.json"), "UTF-8"),
                applicationId, "YOUR_PARSE_REST_API_KEY");
        HttpRequest.setConnectionFactory(new HttpRequest.ConnectionFactory() {
            public HttpURLConnection create(URL url) throws IOException {
                // url.getFile() keeps only the path and query, so a request for /1/users on any
                // host reaches the local server's /1/users context.
                return (HttpURLConnection) new URL(backend.address() + url.getFile()).openConnection();
            }

            public HttpURLConnection create(URL url, Proxy proxy) throws IOException {
                // The proxy is ignored, and the connection goes straight to the local server.
                return create(url);
            }
        });
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account("ana", "me.jalretia.ocd");
        // The shadow adds the account to Robolectric's AccountManager, and the next line stores a
        // token for it, so no sign-in screen is needed.
        shadowOf(accounts).addAccount(account);
        accounts.setAuthToken(account, "me.jalretia.ocd", "token-of-ana");
        // setupActivity runs create, start and resume, so the pager builds its pages and their
        // loads begin.
        return Robolectric.setupActivity(PagerHost.class);
    }

    @After
    public void stop() {
        // Passing null puts back HttpRequest's default factory, so later tests are not routed to a
        // stopped server.
        HttpRequest.setConnectionFactory(null);
        backend.stop();
    }

    /** Idles the main looper until every page has loaded, and returns the pages. */
    private static List<ListFragment> pages(PagerHost host) throws InterruptedException {
        List<ListFragment> pages = new ArrayList<ListFragment>();
        // There are at most 500 rounds of 10 ms, about five seconds. The loads finish off the main
        // thread, so each round waits and then idles to deliver their results.
        for (int i = 0; i < 500 && pages.size() < 3; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            // The list is rebuilt every round, so a page is never counted twice.
            pages.clear();
            for (int p = 0; p < 3; p++) {
                ListFragment page = (ListFragment) host.getSupportFragmentManager().findFragmentByTag("android:switcher:1:" + p);
                // A page counts only once its adapter is set, whether the adapter holds items or
                // is the empty fallback.
                if (page != null && page.getListAdapter() != null) {
                    pages.add(page);
                }
            }
        }
        assertEquals(3, pages.size());
        return pages;
    }

    private static List<String> lines(ListFragment page) {
        ListAdapter adapter = page.getListAdapter();
        List<String> lines = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Compares the items by their toString, which must give the text that is shown.
            lines.add(adapter.getItem(i).toString());
        }
        return lines;
    }

    @Test
    public void eachPageShowsItsTitleAndItsItemsFromTheBackend() throws Exception {
        PagerHost host = open("YOUR_PARSE_APPLICATION_ID");
        List<ListFragment> pages = pages(host);
        // Each row holds the page title and then its two items, in page order.
        String[][] expected = {
                { "News", "Fasting and sleep", "Seven minutes a day" },
                { "Users", "ana", "budi" },
                { "Check-ins", "City park", "Gym on 5th" },
        };
        for (int p = 0; p < 3; p++) {
            assertEquals(expected[p][0], host.pager.getAdapter().getPageTitle(p));
            assertEquals(List.of(expected[p][1], expected[p][2]), lines(pages.get(p)));
        }
        // A successful load posts no toast.
        assertEquals(null, ShadowToast.getLatestToast());
        // The service is called directly as well; its request goes through the same connection
        // factory.
        assertEquals("Fasting and sleep", new BootstrapService("ana", "secret").getNews().get(0).toString());
    }

    @Test
    public void aRefusedRequestShowsTheErrorAndKeepsTheFallback() throws Exception {
        // The app's headers no longer match this application id, so every list request gets 401.
        PagerHost host = open("another-application");
        for (ListFragment page : pages(host)) {
            assertTrue(lines(page).isEmpty());
            // Each page's loader is registered under id 0, and it keeps the exception that its
            // load threw.
            ThrowableLoader<?> loader = (ThrowableLoader<?>) page.getLoaderManager().getLoader(0);
            assertEquals("Unexpected response code: 401", loader.getException().getMessage());
        }
        // One toast text stands for a failure on any of the pages.
        assertEquals("Could not load the list.", ShadowToast.getTextOfLatestToast());
    }
}
