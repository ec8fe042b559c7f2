/*
 * Starts the app the way its host starts it, here: the back end's stand-in on this machine with
 * the data file given as -Dbackend.data (stubs/backend/data.json when none is), the app's two
 * roots pointed at it, and the manifest's launcher activity under Robolectric. Prints the screen
 * it shows. It is no test: the README's test command leaves it out.
 */
package backend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the manifest's launcher activity with the intent the launcher sends. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void start() throws Exception {
        BackEnd backEnd = new BackEnd(Paths.get(System.getProperty("backend.data", "stubs/backend/data.json")));
        backEnd.start();
        try {
            AppCompatActivity activity = (AppCompatActivity) launch();
            System.out.println("Screen: " + activity.getSupportActionBar().getTitle());
            print(activity.findViewById(android.R.id.content));
        } finally {
            backEnd.stop();
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            System.out.println("  " + view.getClass().getSimpleName() + " " + view.getResources().getResourceEntryName(view.getId())
                    + ": text \"" + textView.getText() + "\", hint \"" + (textView.getHint() == null ? "" : textView.getHint()) + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
