/*
 * Carries an invitation code with title, header and content texts, and can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * four strings in the same order, and CREATOR routes incoming parcels to that constructor.
 */
package cn.jaldetor.vip.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class InvitationTips implements Parcelable {

    private String invite_code;
    private String title;
    private String header;
    private String content;

    public InvitationTips() { }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getTitle() {
        return title;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String head) {
        this.header = head;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(invite_code);
        dest.writeString(title);
        dest.writeString(header);
        dest.writeString(content);
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field has to be added at the same
     * position in both, or every later field shifts.
     */
    protected InvitationTips(Parcel in) {
        invite_code = in.readString();
        title = in.readString();
        header = in.readString();
        content = in.readString();
    }

    /**
     * Android looks up this static field by name when unmarshalling; newArray supplies typed
     * arrays for parcel array reads.
     */
    public static final Creator<InvitationTips> CREATOR = new Creator<InvitationTips>() {
        @Override
        public InvitationTips createFromParcel(Parcel in) {
            return new InvitationTips(in);
        }

        @Override
        public InvitationTips[] newArray(int size) {
            return new InvitationTips[size];
        }
    };
}
