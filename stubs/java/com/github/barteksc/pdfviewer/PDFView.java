// Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (served by no registry),
// handing on to Apache PDFBox. fromStream(...).load() reads the whole stream off the main thread,
// opens the document with the configured password, renders its pages to bitmaps as wide as the
// view and reports, on the main thread, its page count to the load listener or the failure to the
// error listener (PdfPasswordException for a wrong password). onDraw lays the pages one under the
// other, scaled to the view's width; a vertical drag scrolls through them.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.shockwave.pdfium.PdfPasswordException;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends View {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Counts loads, so that only the newest one reports. */
    private int loadGeneration;
    /** The newest document's pages, drawn one under the other. */
    private List<Bitmap> pages = new ArrayList<>();
    /** Height of all pages at the view's width, and the y of the last touch. */
    private int pagesHeight;
    private float lastY;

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

        /** Whether the pages are drawn with their annotations. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public void load() {
            final int generation = ++loadGeneration;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<Bitmap> bitmaps = new ArrayList<>();
                    Throwable error = null;
                    try (PDDocument document = Loader.loadPDF(readAll(stream), password == null ? "" : password)) {
                        PDFRenderer renderer = new PDFRenderer(document);
                        renderer.setAnnotationsFilter(annotation -> annotationRendering);
                        for (int i = 0; i < document.getNumberOfPages(); i++) {
                            float width = document.getPage(i).getCropBox().getWidth();
                            BufferedImage image = renderer.renderImage(i, getWidth() > 0 ? getWidth() / width : 1f);
                            int w = image.getWidth();
                            int h = image.getHeight();
                            bitmaps.add(Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888));
                        }
                    } catch (InvalidPasswordException e) {
                        error = new PdfPasswordException(e.getMessage());
                    } catch (Throwable t) {
                        error = t;
                    }
                    final int nbPages = bitmaps.size();
                    final Throwable failure = error;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (generation != loadGeneration) {
                                return;
                            }
                            if (failure == null) {
                                pages = bitmaps;
                                scrollTo(0, 0);
                                invalidate();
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

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = 0;
        for (Bitmap page : pages) {
            int height = page.getHeight() * getWidth() / page.getWidth();
            canvas.drawBitmap(page, null, new Rect(0, top, getWidth(), top + height), null);
            top += height;
        }
        pagesHeight = top;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int y = getScrollY() + (int) (lastY - event.getY());
            scrollTo(0, Math.max(0, Math.min(y, pagesHeight - getHeight())));
        }
        lastY = event.getY();
        return true;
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
