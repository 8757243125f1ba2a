/*
 * Lays out store-value cards two per row in a GridLayout and tracks which card is selected.
 * renderCards reuses earlier card views, binds each StoreInfo into its view and tag, and selects
 * the first card through the shared CardSelectClickListener. That listener writes selectedView and
 * the amount text, while CardClickListener on the amount text passes getSelectedStore to the
 * StoreSelectListener. The package-private fields are the state both listeners read and write.
 */
package cn.jaldetor.vip.view;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.util.CollectionUtils;
import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.util.ScreenUtils;
import cn.jaldetor.util.log.AppLogger;
import cn.jaldetor.vip.bean.StoreInfo;

import java.util.ArrayList;
import java.util.List;

public class StoreCardAdapter {

    private LayoutInflater inflater;
    /**
     * Pool of card views, reused by position across renderCards calls, so the select listener
     * attached at inflation stays on each view.
     */
    private ArrayList<View> cardViews;
    StoreSelectListener storeSelectListener;
    TextView amountText;
    /**
     * The card that currently shows the selection icon; its tag holds that card's StoreInfo, and
     * null means no selection.
     */
    View selectedView;


    public StoreCardAdapter(Context context, TextView amountText) {
        inflater = LayoutInflater.from(context);
        cardViews = new ArrayList<View>();
        this.amountText = amountText;
    }

    public void renderCards(ViewGroup cardContainer, List<StoreInfo> cards) {
        // If CollectionUtils.isEmpty reports the list empty, the existing cards and the current
        // selection stay as they are.
        if (CollectionUtils.isEmpty(cards)) {
            return;
        }
        if (cardContainer.getChildCount() > 0) {
            int childCount = cardContainer.getChildCount();
            cardViews.clear();
            // The old selection goes with the old views; the first card is selected again below.
            selectedView = null;
            // Children are taken from last to first, so the pool is in reverse of the old display
            // order; for example, old children A, B, C become pool C, B, A.
            for (int i = childCount - 1; i >= 0; i--) {
                View cardView = cardContainer.getChildAt(i);
                cardContainer.removeView(cardView);
                // Icons are cleared because pooled views are rebound to new data and only the
                // auto-selected card is marked again.
                hideSelectedIcon(cardView);
                cardViews.add(cardView);
            }
        }
        // A new CardClickListener replaces any earlier one on each render.
        amountText.setOnClickListener(new CardClickListener(this));
        int index = 0;
        View.OnClickListener onClickListener = new CardSelectClickListener(this);
        // With a 1080 px screen and a 4 dp margin of 8 px, itemWidth is (1080 - 8 * 6) / 2 = 516
        // px.
        int itemMargin = ScreenUtils.dpToPx(4);
        // two cards per row, each with margins on both sides
        int itemWidth = (ScreenUtils.getScreenWidth(cardContainer.getContext()) - itemMargin * 6) / 2;
        for (StoreInfo card : cards) {
            GridLayout.LayoutParams layoutParams =
                    new GridLayout.LayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Position maps to a grid cell: index 3 goes to column 3 % 2 = 1, row 3 / 2 = 1.
            layoutParams.columnSpec = GridLayout.spec(index % 2);
            layoutParams.rowSpec = GridLayout.spec(index / 2);
            layoutParams.leftMargin = itemMargin;
            layoutParams.topMargin = itemMargin;
            layoutParams.rightMargin = itemMargin;
            layoutParams.bottomMargin = itemMargin;
            View cardView = null;
            // Pooled views are reused by index; once the pool runs out, new cards are inflated,
            // given the shared select listener and added to the pool.
            if (!cardViews.isEmpty() && index < cardViews.size()) {
                cardView = cardViews.get(index);
            } else {
                cardView = inflater.inflate(R.layout.layout_vip_stored_value_card, null, false);
                cardView.setOnClickListener(onClickListener);
                cardViews.add(cardView);
            }
            bindCard(cardView, card);
            cardView.setTag(card);
            // While selectedView is null, the card just bound is selected by calling the click
            // handler directly, which also fills the amount text; after that selectedView is set,
            // so later cards skip this.
            if (selectedView == null) {
                AppLogger.logWarning("CARD", "store view is empty");
                onClickListener.onClick(cardView);
            }
            cardContainer.addView(cardView, layoutParams);
            index++;
        }

    }

    void showSelectedIcon(View cardView) {
        cardView.findViewById(R.id.selectedIcon).setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's space, so a card's layout does not shift when
     * its selection changes.
     */
    final void hideSelectedIcon(View cardView) {
        cardView.findViewById(R.id.selectedIcon).setVisibility(View.INVISIBLE);
    }

    public void setStoreSelectListener(final StoreSelectListener storeSelectListener) {
        this.storeSelectListener = storeSelectListener;
    }

    private void bindCard(View cardView, StoreInfo card) {
        TextView title = (TextView) cardView.findViewById(R.id.title);
        TextView description = (TextView) cardView.findViewById(R.id.subtitle);
        // The title puts the rounded amount from getStorePrice inside big tags between the fixed
        // 储值 and 元 text, rendered through Html.fromHtml.
        title.setText(Html.fromHtml("储值" + "<big>" + FormatUtils.formatYuanRounded(card.getStorePrice()) + "</big>" + "元"));
        // The gift is actual_amount minus card_price; for example, card_price 10000 and
        // actual_amount 12000 give a gift of 2000, and both values are then formatted by
        // setDescription.
        setDescription(card.card_price, card.actual_amount - card.card_price, description);
    }

    /**
     * Fills the recharge_card_description format with the amount and then the gift, each passed
     * through FormatUtils.formatYuanRounded.
     */
    public void setDescription(int amount, int gift, TextView view) {
        String content = String.format(view.getResources().getString(R.string.recharge_card_description),
                FormatUtils.formatYuanRounded(amount), FormatUtils.formatYuanRounded(gift));
        view.setText(content);
    }

    /**
     * Returns the StoreInfo tag of the selected card, or null when nothing is selected; the card
     * id is logged on each call.
     */
    public StoreInfo getSelectedStore() {
        if (selectedView != null) {
            AppLogger.logWarning("CARD", "card id " + ((StoreInfo) selectedView.getTag()).internal_id);
            return (StoreInfo) selectedView.getTag();
        }
        return null;
    }

    public interface StoreSelectListener {

        void onStoreSelected(StoreInfo storeInfo);
    }
}
