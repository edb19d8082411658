package me.jalretia.ocd.core;

/**
 * Nested holders have private constructors so they are never instantiated; none holds a constant
 * yet.
 */
public class Constants {

    /** Authentication constants */
    public static class Auth {

        private Auth() {
        }
    }

    public static class Http {

        private Http() {
        }
    }

    /** Intent Extra Keys */
    public static class Extra {

        private Extra() {
        }
    }

    /**
     * Intent action/data Keys
     */
    public static class Intent {

        private Intent() {
        }
    }

    /**
     * Keys/identifiers for notifications this app raises.
     */
    public static class Notification {
        private Notification() {
        }
    }

    public static class SharedPreferencesKey {
        private SharedPreferencesKey() {

        }
    }
}
