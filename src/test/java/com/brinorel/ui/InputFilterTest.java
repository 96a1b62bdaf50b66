/*
 * Robolectric tests that append text through one input filter and check that a chunk holding a
 * newline, a symbol or a surrogate pair is refused whole, while clean chunks pass.
 */
package com.brinorel.ui;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputFilterTest {

    private EditText field(InputFilter filter) {
        EditText text = new EditText(RuntimeEnvironment.getApplication());
        // Setting a one-element array leaves the filter under test as the field's only filter, and
        // append runs through it.
        text.setFilters(new InputFilter[] {filter});
        return text;
    }

    @Test
    public void newlineRejectsTheWholeInsertion() {
        EditText text = field(new NewlineInputFilter());
        text.append("hello");
        text.append(" pasted\ntext");
        text.append(" world");
        assertEquals("hello world", text.getText().toString());
    }

    @Test
    public void emojiAndSurrogatesAreDropped() {
        EditText text = field(new ControlCharInputFilter());
        text.append("a\u2602b");
        text.append("c\uD83D\uDE00");
        text.append("d");
        assertEquals("d", text.getText().toString());
    }
}
