package cn.jaldetor.home.widget.banner.listener;

/**
 * The banner page click listener under the name most screens use; it is OnItemClickListener.
 */
public interface BannerClickListener extends OnItemClickListener {
}
