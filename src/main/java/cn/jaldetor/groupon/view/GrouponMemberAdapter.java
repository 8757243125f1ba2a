/*
 * Shows a groupon's member seats as avatars in a RecyclerView. The seat count comes from the
 * detail bean's group limit, not from the members list. Position 0 uses the chief layout,
 * positions below the follower count load that member's portrait, and the remaining seats show a
 * placeholder. Every holder is the detail activity's inner ChiefViewHolder.
 */
package cn.jaldetor.groupon.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.jaldetor.application.R;
import cn.jaldetor.groupon.bean.MyGrouponDetailBean;
import cn.jaldetor.network.ImageLoader;
import cn.jaldetor.util.ScreenUtils;

import java.util.List;

class GrouponMemberAdapter extends RecyclerView.Adapter {
    final GrouponDetailActivity activity;
    final List members;
    final MyGrouponDetailBean detailBean;

    /**
     * Converted once per adapter and used as both width and height for every image load.
     */
    int avatarSize = ScreenUtils.dpToPx(50);

    GrouponMemberAdapter(GrouponDetailActivity activity, List members, MyGrouponDetailBean detailBean) {
        this.activity = activity;
        this.members = members;
        this.detailBean = detailBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAvatarHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createAvatarHolder only ever returns ChiefViewHolder instances.
        bindAvatar((GrouponDetailActivity.ChiefViewHolder)holder, position);
    }

    public GrouponDetailActivity.ChiefViewHolder createAvatarHolder(ViewGroup parent, int viewType) {
        // getItemViewType gives type 0 only to position 0, so the chief layout is inflated for the
        // first seat alone.
        if (viewType == 0) {
            return activity
                    .new ChiefViewHolder(LayoutInflater.from(activity.context)
                    .inflate(R.layout.layout_groupon_member_chief_avatar, null));
        }
        return activity
                .new ChiefViewHolder(LayoutInflater.from(activity.context)
                .inflate(R.layout.layout_groupon_member_avatar, null));
    }

    public void bindAvatar(GrouponDetailActivity.ChiefViewHolder holder, int position) {
        // Position 0 reads members.get(0) without checking the follower count, so the list must
        // hold at least one entry whenever group_limit is positive.
        if (position == 0) {
            ImageLoader.loadImageSizedInto(activity.getActivity(),
                    ((MyGrouponDetailBean.FollowersBean) members.get(position)).getPortrait(),
                    avatarSize, avatarSize, holder.chiefImage);
        } else if (position < detailBean.getFollowers_count()) {
            // Example: group_limit 5 and followers_count 3 give portraits at positions 0 to 2 and
            // placeholders at 3 and 4; members needs at least followers_count entries.
            String portrait = ((MyGrouponDetailBean.FollowersBean) members.get(position)).getPortrait();
            ImageLoader.loadImageSizedInto(activity.getActivity(),
                    portrait, avatarSize, avatarSize, holder.chiefImage);
        } else {
            // empty seats show the placeholder avatar
            ImageLoader.loadImageResourceSized(activity.getActivity(),
                    R.drawable.icon_groupon_avatar, avatarSize, avatarSize, holder.chiefImage);
        }
    }

    @Override
    public int getItemCount() {
        // The seat count is the group limit, so filled and empty seats are both listed.
        return detailBean.getGroup_limit();
    }

    @Override
    public int getItemViewType(int position) {
        // There are two types: 0 for the chief seat and 1 for every other position.
        return (position == 0)
                ? 0
                : 1;
    }
}
