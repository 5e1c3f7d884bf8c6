/*
 * Returns the text after a URL's last '/', or the whole string when it contains no '/'.
 */
package com.valsadex.ieltspractice.download;

public class FileUtils {
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
