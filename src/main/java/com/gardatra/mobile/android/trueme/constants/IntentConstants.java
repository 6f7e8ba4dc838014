/*
 * Defines eleven string keys that share the package-style prefix, each ending in its own
 * upper-case token.
 */
package com.gardatra.mobile.android.trueme.constants;

public class IntentConstants {

    public static final String EVENT_ID = "com.gardatra.mobile.android.trueme.EVENT_ID";
    public static final String COPIED_EVENT_ID = "com.gardatra.mobile.android.trueme.COPIED_EVENT_ID";
    /**
     * YES and NO are prefixed strings, not boolean values, so code comparing against them must use
     * these constants or the full strings.
     */
    public static final String YES = "com.gardatra.mobile.android.trueme.YES";
    public static final String NO = "com.gardatra.mobile.android.trueme.NO";
    public static final String VERIF_MAIL = "com.gardatra.mobile.android.trueme.VERIF_MAIL";
    public static final String NO_HOST = "com.gardatra.mobile.android.trueme.NO_HOST";
    public static final String FROM_HISTORY = "com.gardatra.mobile.android.trueme.FROM_HISTORY";
    public static final String DOC_TYPE = "com.gardatra.mobile.android.trueme.DOC_TYPE";
    public static final String FROM_PROFILE="com.gardatra.mobile.android.trueme.FROM_PROFILE";
    public static final String FROM_NOTIF="com.gardatra.mobile.android.trueme.FROM_NOTIF";
    public static final String FROM_SETTINGS ="com.gardatra.mobile.android.trueme.FROM_SETTINGS";

}
