/*
 * Invite-friends row of the mine page. onFinishInflate binds the banner image and the title view.
 * setInviteData then starts a banner load whose InviteBannerCallback resizes and fills bannerView,
 * and sets the title text.
 */
package cn.jaldetor.mine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.FormatUtils;

/**
 * 我的页面布局：邀请好友
 */
public class InviteLayout extends LinearLayout {
    /**
     * Package-visible so that InviteBannerCallback can resize and fill it; null until
     * onFinishInflate runs.
     */
    ImageView bannerView;
    private TextView titleView;

    public InviteLayout(Context context) {
        super(context);
    }

    public InviteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InviteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bannerView = (ImageView) findViewById(R.id.iv_mime_invite_banner);
        titleView = (TextView) findViewById(R.id.tv_mime_invite_title);
    }

    public void setInviteData(String url, String title) {
        // A new callback is created per call and holds this layout, so each load writes into the
        // same bannerView.
        ImageLoader.loadImageWithListener(getContext().getApplicationContext(), url, 0, 0, new InviteBannerCallback(this));
        // A null or empty title falls back to the invite_now string resource, so the row is never
        // left untitled.
        if (FormatUtils.isEmptyText(title)) {
            title = getResources().getString(R.string.invite_now);
        }
        titleView.setText(title);
    }

}
