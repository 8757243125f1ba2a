/*
 * Binds a list of StoreInfo cards to RechargeCardView items in a RecyclerView, sized by the width
 * and height the owner sets, and tracks one selected index. A tap stores the tapped position and
 * rebinds every card, so the selected card is drawn opaque and the rest at 0.6 alpha.
 * getSelectedCard hands the chosen StoreInfo out, and replacing the list puts the selection back
 * to index 0.
 */
package cn.jaldetor.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import cn.jaldetor.mine.widget.RechargeLayout;
import cn.jaldetor.payment.recharge.widget.RechargeCardView;
import cn.jaldetor.vip.bean.StoreInfo;

/**
 * The Mine tab's strip of store cards: one card view each, a tap selects a card; the first card is
 * selected until another is tapped.
 */
public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.CardHolder> {

    private final Context context;
    private final RechargeLayout owner;
    private List<StoreInfo> recharges;
    private int cardWidth;
    private int cardHeight;
    /**
     * Index into recharges; it is only checked against the list's size in getSelectedCard.
     */
    private int selected;

    public RechargeAdapter(Context context, List<StoreInfo> recharges, RechargeLayout owner) {
        this.context = context;
        this.recharges = recharges;
        this.owner = owner;
    }

    public void setRecharges(List<StoreInfo> recharges) {
        this.recharges = recharges;
        selected = 0;
    }

    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    public StoreInfo getSelectedCard() {
        // null when the list is shorter than the stored index, e.g. index 0 with an empty list.
        return selected < recharges.size() ? recharges.get(selected) : null;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(new RechargeCardView(context));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, final int position) {
        StoreInfo card = recharges.get(position);
        // Width and height stay 0 until setCardWidth and setCardHeight are called, which gives a
        // card with no size.
        holder.card.setLayoutParams(new RecyclerView.LayoutParams(cardWidth, cardHeight));
        holder.card.setPrice(card.getStorePrice());
        holder.card.setDescription(card.getStorePrice(), card.getAdditionalPrice());
        holder.card.setAlpha(position == selected ? 1f : 0.6f);
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this card was bound. notifyDataSetChanged
                // rebinds all items, so both the old and the new selection change alpha.
                selected = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return recharges.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final RechargeCardView card;

        CardHolder(RechargeCardView card) {
            super(card);
            this.card = card;
        }
    }
}
