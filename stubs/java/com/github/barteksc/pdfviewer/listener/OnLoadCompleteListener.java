// Stand-in for AndroidPdfViewer's listener.OnLoadCompleteListener (served by no registry):
// called once the document is read, with its number of pages.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
