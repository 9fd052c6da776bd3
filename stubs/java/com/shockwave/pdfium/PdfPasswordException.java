// Stand-in for PdfiumAndroid's com.shockwave.pdfium.PdfPasswordException (served by no registry):
// the error a protected PDF reports when the password given does not open it.
package com.shockwave.pdfium;

import java.io.IOException;

public class PdfPasswordException extends IOException {

    public PdfPasswordException(String message) {
        super(message);
    }
}
