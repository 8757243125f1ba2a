/*
 * Inflates the product list layout under a plain Application and checks that its pull-to-refresh
 * layout carries the classic header, wraps the product list as content, and shows a header title
 * taken from the library's own resources.
 */
package cn.jaldetor.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.widget.PtrMissFreshFrameLayout;

/** The app's R, its layouts and an AAR's own resources work together (aapt + AAR pipeline). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInflationTest {

    @Test
    public void productListLayoutInflatesWithThePullToRefreshHeader() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.fragment_product, parent, false);

        PtrMissFreshFrameLayout ptr = (PtrMissFreshFrameLayout) root.findViewById(R.id.ptr_product);
        // The header comes from the PtrMissFreshFrameLayout constructor, which sets it for every
        // instance.
        assertTrue(ptr.getHeaderView() instanceof PtrClassicDefaultHeader);
        // The content view must be the list found by lv_products.
        assertEquals(root.findViewById(R.id.lv_products), ptr.getContentView());
        // the header's views and texts come from ultra-ptr's own layout, strings and R
        ((PtrClassicDefaultHeader) ptr.getHeaderView()).onUIRefreshPrepare(ptr);
        // The title is read after onUIRefreshPrepare, the pull state whose text is expected to be
        // "Pull Down".
        TextView title = (TextView) ptr.getHeaderView()
                .findViewById(in.srain.cube.views.ptr.R.id.ptr_classic_header_rotate_view_header_title);
        assertEquals("Pull Down", title.getText().toString());
    }
}
