/*
 * Holds one int position, set in the constructor and read back unchanged.
 */
package cn.jaldetor.groupon.bean;

public class GrouponViewOther {
    private int position;

    public GrouponViewOther(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
