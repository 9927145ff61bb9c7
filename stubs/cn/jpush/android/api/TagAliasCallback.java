// Stand-in for JPush (cn.jiguang.sdk:jpush): answers a setTags call with its result code, alias and tags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
