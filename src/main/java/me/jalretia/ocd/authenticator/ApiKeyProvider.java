/*
 * Fetches an auth token for this app's account type from the injected AccountManager.
 */
package me.jalretia.ocd.authenticator;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AccountsException;
import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;

import javax.inject.Inject;

public class ApiKeyProvider {

    @Inject
    AccountManager accountManager;

    public ApiKeyProvider() {}

    public String getAuthKey(Activity activity) throws AccountsException, IOException {
        // Asks for a token with no required features and lets the activity show any account picker
        // or login screen. getResult blocks until that finishes, so calling it on the main thread
        // throws.
        AccountManagerFuture<Bundle> accFut = accountManager.getAuthTokenByFeatures("me.jalretia.ocd", "me.jalretia.ocd", new String[0], activity, null, null, null, null);
        Bundle authTokenBundle = accFut.getResult();
        // Returns null if the result bundle holds no token.
        return authTokenBundle.getString(AccountManager.KEY_AUTHTOKEN);
    }
}
