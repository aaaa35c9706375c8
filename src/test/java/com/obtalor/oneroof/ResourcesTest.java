package com.obtalor.oneroof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void numericIdsInTheCodeReachTheResourcesTheyNamed() {
        Context context = RuntimeEnvironment.getApplication();
        // MapUtils-style callers inflate 0x7f0d0303 and cast it to a TextView
        TextView label = (TextView) LayoutInflater.from(context).inflate(2131559171, null);
        assertTrue(label != null);
        // R$string lists app_name at the id the build pins
        assertEquals(context.getString(com.obtalor.uikit.R.string.app_name), context.getResources().getString(2131951753));
    }
}
