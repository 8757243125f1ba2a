/*
 * Empty marker interface that declares no methods.
 */
package cn.jaldetor.mine.address.view;

public interface AddressMarkerView {
}
