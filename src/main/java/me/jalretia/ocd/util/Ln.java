/*
 * Static logging front end over android.util.Log. Each d or e call checks the configured minimum
 * level, formats the message and hands it to Print. Print builds the tag and adds the thread name
 * to the message. The static block installs defaults, VERBOSE with an empty scope, until injection
 * replaces them with a config built from the Application.
 */
package me.jalretia.ocd.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import javax.inject.Inject;

/**
 * Wrapper around standard Log class that makes logging changes easier.
 */
public class Ln {

    /**
     * The static block gives both fields defaults, so calls made before injection do not hit null.
     */
    @Inject protected static Ln.BaseConfig config;
    @Inject protected static Ln.Print print;

    static {
        config = new BaseConfig();
        print = new Print();
    }

    private Ln() {}

    public static int d(Throwable t) {
        // Returns 0 without logging when DEBUG is filtered out; otherwise returns the byte count
        // from Log.println.
        return (config.minimumLogLevel <= Log.DEBUG) ? print.println(Log.DEBUG, Log.getStackTraceString(t)) : 0;
    }

    public static int d(Object message, Object... args) {
        if (config.minimumLogLevel > Log.DEBUG) return 0;
        message = Strings.toString(message); // handle null and non-string messages
        // Formats only when arguments are given, so a lone "100%" is logged as is, while d("%d
        // items", 3) logs "3 items".
        if (args.length > 0) message = String.format((String) message, args);
        return print.println(Log.DEBUG, (String) message);
    }

    public static int d(Throwable throwable, Object format, Object... args) {
        if (config.minimumLogLevel > Log.DEBUG) return 0;
        format = Strings.toString(format); // handle null and non-string messages
        if (args.length > 0) format = String.format((String) format, args);
        return print.println(Log.DEBUG, (String) format + '\n' + Log.getStackTraceString(throwable));
    }

    public static int e(Throwable t) {
        return (config.minimumLogLevel <= Log.ERROR) ? print.println(Log.ERROR, Log.getStackTraceString(t)) : 0;
    }

    public static int e(Throwable throwable, Object format, Object... args) {
        if (config.minimumLogLevel > Log.ERROR) return 0;
        format = Strings.toString(format); // handle null and non-string messages
        if (args.length > 0) format = String.format((String) format, args);
        return print.println(Log.ERROR, (String) format + '\n' + Log.getStackTraceString(throwable));
    }

    /**
     * Returns the live object, so setLoggingLevel on it changes filtering for every later call.
     */
    public static Ln.Config getConfig() {
        return config;
    }

    public static interface Config {
        public void setLoggingLevel(int level);
        public int getLoggingLevel();
    }

    /**
     * The numbers are the android.util.Log priority constants, e.g. 4 is Log.INFO.
     */
    public static String logLevelToString(int loglevel) {
        switch (loglevel) {
            case 7: return "ASSERT";
            case 6: return "ERROR";
            case 5: return "WARN";
            case 4: return "INFO";
            case 3: return "DEBUG";
            case 2: return "VERBOSE";
            default: return "UNKNOWN";
        }
    }

    public static class BaseConfig implements Ln.Config {
        protected int minimumLogLevel = Log.VERBOSE;
        protected String packageName = "";
        protected String scope = "";

        protected BaseConfig() {}

        @Inject
        public BaseConfig(Application context) {
            try {
                packageName = context.getPackageName();
                int flags = context.getPackageManager().getApplicationInfo(packageName, 0).flags;
                // Non-debuggable builds drop DEBUG (3) and VERBOSE (2), since both are below INFO
                // (4).
                minimumLogLevel = ((flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) ? Log.VERBOSE : Log.INFO;
                scope = packageName.toUpperCase();
                // This reads the config that is currently installed, not the one being built here.
                Ln.d("Configuring Logging, minimum log level is %s", logLevelToString(minimumLogLevel));
            } catch (Exception e) {
                // Fields set before the failure are kept, and a RuntimeException from Log.e itself
                // is swallowed so it cannot escape the constructor.
                try {
                    Log.e(packageName, "Error configuring logger", e);
                } catch (RuntimeException e2) {
                }
            }
        }

        @Override
        public void setLoggingLevel(int level) {
            minimumLogLevel = level;
        }

        @Override
        public int getLoggingLevel() {
            return minimumLogLevel;
        }
    }

    public static class Print {
        public int println(int priority, String msg) {
            // The fixed depth assumes exactly one Ln method sits between the caller and println;
            // other call paths tag the wrong frame.
            return Log.println(priority, getScope(5), processMessage(msg));
        }

        protected String processMessage(String msg) {
            // At DEBUG or lower, e.g. "main Loaded 3 items".
            return (config.minimumLogLevel <= Log.DEBUG) ? String.format("%s %s", Thread.currentThread().getName(), msg) : msg;
        }

        protected static String getScope(int skipDepth) {
            if (config.minimumLogLevel <= Log.DEBUG) {
                StackTraceElement[] trace = Thread.currentThread().getStackTrace();
                StackTraceElement caller = trace[skipDepth];
                // Gives tags like "ME.JALRETIA.OCD/Foo.java:42"; above DEBUG only the upper-cased
                // package name is used.
                return config.scope + "/" + caller.getFileName() + ":" + caller.getLineNumber();
            } else {
                return config.scope;
            }
        }
    }
}
