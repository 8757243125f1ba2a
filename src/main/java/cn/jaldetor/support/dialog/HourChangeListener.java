/*
 * When the hour wheel moves, copies the start and end hour of the chosen slot into the dialog's
 * selection fields. It reads from the adapter DayChangeListener installed for the current day.
 */
package cn.jaldetor.support.dialog;

import cn.jaldetor.mine.address.widget.wheelview.widget.OnWheelChangedListener;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;

class HourChangeListener implements OnWheelChangedListener {


    final TimeSelectDialog dialog;


    HourChangeListener(TimeSelectDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        TimeSelectDialog.TimeSlot hour = dialog.hourAdapter.getHour(newValue);
        dialog.selectedStartHour = hour.startHour;
        dialog.selectedEndHour = hour.endHour;
    }
}
