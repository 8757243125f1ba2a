/*
 * Makes a stretch of text clickable for a telephone action. A tap goes to the given
 * DeliveryStaffInfoLayout listener, wrapped in NBSEventTraceEngine enter and exit calls. The text
 * is drawn in the red_ff colour with no underline or shadow.
 */
package cn.jaldetor.order.detail.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.jaldetor.application.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class PhoneClickSpan extends ClickableSpan {

  private Context context;
  private DeliveryStaffInfoLayout.OnTelephoneClickListener listener;

  public PhoneClickSpan(Context context,
      DeliveryStaffInfoLayout.OnTelephoneClickListener l) {
    this.context = context;
    this.listener = l;
  }

  @Override
  public void onClick(View widget) {
    NBSEventTraceEngine.onClickEventEnter(widget, this);
    // A null listener is allowed; the tap then only passes through the trace calls.
    if (listener != null) {
      listener.onTelephoneClick(widget);
    }
    NBSEventTraceEngine.onClickEventExit();
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    super.updateDrawState(ds);
    // The colour is looked up from the context on every draw pass, so the context given to the
    // constructor must not be null.
    int mRedColor = context.getResources().getColor(R.color.red_ff);
    ds.setUnderlineText(false);
    ds.setColor(mRedColor);
    ds.clearShadowLayer();
  }
}
