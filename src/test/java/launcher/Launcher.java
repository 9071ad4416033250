/*
 * Runs the app's start as a test that asserts nothing and fails only if a step throws. It starts
 * main through AppHost, then lays out and draws its window at 480×800 into a bitmap using native
 * graphics. Any dialog still showing is drawn on top, and the result is written to
 * target/start.png. Finally it prints the title, drawer entries, spinner choices, list rows and
 * latest toast to standard output.
 */
package launcher;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quatelor.techfunder.AppHost;
import com.quatelor.techfunder.R;
import com.quatelor.techfunder.ui.TechFunderMainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start: opens the launcher activity as Android would, runs what it starts, draws the
 * screen into target/start.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        TechFunderMainActivity activity = AppHost.startMain();
        View screen = activity.getWindow().getDecorView();
        // The decor view is measured with exact specs and laid out before drawing, so it has the
        // bitmap's size.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A dialog has its own window, not the activity's decor view, so it is drawn separately
        // onto the same bitmap with its top-left corner moved to (60, 250).
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(60, 250);
            ShadowDialog.getLatestDialog().getWindow().getDecorView().draw(canvas);
        }
        // FileOutputStream throws if target/ does not exist under the working directory.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Title: " + activity.getActionBar().getTitle());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            System.out.println("Drawer: " + drawer.getAdapter().getView(i, null, drawer).<TextView>findViewById(R.id.draweritem_text).getText());
        }
        print("Category", activity.findViewById(R.id.spinner_types));
        print("Sort", activity.findViewById(R.id.sortoptions));
        ListView list = activity.findViewById(R.id.main_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.listitem_pagetitle);
            // Rows without a listitem_pagetitle view are skipped. Each other row prints as "title
            // | raised | percent% | days label".
            if (title != null) {
                System.out.println("Row: " + title.getText() + " | " + text(row, R.id.listitem_projectRaised)
                        + " | " + text(row, R.id.listitem_pernum) + "% | " + text(row, R.id.listitem_daysleft_num)
                        + " " + text(row, R.id.listitem_daysleft_text));
            }
        }
        System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /**
     * The selected item is bracketed and the others padded with spaces. For example, items A, B, C
     * with B selected print as "Sort: A [B] C ".
     */
    private static void print(String label, Spinner spinner) {
        StringBuilder choices = new StringBuilder();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            choices.append(i == spinner.getSelectedItemPosition() ? "[" : " ").append(spinner.getAdapter().getItem(i))
                    .append(i == spinner.getSelectedItemPosition() ? "]" : " ");
        }
        System.out.println(label + ":" + choices);
    }

    private static CharSequence text(View row, int id) {
        return row.<TextView>findViewById(id).getText();
    }
}
