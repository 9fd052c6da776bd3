/*
 * Shows and hides the soft keyboard in several variants that differ in flags, null checks and
 * timing. Each variant gets InputMethodManager from the view's or the activity's context. Only
 * showKeyboard(EditText) defers its work by posting to the view.
 */
package com.zentalia.futures.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeybordUtils {

    public static void hideSoftKeyboard(EditText tokenEditText) {
        InputMethodManager imm = (InputMethodManager) tokenEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding uses the field's window token, so the field must be attached to a window for this
        // to have any effect.
        imm.hideSoftInputFromWindow(tokenEditText.getWindowToken(), 0);
    }


    public static void showSoftKeyboard(EditText tokenEditText){
        tokenEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) tokenEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, unlike the
        // SHOW_IMPLICIT request below.
        imm.showSoftInput(tokenEditText, InputMethodManager.SHOW_FORCED);
    }

    public static void showKeyboard(final EditText editText){
        // Posting runs the request after the view's pending layout and attachment, when focusing
        // and showing can take effect.
        editText.post(new Runnable() {
                          @Override
                          public void run() {
                              editText.requestFocus();
                              InputMethodManager imm = (InputMethodManager) editText.getContext()
                                      .getSystemService(Service.INPUT_METHOD_SERVICE);
                              if (imm != null)
                                  imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                          }
                      }
        );
    }

    public static void hideKeyBoard(Activity activity, IBinder token) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Service.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // The hide is skipped unless isActive reports that some view in the app is the current
        // input target.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }
    public static void showKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            view.requestFocus();
            inputMethodManager.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void toggleSoftInput(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // Toggles regardless of which view is passed; the view only supplies a context.
            inputMethodManager.toggleSoftInput(0, 0);
        }
    }
}
