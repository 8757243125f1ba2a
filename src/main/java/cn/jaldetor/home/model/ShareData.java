/*
 * A plain holder of sharing content: a title, body text, link, image URL and an attached share
 * info object. Each field has a getter and setter and stays null until set.
 */
package cn.jaldetor.home.model;

import cn.jaldetor.order.detail.bean.ShareInfo;

public class ShareData {
    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * shareInfo is stored beside the four strings, and nothing here keeps it consistent with them.
     */
    private ShareInfo shareInfo;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
