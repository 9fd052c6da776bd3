// Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (served by no registry).
// fromStream(...).load() reads the whole stream off the main thread, opens the document with the
// configured password (PdfReader) and reports, on the main thread, its page count to the load
// listener or the failure to the error listener (PdfPasswordException for a wrong password).
// Pages are not drawn: the stand-in keeps only the document's page count.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Counts loads, so that only the newest one reports. */
    private int loadGeneration;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;
        private String password;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private boolean annotationRendering;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /** Kept for the configuration; the stand-in draws no pages, so no annotations either. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public void load() {
            final int generation = ++loadGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int pages = 0;
                    Throwable error = null;
                    try {
                        pages = PdfReader.pageCount(readAll(stream), password);
                    } catch (Throwable t) {
                        error = t;
                    }
                    final int nbPages = pages;
                    final Throwable failure = error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != loadGeneration) {
                                return;
                            }
                            if (failure == null) {
                                if (onLoadCompleteListener != null) {
                                    onLoadCompleteListener.loadComplete(nbPages);
                                }
                            } else if (onErrorListener != null) {
                                onErrorListener.onError(failure);
                            }
                        }
                    });
                }
            }, "PDFView-load").start();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
