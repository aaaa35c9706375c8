/*
 * Robolectric test of DialogLoginThree shown from a bare Activity. With its boolean false, the
 * dialog hides the reminder and refuses an empty password with a toast while staying open. It then
 * hands the typed password to its callback and closes. With true, it hides the content buttons,
 * and its reminder opens ForgotPass.
 */
package com.obtalor.oneroof.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obtalor.oneroof.ui_app.account.ForgotPass;
import com.obtalor.uikit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The third-party password prompt (no screen opens it yet): an empty password is refused, a typed one is handed back. */
@RunWith(RobolectricTestRunner.class)
public class DialogLoginThreeTest {

    @Test
    public void promptHandsBackPasswordOrOpensForgotPass() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> got = new ArrayList<>();
        // Each callback call is recorded as flag:password, so the expected one-element list checks
        // the argument order and that the callback ran exactly once.
        DialogLoginThree dialog = new DialogLoginThree(host, false, (facebook, password) -> got.add(facebook + ":" + password));
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_reminder).getVisibility());
        dialog.findViewById(R.id.tv_login).performClick();
        assertTrue(ShadowToast.showedToast(host.getString(R.string.tips_input_password)));
        assertTrue(dialog.isShowing() && got.isEmpty());
        ((EditText) dialog.findViewById(R.id.et_password)).setText("secret123");
        dialog.findViewById(R.id.tv_login).performClick();
        assertEquals(List.of("false:secret123"), got);
        assertFalse(dialog.isShowing());

        // A null callback is enough here, because this part only clicks the reminder and never
        // tv_login.
        DialogLoginThree facebook = new DialogLoginThree(host, true, null);
        facebook.show();
        assertEquals(View.GONE, facebook.findViewById(R.id.ll_content_button).getVisibility());
        // This is checked empty first, so the ForgotPass intent below can only come from the
        // reminder click.
        assertNull(shadowOf(host).getNextStartedActivity());
        facebook.findViewById(R.id.tv_reminder).performClick();
        assertEquals(ForgotPass.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
