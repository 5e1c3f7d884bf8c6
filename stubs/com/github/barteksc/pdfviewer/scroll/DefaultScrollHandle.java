// Stand-in for AndroidPdfViewer's DefaultScrollHandle; the stand-in view does not scroll pages.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle {
    public DefaultScrollHandle(Context context) {
    }
}
