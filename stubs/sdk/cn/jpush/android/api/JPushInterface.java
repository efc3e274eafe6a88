/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jpush.android.api): only the old setAlias and
 * setTags calls that the app makes. No push service runs and nothing goes over the network. It
 * keeps the alias and tags it is given and answers the callback, if there is one, at once with
 * success: code 0, the alias and the tags it now keeps.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags;

    /**
     * Any alias, even null or malformed, gets code 0 here; the JPush SDK checks the alias and can
     * answer with an error code.
     */
    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        Set<String> keptTags;
        synchronized (JPushInterface.class) {
            JPushInterface.alias = alias;
            keptTags = JPushInterface.tags;
        }
        if (callback != null) {
            callback.gotResult(0, alias, keptTags);
        }
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        Set<String> keptTags = tags == null ? null : new HashSet<String>(tags);
        String keptAlias;
        synchronized (JPushInterface.class) {
            JPushInterface.tags = keptTags;
            keptAlias = JPushInterface.alias;
        }
        if (callback != null) {
            callback.gotResult(0, keptAlias, keptTags);
        }
    }
}
