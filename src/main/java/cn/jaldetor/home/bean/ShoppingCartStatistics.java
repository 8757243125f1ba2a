/*
 * A pair of cart totals held as integers: an item count and a total price. Each field has two
 * getter names, and toString renders the object as JSON text through fastjson.
 */
package cn.jaldetor.home.bean;

import com.alibaba.fastjson.JSON;

public class ShoppingCartStatistics {
    public int mCounts;
    public int mTotalPrice;

    public ShoppingCartStatistics(int counts, int totalPrice) {
        mCounts = counts;
        mTotalPrice = totalPrice;
    }

    public int getCounts() {
        return mCounts;
    }

    public int getTotalPrice() {
        return mTotalPrice;
    }

    public int getmCounts() {
        return mCounts;
    }

    public void setmCounts(int mCounts) {
        this.mCounts = mCounts;
    }

    public int getmTotalPrice() {
        return mTotalPrice;
    }

    public void setmTotalPrice(int mTotalPrice) {
        this.mTotalPrice = mTotalPrice;
    }

    @Override
    public String toString() {
        // Serialization reads the object's current state, so the output reflects mCounts and
        // mTotalPrice as they are at the time of the call.
        return JSON.toJSONString(this);
    }
}
