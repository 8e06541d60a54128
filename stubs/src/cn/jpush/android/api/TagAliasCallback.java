/*
 * Stand-in for the JPush SDK's alias callback (the real SDK is not served).
 * Only the member the app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
