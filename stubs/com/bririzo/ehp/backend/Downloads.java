/*
 * Part of the backend stand-in (EhpBackend): the installation package of a new version of the app, published by
 * the platform (checkVersion then offers it) and kept with the uploaded files; and the stored files served in parts:
 * a "Range: bytes=first-[last]" request gets 206 and those bytes, as UpgradeService resumes a download.
 */
package com.bririzo.ehp.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Downloads {

    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");

    /** The platform publishes a new version with its package; returns the URL the package is served at. */
    public static String publish(EhpBackend b, String version, byte[] apk, String prompt, boolean force) {
        String name = "ehp_" + version + ".apk";
        String url;
        synchronized (b.store) {
            b.store.files.put(name, new Store.Upload(apk, "application/vnd.android.package-archive"));
            url = b.store.filesRoot + Store.FILES + name;
        }
        b.patients.release(version, url, String.format(Locale.US, "%.1fM", apk.length / 1048576f), prompt, force);
        return url;
    }

    /** Answers a request with a Range header for a stored file (206, or 416 past its end); false without one. */
    static boolean sendRange(HttpExchange ex, Store.Upload file) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : RANGE.matcher(range.trim());
        if (m == null || !m.matches()) {
            return false;
        }
        int total = file.bytes.length;
        long first = Long.parseLong(m.group(1));
        long last = m.group(2).isEmpty() ? total - 1 : Math.min(Long.parseLong(m.group(2)), total - 1);
        if (first > last) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + total);
            ex.sendResponseHeaders(416, -1);
            ex.close();
            return true;
        }
        int length = (int) (last - first + 1);
        ex.getResponseHeaders().set("Content-Type", file.type);
        ex.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + total);
        ex.sendResponseHeaders(206, length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(file.bytes, (int) first, length);
        }
        return true;
    }
}
