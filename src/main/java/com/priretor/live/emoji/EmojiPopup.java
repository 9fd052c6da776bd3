/*
 * The constructor builds every piece at once: an Emoji for each code point, a vertical layout with
 * the backspace button above an 8-column grid, a PopupWindow 250 dp tall, and a global layout
 * listener on the root view that tracks the keyboard. Grid taps and the backspace button edit the
 * EmojiEditText first, then notify their listener. toggle shows or dismisses the window, and the
 * window's own dismiss callback reports dismissals. Builder.build fills in the listener fields
 * after construction; each is read only when its event fires, and a null listener is skipped.
 */
package com.priretor.live.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.priretor.live.emoji.emoji.Emoji;
import com.priretor.live.emoji.listeners.OnEmojiBackspaceClickListener;
import com.priretor.live.emoji.listeners.OnEmojiClickedListener;
import com.priretor.live.emoji.listeners.OnEmojiPopupDismissListener;
import com.priretor.live.emoji.listeners.OnEmojiPopupShownListener;
import com.priretor.live.emoji.listeners.OnSoftKeyboardCloseListener;
import com.priretor.live.emoji.listeners.OnSoftKeyboardOpenListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of emoji in a popup at the bottom of the root view. A tapped emoji goes into the
 * EmojiEditText, the ⌫ button deletes before the cursor; each is reported to its listener, as are
 * the popup being shown or dismissed and the soft keyboard opening or closing (seen from the root
 * view's visible height).
 */
public final class EmojiPopup {

    /**
     * The order sets grid position: 8 per row, so the 64 entries make 8 rows, and grid position i
     * maps to emojis.get(i).
     */
    static final int[] CODE_POINTS = {
            0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60E, 0x1F60D, 0x1F618, 0x1F642, 0x1F914, 0x1F610,
            0x1F611, 0x1F636, 0x1F644, 0x1F60F, 0x1F623, 0x1F625, 0x1F62E, 0x1F62F,
            0x1F62A, 0x1F62B, 0x1F634, 0x1F60C, 0x1F61B, 0x1F61C, 0x1F61D, 0x1F612,
            0x1F613, 0x1F614, 0x1F615, 0x1F632, 0x1F616, 0x1F61E, 0x1F61F, 0x1F624,
            0x1F622, 0x1F62D, 0x1F626, 0x1F628, 0x1F629, 0x1F631, 0x1F633, 0x1F621,
            0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F44C, 0x270C, 0x1F91D,
            0x2764, 0x1F494, 0x1F4B0, 0x1F4C8, 0x1F4C9, 0x1F525, 0x1F389, 0x1F339};

    final View rootView;
    final EmojiEditText editText;
    final PopupWindow popupWindow;
    /**
     * Built in CODE_POINTS order, parallel to the texts list given to the adapter, which is why a
     * click position indexes it directly.
     */
    final List<Emoji> emojis = new ArrayList<>();
    /**
     * The last keyboard state seen; events fire only when it flips, so repeated layouts while the
     * keyboard stays open report nothing. It starts false, so a keyboard already open at the first
     * layout is reported as opening.
     */
    boolean keyboardOpen;

    OnEmojiBackspaceClickListener onEmojiBackspaceClickListener;
    OnEmojiClickedListener onEmojiClickedListener;
    OnEmojiPopupShownListener onEmojiPopupShownListener;
    OnSoftKeyboardOpenListener onSoftKeyboardOpenListener;
    OnEmojiPopupDismissListener onEmojiPopupDismissListener;
    OnSoftKeyboardCloseListener onSoftKeyboardCloseListener;

    EmojiPopup(View rootView, EmojiEditText editText) {
        this.rootView = rootView;
        this.editText = editText;
        Context context = rootView.getContext();
        List<String> texts = new ArrayList<>();
        for (int codePoint : CODE_POINTS) {
            Emoji emoji = new Emoji(codePoint);
            emojis.add(emoji);
            texts.add(emoji.getUnicode());
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        // Each cell shows the emoji's text in the platform's simple list item layout.
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, texts));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Emoji emoji = emojis.get(position);
                EmojiPopup.this.editText.input(emoji);
                if (onEmojiClickedListener != null) {
                    onEmojiClickedListener.onEmojiClicked(emoji);
                }
            }
        });
        Button backspace = new Button(context);
        backspace.setText("⌫");
        backspace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmojiPopup.this.editText.backspace();
                if (onEmojiBackspaceClickListener != null) {
                    onEmojiBackspaceClickListener.onEmojiBackspaceClicked(v);
                }
            }
        });
        // The button gets weight 0 and the grid gets weight 1 with height 0, so the button keeps
        // its own height and the grid takes the rest of the popup.
        content.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        content.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // 250 dp in pixels; at density 2.75 it is 687.5, truncated to 687.
        int height = (int) (250 * context.getResources().getDisplayMetrics().density);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs for dismissals made through dismiss() and for any other way the window closes, so
        // dismiss() does not call the listener itself.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onEmojiPopupDismissListener != null) {
                    onEmojiPopupDismissListener.onEmojiPopupDismiss();
                }
            }
        });
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                EmojiPopup.this.rootView.getWindowVisibleDisplayFrame(rect);
                // Keyboard height is the part of the root window below the visible frame.
                int keyboardHeight = EmojiPopup.this.rootView.getRootView().getHeight() - rect.bottom;
                // More than 100 dp counts as open: at density 3 the threshold is 300 px, so a gap
                // of 900 px is open and one of 120 px is not.
                boolean open = keyboardHeight > 100 * EmojiPopup.this.rootView.getResources().getDisplayMetrics().density;
                if (open != keyboardOpen) {
                    keyboardOpen = open;
                    if (open && onSoftKeyboardOpenListener != null) {
                        onSoftKeyboardOpenListener.onKeyboardOpen(keyboardHeight);
                    } else if (!open && onSoftKeyboardCloseListener != null) {
                        onSoftKeyboardCloseListener.onKeyboardClose();
                    }
                }
            }
        });
    }

    /**
     * The shown listener is called here rather than from the window, so it fires only when toggle
     * opens the popup.
     */
    public void toggle() {
        if (popupWindow.isShowing()) {
            dismiss();
        } else {
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            if (onEmojiPopupShownListener != null) {
                onEmojiPopupShownListener.onEmojiPopupShown();
            }
        }
    }

    public void dismiss() {
        // The check makes a dismiss while hidden do nothing, so no dismiss callback fires.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Collects listeners before the popup exists; build copies them over after the constructor has
     * run, which works because they are read only when events occur.
     */
    public static final class Builder {
        final View rootView;
        OnEmojiBackspaceClickListener onEmojiBackspaceClickListener;
        OnEmojiClickedListener onEmojiClickedListener;
        OnEmojiPopupShownListener onEmojiPopupShownListener;
        OnSoftKeyboardOpenListener onSoftKeyboardOpenListener;
        OnEmojiPopupDismissListener onEmojiPopupDismissListener;
        OnSoftKeyboardCloseListener onSoftKeyboardCloseListener;

        private Builder(View rootView) {
            this.rootView = rootView;
        }

        public static Builder fromRootView(View rootView) {
            return new Builder(rootView);
        }

        public Builder setOnEmojiBackspaceClickListener(OnEmojiBackspaceClickListener listener) {
            onEmojiBackspaceClickListener = listener;
            return this;
        }

        public Builder setOnEmojiClickedListener(OnEmojiClickedListener listener) {
            onEmojiClickedListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupShownListener(OnEmojiPopupShownListener listener) {
            onEmojiPopupShownListener = listener;
            return this;
        }

        public Builder setOnSoftKeyboardOpenListener(OnSoftKeyboardOpenListener listener) {
            onSoftKeyboardOpenListener = listener;
            return this;
        }

        public Builder setOnEmojiPopupDismissListener(OnEmojiPopupDismissListener listener) {
            onEmojiPopupDismissListener = listener;
            return this;
        }

        public Builder setOnSoftKeyboardCloseListener(OnSoftKeyboardCloseListener listener) {
            onSoftKeyboardCloseListener = listener;
            return this;
        }

        /**
         * Each build creates a new popup with its own window and adds another global layout
         * listener to the root view.
         */
        public EmojiPopup build(EmojiEditText editText) {
            EmojiPopup popup = new EmojiPopup(rootView, editText);
            popup.onEmojiBackspaceClickListener = onEmojiBackspaceClickListener;
            popup.onEmojiClickedListener = onEmojiClickedListener;
            popup.onEmojiPopupShownListener = onEmojiPopupShownListener;
            popup.onSoftKeyboardOpenListener = onSoftKeyboardOpenListener;
            popup.onEmojiPopupDismissListener = onEmojiPopupDismissListener;
            popup.onSoftKeyboardCloseListener = onSoftKeyboardCloseListener;
            return popup;
        }
    }
}
