/*
 * Dialog with two wheels for choosing a day and a time slot. The constructor builds both wheel
 * adapters from the given day list and preselects the first day and its first slot. It then
 * registers DayChangeListener and HourChangeListener, which keep the package-visible selection
 * fields in step with the wheels. TimeConfirmClickListener reports those fields to the
 * TimeSelectListener, while TimeCancelClickListener only closes the dialog.
 */
package cn.jaldetor.support.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.widget.wheelview.adapters.AbstractWheelAdapter;
import cn.jaldetor.mine.address.widget.wheelview.widget.WheelView;

import java.util.List;

public class TimeSelectDialog extends Dialog {

    /**
     * Set through setListener; confirm does nothing while this is null.
     */
    TimeSelectListener listener;
    private TextView confirmButton;
    private TextView cancelButton;
    private WheelView dayWheel;
    WheelView hourWheel;

    private boolean supportsDelivery;
    /**
     * The value 1 turns off both the delivery-hours label on the first slot and the sameDay flag
     * on confirm.
     */
    int deliveryType;
    private List<DayItem> days;


    /**
     * Selection state, written at construction and by the wheel listeners, then read on confirm.
     * The -1 defaults are replaced in initViews.
     */
    int selectedDayValue = -1;
    String selectedDayLabel;
    int selectedStartHour = -1;
    int selectedEndHour = -1;

    /**
     * Passed to every adapter as its two item text sizes.
     */
    int itemTextSizeLarge = 16;
    int itemTextSizeSmall = 14;


    DayAdapter dayAdapter;
    HourAdapter hourAdapter;


    public TimeSelectDialog setListener(TimeSelectListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * days must hold at least one day whose hours list is non-empty, since initViews reads index 0
     * of both. context must be an Activity, since initViews casts it.
     */
    public TimeSelectDialog(Context context, List<DayItem> days, boolean supportsDelivery, int deliveryType) {
        super(context, R.style.my_dialog);
        this.days = days;
        this.supportsDelivery = supportsDelivery;
        this.deliveryType = deliveryType;

        initViews(context);
    }


    private void initViews(Context context) {
        setContentView(R.layout.dialog_time_select);
        // The back key cannot close the dialog; only the cancel and confirm buttons do.
        setCancelable(false);

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Width is three quarters of the display width; for example, a 1080-pixel display gives
        // 810.
        layoutParams.width = (int) (display.getWidth() * 0.75);
        getWindow().setAttributes(layoutParams);

        dayWheel = (WheelView) findViewById(R.id.wv_time_day);
        hourWheel = (WheelView) findViewById(R.id.wv_time_hour);

        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new TimeCancelClickListener(this));
        confirmButton = (TextView) findViewById(R.id.tv_ensure);
        confirmButton.setOnClickListener(new TimeConfirmClickListener(this));


        dayAdapter = new DayAdapter(getContext(), days, 0, itemTextSizeLarge, itemTextSizeSmall);
        dayWheel.setVisibleItems(5);
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);

        // The initial selection matches what the wheel listeners set for position 0 of each wheel.
        selectedDayValue = dayAdapter.getDay(0).dayValue;
        selectedDayLabel = dayAdapter.getDay(0).dayLabel;

        hourAdapter = new HourAdapter(getContext(), days.get(0).hours, 0, itemTextSizeLarge, itemTextSizeSmall);
        hourWheel.setVisibleItems(5);
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCurrentItem(0);
        selectedStartHour = hourAdapter.getHour(0).startHour;
        selectedEndHour = hourAdapter.getHour(0).endHour;

        // The listeners are added after the initial setCurrentItem calls, so those calls cannot
        // trigger them.
        dayWheel.addChangingListener(new DayChangeListener(this));

        hourWheel.addChangingListener(new HourChangeListener(this));


    }


    /**
     * Wheel adapter that shows each day's label from the list passed to the dialog.
     */
    class DayAdapter extends AbstractWheelAdapter {
        List<DayItem> days;

        protected DayAdapter(Context context, List<DayItem> days, int emptyItemResource,
                             int textSizeMost, int textSizeLeast) {
            super(context, R.layout.item_support_address, 0, emptyItemResource, textSizeMost, textSizeLeast);

            this.days = days;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            return days.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return days.get(index).dayLabel;
        }

        public DayItem getDay(int index) {
            return days.get(index);
        }
    }

    /**
     * Wheel adapter for the time slots of one day; DayChangeListener replaces it whenever the day
     * changes.
     */
    class HourAdapter extends AbstractWheelAdapter {
        List<TimeSlot> hours;

        protected HourAdapter(Context context, List<TimeSlot> hours, int emptyItemResource,
                              int textSizeMost, int textSizeLeast) {
            super(context, R.layout.item_support_address, 0, emptyItemResource, textSizeMost, textSizeLeast);

            this.hours = hours;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            return super.getItem(index, convertView, parent);
        }

        @Override
        public int getItemsCount() {
            return hours.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            TimeSlot timeSlot = hours.get(index);

            // The first slot shows the delivery-hours text when it is today, delivery is supported
            // and deliveryType is not 1. Every other slot shows a range; for example, startHour 9
            // and endHour 11 give "9:00 — 11:00".
            return index == 0 && deliveryType != 1 && timeSlot.isToday && supportsDelivery ?
                    String.format("支付后%s小时送达", timeSlot.deliveryHours) :
                    String.format("%s:00 — %s:00", timeSlot.startHour, timeSlot.endHour);
        }

        public TimeSlot getHour(int index) {
            return hours.get(index);
        }
    }


    /**
     * One selectable day: the label shown on the wheel and reported on confirm, the value reported
     * on confirm, and its time slots.
     */
    public static class DayItem {
        public String dayLabel;
        public int dayValue;
        public List<TimeSlot> hours;
    }

    /**
     * One time slot. Its priority and deliveryHours reach the listener on confirm only when it is
     * the first slot.
     */
    public static class TimeSlot {
        public int startHour;
        public int endHour;
        public int priority;
        public boolean isToday;
        public int deliveryHours;
    }

    /**
     * Receives the confirmed day value, hour range, day label, sameDay flag, and the first slot's
     * priority and delivery hours.
     */
    public interface TimeSelectListener {
        void onTimeSelected(int dday, int startH, int endH, String desc, boolean sameDay,
                            int priority, int deliveryHours);
    }
}
