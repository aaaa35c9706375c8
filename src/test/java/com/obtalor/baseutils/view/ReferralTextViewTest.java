/*
 * Checks that ReferralTextView joins its two texts when they are set and falls back to its two
 * hints, joined the same way, once both texts are emptied.
 */
package com.obtalor.baseutils.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReferralTextViewTest {

    @Test
    public void clearingBothTextsShowsBothHints() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReferralTextView view = new ReferralTextView(host);
        view.setFirst_hint_text("Code ");
        view.setLast_hint_text("optional");
        view.setFirst_text("Ref ");
        view.setLast_text("ABC123");
        assertEquals("Ref ABC123", view.getText().toString());
        // Both texts are emptied; the case where only one is empty is not covered.
        view.setFirst_text("");
        view.setLast_text("");
        assertEquals("Code optional", view.getText().toString());
    }
}
