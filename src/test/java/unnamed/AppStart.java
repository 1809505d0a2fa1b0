package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.elvirix.genie.EntryPointActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does (the README's start command, not a test of the suite): the stub
 * backend, then the launcher activity under Robolectric, printing the screen it shows; then Next
 * through the onboarding pages and the screen that opens after them.
 * Run with {@code mvn -B -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void startBackend() {
        System.out.println("Stub backend: " + AppTestSupport.backend().baseUrl());
    }

    @AfterClass
    public static void stopBackend() throws Exception {
        AppTestSupport.reset();
    }

    @Test
    public void start() throws Exception {
        EntryPointActivity entry = (EntryPointActivity) AppTestSupport.launch();
        print("First screen", entry);
        int pages = entry.pager.getAdapter().getCount();
        for (int i = 0; i < pages; i++) {
            entry.nextButton.performClick();
        }
        print("After Next on each of the " + pages + " onboarding pages", AppTestSupport.follow(entry));
    }

    private static void print(String title, Activity activity) {
        System.out.println("== " + title + ": " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   and a dialog over it:");
            printTexts(dialog.getWindow().getDecorView());
        }
    }

    /** The texts the user sees: text views on screen, and the hint of an empty field. */
    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) {
                System.out.println("   " + view.getClass().getSimpleName() + ": " + text.getText());
            } else if (view instanceof EditText && text.getHint() != null) {
                System.out.println("   " + view.getClass().getSimpleName() + ": [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
