/*
 * Shows a header and one clickable row with the device-location status. state records the display:
 * 0 after resetLocation (prompt text, no spinner), 1 while showLoading runs the rotating progress
 * image, and 2 after showLocation or showFailed. isLoading is true only in state 1. The row's
 * clicks go to a LocationConfirmListener built with this layout and the caller's listener.
 */
package cn.jaldetor.mine.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;

public class LocationLayout extends LinearLayout {

    private LayoutInflater inflater;
    private View locationView;
    private ImageView progressView;
    private Animation rotateAnimation;
    private TextView addressText;
    private int state;

    public interface OnLocationClickListener {
        void onLocationClick();
    }

    public LocationLayout(Context context) {
        this(context, null);
    }

    public LocationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        // The header is attached directly, so its title is found on this layout. The location row
        // is inflated unattached, and its views are looked up before it is added.
        inflater.inflate(R.layout.item_select_address_header, this, true);
        locationView = inflater.inflate(R.layout.include_select_address_location, this, false);
        TextView title = (TextView) findViewById(R.id.tv_select_address_title);
        title.setText(getResources().getString(R.string.current_location));
        addressText = (TextView) locationView.findViewById(R.id.tv_current_location);
        progressView = (ImageView) locationView.findViewById(R.id.iv_location_progress);
        addView(locationView);
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.anim_location);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator makes the rotation run at constant speed.
        rotateAnimation.setInterpolator(lin);
        // Construction ends in state 0 with the prompt text.
        resetLocation();
    }

    public void resetLocation() {
        state = 0;
        addressText.setText(getResources().getString(R.string.location));
        progressView.setVisibility(View.GONE);
    }

    public void showLoading() {
        state = 1;
        addressText.setText(getResources().getString(R.string.reading_location));
        progressView.setVisibility(View.VISIBLE);
        startProgressAnimation();
    }

    public void showLocation(String location) {
        state = 2;
        addressText.setText(location);
        progressView.setVisibility(View.GONE);
        stopProgressAnimation();
    }

    /**
     * showFailed shares state 2 with showLocation, so isLoading turns false. The progress image
     * stays visible but its animation is cleared.
     */
    public void showFailed() {
        state = 2;
        addressText.setText(getResources().getString(R.string.location_failed));
        progressView.setVisibility(View.VISIBLE);
        stopProgressAnimation();
    }

    public void setOnLocationClickListener(OnLocationClickListener listener) {
        // Each call replaces the row's click listener.
        locationView.setOnClickListener(new LocationConfirmListener(this, listener));
    }

    public void startProgressAnimation() {
        if (rotateAnimation != null) {
            // Clearing first makes an animation that is already running start again from the
            // beginning.
            progressView.clearAnimation();
            progressView.startAnimation(rotateAnimation);
        }
    }

    public void stopProgressAnimation() {
        progressView.clearAnimation();
    }

    public boolean isLoading() {
        return state == 1;
    }
}
