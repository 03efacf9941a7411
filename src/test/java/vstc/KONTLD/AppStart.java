/*
 * Robolectric start-up harness. launch resolves the launcher activity of the client package and
 * starts it, texts collects the visible non-empty text in a view tree, and the test prints both.
 * When the system property info holds plan JSON, the test also opens the pay screen with that
 * plan, runs its main looper for two seconds and prints its texts.
 */
package vstc.KONTLD;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import vstc.KONTLD.activity.CloudStoragePayActivity;
import vstc.KONTLD.bean.results.JsPayParams;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static Activity launch() throws ClassNotFoundException {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("vstc.KONTLD.client");
        // The class comes from the manifest's launcher entry; if none resolves, resolveActivity
        // returns null and this line throws.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
    }

    static List<String> texts(View view, List<String> texts) {
        // A hidden parent hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // The loop condition also checks the type, so for a plain view the loop runs zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), texts);
        }
        return texts;
    }

    private static void print(Activity activity) {
        System.out.println(activity.getLocalClassName() + ": " + texts(activity.getWindow().getDecorView(), new ArrayList<>()));
    }

    @Test
    public void start() throws Exception {
        print(launch());
        String info = System.getProperty("info");
        if (info != null) {
            Activity screen = Robolectric.buildActivity(CloudStoragePayActivity.class,
                    new Intent().putExtra("info", new Gson().fromJson(info, JsPayParams.class))).setup().get();
            // Lets posted work that falls due, such as the countdown ticks, run before the texts
            // are read.
            shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(2));
            print(screen);
        }
    }
}
