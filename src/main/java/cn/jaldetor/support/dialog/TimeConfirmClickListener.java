/*
 * Confirms the time selection: it reports the day and hour chosen on the wheels to the dialog's
 * listener, then closes the dialog. With no listener set, the tap does nothing and the dialog
 * stays open.
 */
package cn.jaldetor.support.dialog;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class TimeConfirmClickListener implements View.OnClickListener {


    final TimeSelectDialog dialog;


    TimeConfirmClickListener(TimeSelectDialog dialog) {
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (dialog.listener != null) {
            TimeSelectDialog.TimeSlot selectedHour = dialog.hourAdapter.getHour(0);
            // sameDay is true only when the chosen start hour equals the first slot's, that first
            // slot is today, and deliveryType is not 1. Priority and delivery hours are also taken
            // from the first slot.
            boolean sameDay = selectedHour.startHour == dialog.selectedStartHour && selectedHour.isToday && dialog.deliveryType != 1;

            dialog.listener.onTimeSelected(dialog.selectedDayValue, dialog.selectedStartHour,
                    dialog.selectedEndHour, dialog.selectedDayLabel, sameDay,
                    selectedHour.priority, selectedHour.deliveryHours);
            dialog.dismiss();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
