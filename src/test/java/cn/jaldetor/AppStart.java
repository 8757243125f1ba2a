package cn.jaldetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cn.jaldetor.application.R;
import cn.jaldetor.server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (see README): starts the replacement server on a loopback port and the
 * app under Robolectric from its launcher activity on a device located in Beijing, follows the screens it opens to the main
 * screen as a user would (tapping "open" on the welcome guide), prints the texts the screen shows
 * and saves a screenshot to target/start.png. It asserts nothing; it is run by name only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start();
        // The device's location (the Tencent location stand-in reports it): in Wangjing, Beijing.
        System.setProperty("tencent.location.latitude", "39.9965");
        System.setProperty("tencent.location.longitude", "116.4810");
        System.setProperty("tencent.location.city", "北京市");
        System.setProperty("tencent.location.cityCode", "110100");
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = run(launch);
            for (int step = 0; step < 10 && !screen.getClass().getSimpleName().equals("MainActivity"); step++) {
                View open = screen.findViewById(R.id.tv_open_app);
                if (open != null) {
                    open.performClick();
                }
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next == null) {
                    settle();
                    next = shadowOf(screen).getNextStartedActivity();
                }
                if (next == null) {
                    break;
                }
                screen = run(next);
            }
            settle();
            View root = screen.getWindow().getDecorView();
            System.out.println("screen: " + screen.getClass().getName());
            print(root);
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/start.png");
        } finally {
            server.stop();
        }
    }

    private static Activity run(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        System.out.println("started " + type.getSimpleName());
        settle();
        return controller.get();
    }

    /** Lets the main looper run what the server's replies and the app's timers post, for a while. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
