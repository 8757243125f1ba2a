/*
 * Shows a start-up ad that arrives on the launching intent. showAd puts the ad on that intent and
 * onCreate reads it back. onCreate then loads the image into a tappable view, wires the skip
 * label, and sends the first message to a CountdownHandler that moves a progress bar. onDestroy
 * clears the handler's queue so no countdown step runs after the screen is gone.
 */
package cn.jaldetor.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.base.BaseFragmentActivity;
import cn.jaldetor.main.bean.AdBean;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.support.AdProgressBar;

/**
 * The start-up ad: its image, a countdown that opens the main screen, a skip button, and a tap that
 * opens the ad's page.
 */
public class AdShowActivity extends BaseFragmentActivity {
    private static final String EXTRA_AD = "extra_ad";
    /** Countdown steps (0..99) per shown second. */
    private static final int STEPS_PER_SECOND = 33;

    /** What a loader of the ad reports: the ad itself, then its image. */
    public interface AdLoadCallback extends ImageLoader.ImageLoadListener {
        void onAdLoaded(AdBean adBean);
    }

    AdBean adBean;
    int totalSeconds = 3;
    TextView skipText;
    Handler handler;

    public static void showAd(Activity activity, AdBean adBean) {
        Intent intent = new Intent(activity, AdShowActivity.class);
        intent.putExtra(EXTRA_AD, adBean);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_show);
        titleBarLayout.setTitleBarVisibility(View.GONE);
        // The intent must carry the ad as showAd puts it; it is read here, before the image load
        // below uses it.
        adBean = (AdBean) getIntent().getSerializableExtra(EXTRA_AD);

        ImageView adImage = (ImageView) findViewById(R.id.iv_ad_image);
        adImage.setOnClickListener(new AdClickListener(this));
        ImageLoader.loadImageWithListener(this, adBean.getImage(), 0, 0, new AdImageTarget(this, adImage));

        skipText = (TextView) findViewById(R.id.tv_ad_skip);
        skipText.setOnClickListener(new SkipClickListener(this));
        AdProgressBar progressBar = (AdProgressBar) findViewById(R.id.pb_ad_countdown);
        // The last argument is 3 * 1000 / 100 = 30, the three seconds split into the 100 steps
        // (0..99) of the countdown; 33 steps per second is that 100 over 3, rounded down.
        handler = new CountdownHandler(this, STEPS_PER_SECOND, progressBar, totalSeconds * 1000 / 100);
        // The first message, with what and both arguments 0, sets the handler going.
        handler.sendMessage(handler.obtainMessage(0, 0, 0));
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
