/*
 * Robolectric tests of the start flow: SplashActivity, the WelcomeActivity guide, AdShowActivity
 * and the hand-off to MainActivity, each against an ApiServer started for the test. The first
 * splash in a test counts as a first start and opens the guide. A second splash is a later start,
 * which opens the ad held in the MainRoutes data, or the main screen once that entry is removed.
 * freshHome and mainRoutes are package-private static, so MainScreenTest can reset the
 * HomeFragment with the same code. Waits move the main looper clock forward with idleFor, because
 * the splash and the ad run delayed steps.
 */
package cn.jaldetor.main;

import static cn.jaldetor.TestSupport.waitFor;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jaldetor.application.R;
import cn.jaldetor.home.view.JaldeTorEventActivity;
import cn.jaldetor.main.view.AdShowActivity;
import cn.jaldetor.main.view.MainActivity;
import cn.jaldetor.main.view.SplashActivity;
import cn.jaldetor.main.view.WelcomeActivity;
import cn.jaldetor.server.ApiServer;
import cn.jaldetor.server.MainRoutes;
import cn.jaldetor.server.Routes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, the welcome guide on a new version, the ad or the main screen on later starts. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        freshHome();
    }

    /** HomeFragment is one per process, as in the app; each test's main screen gets a new one. */
    static void freshHome() throws Exception {
        // Replaces HomeFragment's private static instance by reflection, so a main screen built
        // later in the same process does not reuse a fragment from an earlier test.
        // getDeclaredField throws NoSuchFieldException if the field is absent.
        java.lang.reflect.Field instance = cn.jaldetor.home.view.HomeFragment.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new cn.jaldetor.home.view.HomeFragment());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first MainRoutes in Routes.ALL. It throws AssertionError when there is none, so
     * a test that edits route data fails clearly.
     */
    static MainRoutes mainRoutes() {
        for (Routes r : Routes.ALL) {
            if (r instanceof MainRoutes) return (MainRoutes) r;
        }
        throw new AssertionError("no MainRoutes");
    }

    /** Runs the splash once: a first start leaves the current version behind. */
    private SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The next screen a splash opens: waits through its delays. */
    private Intent next(SplashActivity splash) throws Exception {
        waitFor(() -> {
            // Each poll moves the looper clock forward one second, so splash delays pass without
            // real waiting. peek leaves the intent in place for the getNextStartedActivity call
            // below.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void aFirstStartShowsTheGuideWhoseOpenButtonGoesToHome() throws Exception {
        SplashActivity splash = splash();
        // On a first start the guide is started during setup, with no wait needed, and the splash
        // finishes itself.
        Intent guide = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, guide).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.vp_notice);
        assertEquals(3, pager.getAdapter().getCount());
        // Moves to the last of the three pages, where the open button is clicked.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        welcome.findViewById(R.id.tv_open_app).performClick();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity activity = c.get();
        boolean home = activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_new_content)
                instanceof cn.jaldetor.home.view.HomeFragment;
        assertTrue(home);
    }

    @Test
    public void aLaterStartShowsTheServersAdWhoseTapOpensItsPage() throws Exception {
        // The first run leaves the current version behind, so the second splash is a later start
        // and loads the ad.
        splash();
        SplashActivity splash = splash();
        assertNotNull(splash.findViewById(R.id.iv_splash_logo));
        Intent[] ad = new Intent[1];
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            // Drains every intent started so far and keeps the AdShowActivity one, since the
            // splash may start other screens too.
            for (Intent i; (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
                if (AdShowActivity.class.getName().equals(i.getComponent().getClassName())) ad[0] = i;
            }
            return ad[0] != null;
        });
        AdShowActivity show = Robolectric.buildActivity(AdShowActivity.class, ad[0]).setup().get();
        ImageView image = (ImageView) show.findViewById(R.id.iv_ad_image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        // The decoded bitmap must be 64 pixels wide before the tap is tested.
        assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        image.performClick();
        Intent page = shadowOf(show).getNextStartedActivity();
        assertEquals(JaldeTorEventActivity.class.getName(), page.getComponent().getClassName());
        // The event page's extras must carry the ad's link.
        assertTrue(page.getExtras().toString().contains("https://m.grocery.example/event/fruit-week"));
        assertTrue(show.isFinishing());
    }

    @Test
    public void aLaterStartWithoutAnAdGoesToTheMainScreen() throws Exception {
        // With the ad entry gone from the main routes data, a later start goes straight to
        // MainActivity.
        mainRoutes().data.remove("ad");
        splash();
        SplashActivity splash = splash();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theAdsSkipAndCountdownOpenTheMainScreen() throws Exception {
        // The ad bean is built by hand and passed as extra_ad. Skipping opens the main screen at
        // once, and letting five seconds pass through the countdown opens it too.
        Intent intent = new Intent();
        cn.jaldetor.main.bean.AdBean bean = new cn.jaldetor.main.bean.AdBean();
        bean.setType("URL");
        bean.setImage("http://img.grocery.example/ad/start-fruit.jpg");
        intent.putExtra("extra_ad", bean);
        AdShowActivity skipped = Robolectric.buildActivity(AdShowActivity.class, intent).setup().get();
        skipped.findViewById(R.id.tv_ad_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        assertTrue(skipped.isFinishing());

        AdShowActivity waited = Robolectric.buildActivity(AdShowActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(), shadowOf(waited).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLinkMissingItsParametersEndsTheSplashWithoutACrash() {
        // Each link lacks a parameter or has one the app cannot use. The splash must finish
        // instead of crashing.
        for (String link : new String[]{"jaldetor://goodsDetailKey", "jaldetor://HotSale?position=x",
                "jaldetor://H5Page?h5_title=a", "jaldetor://GroupBuyingDetail"}) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                    new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))).setup().get();
            // handled as a link the app doesn't know
            assertTrue(link, splash.isFinishing());
        }
    }
}
