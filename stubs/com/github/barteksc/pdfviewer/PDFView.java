// Stand-in for AndroidPdfViewer's PDFView, whose renderer is native code that cannot run here: a plain
// View that opens the file or Uri, counts its pages and reports them, or reports a page error for a
// file that is not a PDF. It draws a plain placeholder with the page count.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    /**
     * Counts each /Type /Page entry in the raw text, with /Pages excluded; the library counts
     * pages through its native renderer.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");
    private final Paint paint = new Paint();
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Only the Uri's path is read as a file here; the library opens a Uri through the content
     * resolver.
     */
    public Configurator fromUri(Uri uri) {
        return new Configurator(new File(uri.getPath()));
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(40);
        canvas.drawText("PDF: " + pageCount + " pages", 40, 80, paint);
    }

    public class Configurator {
        private final File file;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnPageErrorListener onPageError;
        private int defaultPage;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            onPageChange = listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            onPageError = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle handle) {
            return this;
        }

        public Configurator pageSnap(boolean snap) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFling(boolean fling) {
            return this;
        }

        /**
         * Runs on the calling thread and calls the listeners before it returns; the library
         * decodes in the background and calls back later.
         */
        public void load() {
            try {
                String text = read(file);
                if (!text.startsWith("%PDF-")) {
                    throw new IOException("Not a PDF file: " + file);
                }
                int pages = 0;
                Matcher matcher = PAGE.matcher(text);
                while (matcher.find()) {
                    pages++;
                }
                pageCount = pages;
                invalidate();
                if (onLoad != null) {
                    onLoad.loadComplete(pages);
                }
                if (onPageChange != null) {
                    onPageChange.onPageChanged(defaultPage, pages);
                }
            } catch (IOException e) {
                // The library reports load failures to its onError listener instead.
                if (onPageError != null) {
                    onPageError.onPageError(defaultPage, e);
                }
            }
        }

        private String read(File file) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            }
        }
    }
}
