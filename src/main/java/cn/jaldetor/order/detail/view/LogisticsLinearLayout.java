package cn.jaldetor.order.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.order.detail.bean.Logistic;
import cn.jaldetor.util.CollectionUtils;

import java.util.List;

public class LogisticsLinearLayout extends LinearLayout {

    private Paint paint;
    private Drawable redCircleDrawable;
    private Drawable greyCircleDrawable;

    private int redColor;
    private int greyColor;
    private int blackColor;


    public LogisticsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // ViewGroups skip onDraw by default, and without this call the timeline line would never
        // be painted.
        setWillNotDraw(false);
        paint = new Paint();

        redCircleDrawable = getResources().getDrawable(R.drawable.shape_circle_red_5dp);
        greyCircleDrawable = getResources().getDrawable(R.drawable.shape_circle_grey_5dp);

        redColor = getResources().getColor(R.color.red_ff);
        greyColor = getResources().getColor(R.color.gray_b8);
        blackColor = getResources().getColor(R.color.black_4b4b4b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(greyColor);
        // Filling with white after super.onDraw covers any background that super drew. Children
        // are drawn after onDraw, so the rows sit on top of the line.
        canvas.drawColor(Color.WHITE);
        paint.setStrokeWidth(1F);
        canvas.drawLine(5F, 0F, 5F, getMeasuredHeight(), paint);
    }

    public void setData(List<Logistic> logistics) {
        // Old rows are cleared first, so each call replaces the rows instead of appending to them.
        // An empty list leaves the layout blank apart from the line.
        removeAllViews();
        if (!CollectionUtils.isEmpty(logistics)) {
            int size = logistics.size();
            for (int i = 0; i < size; i++) {
                Logistic logistic = logistics.get(i);
                View itemView = View.inflate(getContext(), R.layout.item_order_detail_logistics_process, null);
                View pointView = itemView.findViewById(R.id.v_process_point);
                TextView logisticsProcessText = (TextView) itemView.findViewById(R.id.tv_logistics_process);
                TextView logisticsTimeText = (TextView) itemView.findViewById(R.id.tv_logistics_time);
                // Index 0 is styled as the current step.
                if (i == 0) {
                    pointView.setBackgroundDrawable(redCircleDrawable);
                    logisticsProcessText.setTextColor(redColor);
                    logisticsTimeText.setTextColor(redColor);
                } else {
                    pointView.setBackgroundDrawable(greyCircleDrawable);
                    logisticsProcessText.setTextColor(blackColor);
                    logisticsTimeText.setTextColor(greyColor);
                }
                logisticsProcessText.setText(logistic.message);
                logisticsTimeText.setText(logistic.time);
                addView(itemView);
            }
        }
    }
}
