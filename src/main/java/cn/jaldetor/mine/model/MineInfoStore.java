/*
 * Holds the latest MineInfo in memory. It starts as an empty instance, so getMineInfo returns a
 * non-null object before the first set.
 */
package cn.jaldetor.mine.model;

import cn.jaldetor.mine.bean.MineInfo;

public class MineInfoStore {
    private MineInfo mineInfo = new MineInfo();

    public MineInfo getMineInfo() {
        return mineInfo;
    }

    public void setMineInfo(MineInfo mineInfo) {
        this.mineInfo = mineInfo;
    }
}
