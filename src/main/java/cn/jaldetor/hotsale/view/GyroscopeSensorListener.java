/*
 * Forwards every sensor reading to whichever gyroscope view the activity currently reports, so
 * only that view shifts its image. Readings are dropped while it reports none, and accuracy
 * changes are ignored.
 */
package cn.jaldetor.hotsale.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import cn.jaldetor.hotsale.widget.GyroscopeImageView;

class GyroscopeSensorListener implements SensorEventListener {
    final HotSaleDetailActivity activity;

    GyroscopeSensorListener(HotSaleDetailActivity a) {
        this.activity = a;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        GyroscopeImageView view = activity.getCurrentGyroView();
        if (view != null) {
            view.handleSensorEvent(event);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
