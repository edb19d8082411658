/*
 * Builds a BootstrapService on demand. The injected key provider fetches an auth token for the
 * given activity, and that token and the injected user agent provider go into the service's apiKey
 * constructor.
 */
package me.jalretia.ocd;

import android.accounts.AccountsException;
import android.app.Activity;

import java.io.IOException;

import javax.inject.Inject;

import me.jalretia.ocd.authenticator.ApiKeyProvider;
import me.jalretia.ocd.core.BootstrapService;
import me.jalretia.ocd.core.UserAgentProvider;

public class BootstrapServiceProvider {

    @Inject
    ApiKeyProvider keyProvider;
    @Inject
    UserAgentProvider userAgentProvider;

    public BootstrapServiceProvider() {}

    public BootstrapService getService(Activity activity) throws IOException, AccountsException {
        return new BootstrapService(keyProvider.getAuthKey(activity), userAgentProvider);
    }
}
