package cn.jaldetor.home.widget.banner.listener;

/**
 * Tells which banner page was clicked.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
