/*
 * Carries an order id and a result code, both fixed at construction, which callers compare against
 * the Res constants.
 */
package cn.jaldetor.groupon.bean;

public class GrouponPaySignal {
    private String   mOrderId;
    public String getOrderId() {
        return mOrderId;
    }

    public GrouponPaySignal(int type,String orderID) {
        mOrderId=orderID;
        this.type=type;
    }

    public final int type;
    public interface Res {
        int SUCCESS = 0;
        int FAIL = 1;
        int CANNEL = 2;
    }
}
