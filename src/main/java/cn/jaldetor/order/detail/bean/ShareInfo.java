/*
 * Holds what a share shows (title, text, picture) and one link per share target, and carries it
 * between Android components as a Parcel. The protected constructor reads the seven strings in the
 * same order writeToParcel writes them, and CREATOR calls that constructor when the parcel is
 * rebuilt.
 */
package cn.jaldetor.order.detail.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容: title and text, the picture, and the link for each place it goes (WeChat, Moments,
 * Weibo). origin_image_url is a picture made for the share (e.g. a poster).
 */
public class ShareInfo implements Parcelable {

    public String title;
    public String content;
    public String wx_url;
    public String friend_url;
    public String image_url;
    public String sina_url;
    public String origin_image_url;

    public ShareInfo() {
    }

    /**
     * The read order must match writeToParcel field for field; adding or moving a field in only
     * one of the two would shift every later value into the wrong field.
     */
    protected ShareInfo(Parcel in) {
        title = in.readString();
        content = in.readString();
        wx_url = in.readString();
        friend_url = in.readString();
        image_url = in.readString();
        sina_url = in.readString();
        origin_image_url = in.readString();
    }

    /**
     * Parcelable requires a public static final field named CREATOR; the platform uses it to
     * rebuild single objects and arrays.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWx_url() {
        return wx_url;
    }

    public void setWx_url(String wx_url) {
        this.wx_url = wx_url;
    }

    public String getFriend_url() {
        return friend_url;
    }

    public void setFriend_url(String friend_url) {
        this.friend_url = friend_url;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getOrigin_image_url() {
        return origin_image_url;
    }

    public void setOrigin_image_url(String origin_image_url) {
        this.origin_image_url = origin_image_url;
    }

    /**
     * Returns 0 because the parcel holds only strings and no special objects such as file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString accepts null and readString returns null for it, so fields the server left empty
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(wx_url);
        dest.writeString(friend_url);
        dest.writeString(image_url);
        // sina_url has no getter or setter but still travels in sixth place, between image_url and
        // origin_image_url.
        dest.writeString(sina_url);
        dest.writeString(origin_image_url);
    }
}
