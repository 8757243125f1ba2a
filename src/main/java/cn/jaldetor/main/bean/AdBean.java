package cn.jaldetor.main.bean;

import java.io.Serializable;

/**
 * The start-up ad: its image, and what a tap opens (type MYPAGE for a page of the app, URL for a web page).
 */
public class AdBean implements Serializable {
    private String type;
    private String image;
    private String url;
    private String title;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
