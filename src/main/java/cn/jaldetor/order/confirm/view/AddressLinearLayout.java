/*
 * A LinearLayout that shows a chosen delivery address. onFinishInflate finds its five child views
 * in the inflated layout. setStyle recolours those views from an AddressStyle of resource ids.
 * setData fills the tag, a joined address line, the consignee name and the phone from a
 * UserAddress. Both setters use the child fields, so they only work after inflation has finished.
 */
package cn.jaldetor.order.confirm.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.bean.UserAddress;

/**
 * 当地址选择之后，需要显示地址信息。
 */
public class AddressLinearLayout extends LinearLayout {

    /**
     * Only this view is null-checked in setStyle, so only the icon may be missing from the layout;
     * the four text views are used without a check.
     */
    private ImageView tagIcon;
    private TextView addressTag;
    private TextView addressDetail;
    private TextView consigneeName;
    private TextView consigneeMobile;

    public AddressLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        tagIcon = (ImageView) findViewById(R.id.iv_tag_icon);
        addressTag = (TextView) findViewById(R.id.tv_address_tag);
        addressDetail = (TextView) findViewById(R.id.tv_address_detail);
        consigneeName = (TextView) findViewById(R.id.tv_consignee_name);
        consigneeMobile = (TextView) findViewById(R.id.tv_consignee_mobile);
    }

    public void setStyle(AddressStyle addressStyle) {
        // A null style leaves the current colours as they are.
        if (addressStyle == null) {
            return;
        }

        Resources resources = getResources();
        if (tagIcon != null) {
            tagIcon.setBackgroundResource(addressStyle.backgroundResId);
        }

        // The tag gets its own colour and the other three texts share textColor; each value is a
        // color resource id resolved through getColor.
        addressTag.setTextColor(resources.getColor(addressStyle.tagTextColor));
        addressDetail.setTextColor(resources.getColor(addressStyle.textColor));
        consigneeName.setTextColor(resources.getColor(addressStyle.textColor));
        consigneeMobile.setTextColor(resources.getColor(addressStyle.textColor));
    }

    public void setData(UserAddress userAddress) {
        // An empty tag leaves whatever text the tag view already had, so a reused view keeps its
        // earlier tag.
        if (!FormatUtils.isEmptyText(userAddress.getRealTag())) {
            addressTag.setText(userAddress.getRealTag());
        }

        // Parts are joined with two spaces and empty ones are skipped: province "A", empty city,
        // area "C", detail "D" give "A  C  D"; an empty province with city "B" gives "  B".
        StringBuilder builder = new StringBuilder();
        if (!FormatUtils.isEmptyText(userAddress.province)) {
            builder.append(userAddress.province);
        }
        if (!FormatUtils.isEmptyText(userAddress.city)) {
            builder.append("  ").append(userAddress.city);
        }
        if (!FormatUtils.isEmptyText(userAddress.area)) {
            builder.append("  ").append(userAddress.area);
        }
        if (!FormatUtils.isEmptyText(userAddress.address_detail)) {
            builder.append("  ").append(userAddress.address_detail);
        }

        addressDetail.setText(builder.toString());

        consigneeName.setText(userAddress.name);
        consigneeMobile.setText(userAddress.phone_number);
    }

    /**
     * Resource ids only: backgroundResId is set as the icon background, and the two colour fields
     * are color resource ids.
     */
    public static class AddressStyle {
        public int backgroundResId;
        public int tagTextColor;
        public int textColor;
    }
}
