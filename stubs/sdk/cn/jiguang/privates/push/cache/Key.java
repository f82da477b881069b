/*
 * Stand-in for the private push SDK's typed preference key (cn.jiguang.privates, not served by any
 * registry), read and written by Sp. value is the default until set() or a read fills it.
 */
package cn.jiguang.privates.push.cache;

public class Key<T> {
    private static final String THIRD_PUSH = "cn.jiguang.privates.push.third";

    public final String spName;
    public final String name;
    public T value;
    public final boolean reload;

    public Key(String spName, String name, T value, boolean reload) {
        this.spName = spName;
        this.name = name;
        this.value = value;
        this.reload = reload;
    }

    public Key<T> set(T value) {
        this.value = value;
        return this;
    }

    /* Written by the push process, read by others too: reloaded from disk on a miss. */
    public static Key<String> ThirdPush_RegID(byte platform) {
        return new Key<>(THIRD_PUSH, "regid_" + platform, "", true);
    }

    public static Key<Boolean> ThirdPush_RegUpload(byte platform) {
        return new Key<>(THIRD_PUSH, "reg_upload_" + platform, false, true);
    }

    public static Key<Long> ThirdPush_RegUpload_LastTime(byte platform) {
        return new Key<>(THIRD_PUSH, "reg_upload_time_" + platform, 0L, true);
    }

    public static Key<String> FCM_ClearFlag() {
        return new Key<>(THIRD_PUSH, "fcm_clear_flag", "", true);
    }
}
