package cn.org.bjca.sdk.core.inner.codec;

import android.text.TextUtils;

public class TokenCodec {
    public static final String[] markers = {"y", "w", "q"};

    // Inserts the marker characters at fixed positions of a 32-char token, then reverses it.
    public static String embedMarkers(String token) {
        if (TextUtils.isEmpty(token) || token.length() != 32) {
            return null;
        }
        StringBuilder highwordBuilder = new StringBuilder(token);
        // Each index counts the markers already inserted, so before reversal they sit at 8, 13 and
        // 18 of 35 chars.
        highwordBuilder.insert(8, markers[0]);
        highwordBuilder.insert(13, markers[1]);
        highwordBuilder.insert(18, markers[2]);
        highwordBuilder.reverse();
        return highwordBuilder.toString();
    }

    // Reverses the first 35 chars and removes the markers inserted by embedMarkers.
    public static String stripMarkers(String codedToken) {
        if (!TextUtils.isEmpty(codedToken) && codedToken.length() >= 35) {
            // Chars past 35 are dropped, and the result is 32 chars.
            String originStr = codedToken.substring(0, 35);
            StringBuilder restoreBuilder = new StringBuilder(originStr);
            restoreBuilder.reverse();
            // Order matters here. Each deletion shifts later chars left, so the markers first
            // placed at 13 and 18 are removed at 12 and 16.
            restoreBuilder.delete(8, 9);
            restoreBuilder.delete(12, 13);
            restoreBuilder.delete(16, 17);
            return restoreBuilder.toString();
        }
        return null;
    }
}
