// Stand-in for AndroidPdfViewer's listener.OnErrorListener (served by no registry): called with
// the reason a document could not be read (a PdfPasswordException for a wrong password).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
