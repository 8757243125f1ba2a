/*
 * Item decoration for horizontal lists that sets the left and right gaps of each item: spacing on
 * both sides of inner items, and four times spacing on the outer side of the first and last items.
 */
package cn.jaldetor.mine.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 定义RecycleView中item与item之间的间隙
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
        // Adapter position 0 gets the wide left gap; with spacing 5px that is 20 on the left and 5
        // on the right.
        switch (parent.getChildAdapterPosition(view)) {
            case 0://第一个，左边间隙加宽
                outRect.left = spacing * 4;
                outRect.right = spacing;
                break;
            default:
                // The last item is found by layout position against the adapter's item count. With
                // a single item, case 0 applies instead, so its right gap stays narrow.
                if (parent.getChildLayoutPosition(view) == parent
                        .getAdapter().getItemCount() - 1)//最后一个，右边间隙加宽
                    {outRect.left = spacing;
                        outRect.right = spacing * 4;
                    } else {outRect.left = spacing;
                        outRect.right = spacing;
                    }
                break;
        }
    }

}
