package com.zentalia.futures.widgets;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CodeAndSwitchWidgetsTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /** Types as the soft keyboard does, through the focused field's input connection. */
    private InputConnection keyboard(View view) {
        View focused = view.findFocus();
        assertNotNull("the code field has the focus", focused);
        return focused.onCreateInputConnection(new EditorInfo());
    }

    /**
     * The login dialog's SMS step: LoginDialogFragment focuses the code box and sends the code once
     * four digits are in; deleting digits reports whether the box is empty again.
     */
    @Test
    public void securityCodeCompletesAtFourDigitsAndReportsDeletion() {
        SecurityCodeView codeView = new SecurityCodeView(activity);
        FrameLayout root = new FrameLayout(activity);
        root.addView(codeView);
        activity.setContentView(root);
        final List<String> completed = new ArrayList<>();
        final List<Boolean> deletions = new ArrayList<>();
        codeView.getRequestFocus();
        InputConnection ime = keyboard(codeView);
        codeView.setInputCompleteListener(new SecurityCodeView.InputCompleteListener() {
            @Override
            public void inputComplete(String code) {
                completed.add(code);
            }

            @Override
            public void deleteContent(boolean isEmpty) {
                deletions.add(isEmpty);
            }
        });

        ime.commitText("1", 1);
        ime.commitText("2", 1);
        ime.commitText("3", 1);
        assertTrue(completed.isEmpty());
        ime.commitText("4", 1);
        assertEquals(1, completed.size());
        assertEquals("1234", completed.get(0));
        // A fifth digit does not fit.
        ime.commitText("5", 1);
        assertEquals(1, completed.size());

        ime.deleteSurroundingText(1, 0);
        assertEquals(1, deletions.size());
        assertFalse(deletions.get(0));
        ime.deleteSurroundingText(3, 0);
        assertEquals(2, deletions.size());
        assertTrue(deletions.get(1));

        // Typing a new code completes again.
        ime.commitText("9876", 1);
        assertEquals("9876", completed.get(1));
    }

    /**
     * With a state listener (the warning and condition-sheet screens), a tap only asks the listener,
     * which switches with toggleSwitch; without one (push settings) a tap switches and the click
     * listener reads the new state through getOpenStatus.
     */
    @Test
    public void switchViewReportsItsStateChanges() {
        final SwitchView guarded = new SwitchView(activity);
        guarded.setOpened(false);
        final List<String> calls = new ArrayList<>();
        guarded.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                calls.add("on");
                guarded.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(SwitchView view) {
                calls.add("off");
                guarded.toggleSwitch(false);
            }
        });
        guarded.performClick();
        assertTrue(guarded.isOpened());
        guarded.performClick();
        assertFalse(guarded.isOpened());
        assertEquals("[on, off]", calls.toString());

        SwitchView refusing = new SwitchView(activity);
        refusing.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
            }

            @Override
            public void toggleToOff(SwitchView view) {
            }
        });
        refusing.performClick();
        assertFalse(refusing.isOpened());

        SwitchView plain = new SwitchView(activity);
        plain.setOpened(true);
        final List<Integer> statuses = new ArrayList<>();
        plain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                statuses.add(((SwitchView) v).getOpenStatus());
            }
        });
        plain.performClick();
        plain.performClick();
        assertEquals("[0, 1]", statuses.toString());
    }
}
