/*
 * Plain stand-in for the JPush push service's client API (cn.jpush.android.api), which no registry
 * serves and which talks to a cloud push service: the alias callback.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
