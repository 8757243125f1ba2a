package in.srain.cube.views.ptr.widget;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The app's pull-to-refresh layout: a PtrFrameLayout that carries its own header (arrow, "pull to
 * refresh" text and last update time), so the screens only set a handler and close it.
 */
public class PtrMissFreshFrameLayout extends PtrFrameLayout {

    public PtrMissFreshFrameLayout(Context context) {
        this(context, null);
    }

    public PtrMissFreshFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrMissFreshFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
    }
}
