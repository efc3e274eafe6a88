/*
 * Stand-in for the JPush SDK's TagAliasCallback (cn.jpush.android.api), the old callback that
 * JPushInterface.setAlias and setTags answer. Code 0 means success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
