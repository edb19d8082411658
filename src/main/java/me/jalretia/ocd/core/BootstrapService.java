/*
 * Fetches lists of users, news items and check-ins as JSON over HTTP. Each getter builds a GET
 * request and passes it through execute, which sets timeouts, the user agent, a JSON content type
 * for POST or PUT and two fixed headers, then rejects any status other than OK. fromJson parses
 * the body with the shared GSON into a private wrapper whose results field holds the list. A
 * missing body or missing results gives an empty list instead of null.
 */
package me.jalretia.ocd.core;

import com.github.kevinsawicki.http.HttpRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.util.Collections;
import java.util.List;

public class BootstrapService {

    /** Parse date converter */
    public static final Gson GSON =
            new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    private final String apiKey;

    private final String username;

    private final String password;

    /**
     * Matches a response object whose top-level results array is the wanted list; Gson fills the
     * private field by reflection.
     */
    private static class UsersWrapper {
        private List<User> results;
    }

    private static class NewsWrapper {
        private List<News> results;
    }

    private static class CheckInWrapper {
        private List<CheckIn> results;
    }

    private UserAgentProvider userAgentProvider;

    /**
     * Create service for authentication with username and password
     *
     * @param username
     * @param password
     */
    public BootstrapService(String username, String password) {
        // This constructor leaves userAgentProvider null, so configure skips the User-Agent header
        // for such instances.
        this.username = username;
        this.password = password;

        apiKey = null;
    }

    /**
     * Create service for authentication with apiKey for requests
     *
     * @param userAgentProvider
     * @param apiKey
     */
    public BootstrapService(String apiKey, UserAgentProvider userAgentProvider) {
        this.userAgentProvider = userAgentProvider;
        username = password = null;
        this.apiKey = apiKey;
    }

    /**
     * Execute then check for success
     *
     * @param request
     * @return request
     * @throws IOException
     */
    protected HttpRequest execute(HttpRequest request) throws IOException {
        // configure runs first, so ok() is the call that sends the request and reads the status.
        // Only 200 passes; any other code throws an IOException that includes the code.
        if (!configure(request).ok())
            throw new IOException("Unexpected response code: " + request.code());
        return request;
    }

    private HttpRequest configure(final HttpRequest request) {
        // Both timeouts are in milliseconds, so 30 * 1000 is 30 seconds.
        request.connectTimeout(30 * 1000).readTimeout(30 * 1000);
        if (userAgentProvider != null)
            request.userAgent(userAgentProvider.get());
        if (isPostOrPut(request))
            request.contentType("application/json");
        return addCredentialsTo(request);
    }

    private boolean isPostOrPut(HttpRequest request) {
        // Reads the method from the underlying connection; a GET, as every getter here uses, gives
        // false.
        return request.getConnection().getRequestMethod().equals("POST")
                || request.getConnection().getRequestMethod().equals("PUT")
                ? true
                : false;
    }

    private HttpRequest addCredentialsTo(HttpRequest request) {
        request.header("X-Parse-REST-API-Key", "YOUR_PARSE_REST_API_KEY");
        request.header("X-Parse-Application-Id", "YOUR_PARSE_APPLICATION_ID");

        return request;
    }

    private <V> V fromJson(HttpRequest request, Class<V> target) throws IOException {
        // The reader is closed in finally whether parsing succeeds or fails. A close failure is
        // dropped so it cannot mask the result or the parse error.
        Reader reader = request.bufferedReader();
        try {
            return GSON.fromJson(reader, target);
        } catch (JsonParseException e) {
            // Turns the unchecked Gson error into an IOException subclass, so callers handle one
            // exception type.
            throw new JsonException(e);
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
                // Ignored
            }
        }
    }

    public List<User> getUsers() throws IOException {
        try {
            final HttpRequest request =
                    execute(HttpRequest.get("https://api.parse.com/1/users"));
            UsersWrapper response = fromJson(request, UsersWrapper.class);
            // Gson returns null for an empty body, and results stays null when the JSON lacks that
            // key. Both cases give an immutable empty list.
            return response != null && response.results != null ? response.results
                    : Collections.<User> emptyList();
        } catch (HttpRequest.HttpRequestException e) {
            // The HTTP library wraps I/O failures in this unchecked exception; getCause returns
            // the underlying IOException, which is rethrown.
            throw e.getCause();
        }
    }

    public List<News> getNews() throws IOException {
        try {
            final HttpRequest request =
                    execute(HttpRequest.get("https://api.parse.com/1/classes/News"));
            NewsWrapper response = fromJson(request, NewsWrapper.class);
            return response != null && response.results != null ? response.results
                    : Collections.<News> emptyList();
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    public List<CheckIn> getCheckIns() throws IOException {
        try {
            final HttpRequest request =
                    execute(HttpRequest.get("https://api.parse.com/1/classes/Locations"));
            CheckInWrapper response = fromJson(request, CheckInWrapper.class);
            return response != null && response.results != null ? response.results
                    : Collections.<CheckIn> emptyList();
        } catch (HttpRequest.HttpRequestException e) {
            throw e.getCause();
        }
    }

    /**
     * Keeps the parse error's message and chains the error as the cause.
     */
    private static class JsonException extends IOException {

        private static final long serialVersionUID = 3774706606129390273L;

        public JsonException(final JsonParseException cause) {
            super(cause.getMessage());
            initCause(cause);
        }
    }
}
