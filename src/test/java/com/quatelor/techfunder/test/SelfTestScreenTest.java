/*
 * Launches TestActivity under Robolectric after AppHost.start() and polls its testText view until
 * it reports Testing completed. It then counts the TEST PASS and TEST FAIL markers in the final
 * text, requiring twelve passes and no failures.
 */
package com.quatelor.techfunder.test;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The self-test screen runs its twelve steps against the sites. */
@RunWith(RobolectricTestRunner.class)
public class SelfTestScreenTest {
    @Test
    public void everyStepPasses() throws Exception {
        AppHost.start();
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        TextView results = screen.findViewById(R.id.testText);
        // Polls at most 1200 times with 50 ms sleeps, about a minute, and lets AppHost.idle() run
        // queued work between checks.
        for (int i = 0; i < 1200 && !results.getText().toString().contains("Testing completed"); i++) {
            Thread.sleep(50);
            AppHost.idle();
        }
        String text = results.getText().toString();
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences,
        // e.g. three pieces mean two markers; the full text is the failure message.
        assertEquals(text, 12, text.split("TEST PASS", -1).length - 1);
        assertEquals(text, 0, text.split("TEST FAIL", -1).length - 1);
    }
}
