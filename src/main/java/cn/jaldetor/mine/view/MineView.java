/*
 * View contract for the mine screen: show a message, show the mine info, refresh.
 */
package cn.jaldetor.mine.view;

import cn.jaldetor.mine.bean.MineInfo;

public interface MineView {

    void showMessage(String msg);

    void showMineInfo(MineInfo miniInfo);

    void refresh();
}
