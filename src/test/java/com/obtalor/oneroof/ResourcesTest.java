/*
 * Inflates every layout file of the app through the R.layout field named after it, collecting
 * failures rather than stopping at the first, and checks that ids written as numbers in the code
 * still reach the intended resources.
 */
package com.obtalor.oneroof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obtalor.uikit.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        // inflated as the screens do: by an activity, whose factory builds <fragment> tags
        AppCompatActivity context = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = context.getLayoutInflater();
        List<String> failed = new ArrayList<>();
        // The path is relative, so the test must run from the module directory; listFiles returns
        // null when the directory is missing.
        File[] layouts = new File("src/main/res/layout").listFiles();
        for (File file : layouts) {
            String name = file.getName().replace(".xml", "");
            try {
                if (new String(Files.readAllBytes(file.toPath())).contains("<fragment")) {
                    // a fragment id may stand once in an activity, as on a screen
                    inflater = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getLayoutInflater();
                }
                // A name with no R.layout field throws NoSuchFieldException, which is checked
                // rather than a RuntimeException, so it fails the test at once instead of landing
                // in failed.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false);
            } catch (RuntimeException e) {
                failed.add(name + ": " + e);
            }
        }
        // Guards against a wrong directory letting the loop pass with nothing inflated.
        assertTrue(layouts.length > 500);
        // The message lists every failing layout with its exception, one per line.
        assertEquals(String.join("\n", failed), 0, failed.size());
    }

    @Test
    public void numericIdsInTheCodeReachTheResourcesTheyNamed() {
        Context context = RuntimeEnvironment.getApplication();
        // HouseMapFragment inflates layout 0x7f0d0303 and casts it to a TextView
        TextView label = (TextView) LayoutInflater.from(context).inflate(2131559171, null);
        assertTrue(label != null);
        // R$string lists app_name at the id the build pins
        assertEquals(context.getString(R.string.app_name), context.getResources().getString(2131951753));
    }
}
