/*
 * Enum constants carry fixed integer codes read through getCode; there is no lookup from a code
 * back to its constant.
 */
package cn.jaldetor.order.constants;

/**
 * 全国购状态枚举类
 * <p>
 * type=-1：没有全国购标签
 * type=0：非全国购商品
 * type=1：全国购商品
 */
public enum NationWideBuyType {
    NONE(-1),
    NORMAL(0),
    NATION_WIDE(1);

    int code;

    NationWideBuyType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
