// Stand-in for JPush: cn.jpush.android.api.JPushInterface. Records alias and tags; no push connection.
// The push receiver gets the system's intents (cn.jpush.android.intent.*) from whoever broadcasts them.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {
    private static boolean initialized;
    private static boolean debugMode;
    private static String alias;
    private static final Set<String> TAGS = new LinkedHashSet<>();

    private JPushInterface() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Sets the alias; an empty alias clears it. */
    public static synchronized void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias == null || newAlias.isEmpty() ? null : newAlias;
    }

    /** The older form: sets the alias, then reports success with the alias and current tags. */
    public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
        setAlias(context, 0, newAlias);
        if (callback != null) {
            final Set<String> tags = currentTags();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, tags);
                }
            });
        }
    }

    public static synchronized void addTags(Context context, int sequence, Set<String> tags) {
        if (tags != null) {
            TAGS.addAll(tags);
        }
    }

    /** Replaces all tags; null or empty clears them. */
    public static synchronized void setTags(Context context, int sequence, Set<String> tags) {
        TAGS.clear();
        if (tags != null) {
            TAGS.addAll(tags);
        }
    }

    private static synchronized Set<String> currentTags() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(TAGS));
    }
}
