/*
 * Shows a countdown as separate hour, minute, second and millisecond text views, found by id once
 * the layout is inflated. updateTime turns a millisecond interval into a duration string and
 * splits its first six characters into three two-digit fields. setMillisecond writes the last
 * field on its own, so that field can be refreshed on a separate schedule.
 */
package cn.jaldetor.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.util.FormatUtils;

/**
 * 首页倒计时布局
 */
public class ProductCountDownLayout extends LinearLayout {

    private final String tag = getClass().getSimpleName();
    private TextView hourView;
    private TextView minuteView;
    private TextView secondsView;
    private TextView millisecondView;

    public ProductCountDownLayout(Context context) {
        super(context);
    }

    public ProductCountDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductCountDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The views are bound only here, so updateTime and setMillisecond need the layout to be
        // inflated from XML first; until then the fields are null.
        hourView = (TextView) findViewById(R.id.tv_main_cd_hour);
        minuteView = (TextView) findViewById(R.id.tv_main_cd_minute);
        secondsView = (TextView) findViewById(R.id.tv_main_cd_seconds);
        millisecondView = (TextView) findViewById(R.id.tv_main_cd_millisecond);
    }

    /**
     * 更新剩余时间
     *
     * @param intervalMs 倒计时的毫秒数
     */
    public void updateTime(long intervalMs) {
        String countDownTime = FormatUtils.formatDurationLogged(getContext(), intervalMs);
        // The formatted string must have at least six characters, two per field. Example: a string
        // starting "013005" shows 01, 30 and 05.
        setTimeText(hourView, countDownTime.substring(0, 2));
        setTimeText(minuteView, countDownTime.substring(2, 4));
        setTimeText(secondsView, countDownTime.substring(4, 6));
    }

    public void setMillisecond(int millisecond) {
        setTimeText(millisecondView, String.valueOf(millisecond));
    }

    private void setTimeText(TextView tv, String countDownTime) {
        tv.setText(countDownTime);
    }
}
