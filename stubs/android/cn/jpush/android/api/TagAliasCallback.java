// Stand-in for JPush: cn.jpush.android.api.TagAliasCallback (result of the old setAlias(Context, String, callback)).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
