/*
 * Keeps the hour wheel in step with the day wheel. When the day changes, it builds a new
 * HourAdapter from that day's slots and installs it. It records that day and its first slot as the
 * dialog's selection, then resets the hour wheel to the first position.
 */
package cn.jaldetor.support.dialog;

import cn.jaldetor.mine.address.widget.wheelview.widget.OnWheelChangedListener;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;

import java.util.List;

class DayChangeListener implements OnWheelChangedListener {


    final TimeSelectDialog dialog;


    DayChangeListener(TimeSelectDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        TimeSelectDialog.DayItem day = dialog.dayAdapter.getDay(newValue);
        List<TimeSelectDialog.TimeSlot> hours = day.hours;

        // A new adapter is built for each day change. The day's hours list must be non-empty,
        // since getHour(0) is read right after.
        dialog.hourAdapter = dialog.new HourAdapter(dialog.getContext(), hours, 0, dialog.itemTextSizeLarge, dialog.itemTextSizeSmall);
        dialog.hourWheel.setViewAdapter(dialog.hourAdapter);

        dialog.selectedDayValue = day.dayValue;
        dialog.selectedDayLabel = day.dayLabel;
        dialog.selectedStartHour = dialog.hourAdapter.getHour(0).startHour;
        dialog.selectedEndHour = dialog.hourAdapter.getHour(0).endHour;
        // The selection fields are set before this call, so they already match position 0.
        dialog.hourWheel.setCurrentItem(0);
    }
}
