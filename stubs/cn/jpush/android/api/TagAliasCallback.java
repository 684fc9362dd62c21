package cn.jpush.android.api;

import java.util.Set;

/** Stand-in for the JPush alias/tag callback (status 0: set). */
public interface TagAliasCallback {
    void gotResult(int status, String alias, Set<String> tags);
}
