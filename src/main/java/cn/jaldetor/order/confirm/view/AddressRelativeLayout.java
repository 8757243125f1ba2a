/*
 * Shows one user address in a layout whose child views are looked up once inflation finishes.
 * setStyle recolours those views from an AddressStyle, and setData fills them from a UserAddress,
 * so both are meant for use after inflation.
 */
package cn.jaldetor.order.confirm.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jaldetor.util.FormatUtils;
import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.bean.UserAddress;

public class AddressRelativeLayout extends RelativeLayout {

	public AddressRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// setStyle null-checks only the icon. The text views are used without such a check.
		mtagIcon = (ImageView) findViewById(R.id.iv_tag_icon);
		mtvAddressTag = (TextView) findViewById(R.id.tv_address_tag);
		mtvAddress = (TextView) findViewById(R.id.tv_address_detail);
		mtvName = (TextView) findViewById(R.id.tv_consignee_name);
		mtvPhone = (TextView) findViewById(R.id.tv_consignee_mobile);
	}

	private TextView mtvAddressTag;
	private TextView mtvAddress;
	private TextView mtvName;
	private TextView mtvPhone;
	private ImageView mtagIcon;

	/**
	 * A null style leaves the current colours as they are. The tag gets the primary colour and the
	 * other three texts get the secondary one.
	 */
	public void setStyle(AddressStyle style) {
		if (style != null) {
			Resources resources = getResources();

			if (mtagIcon != null) {
				mtagIcon.setBackgroundResource(style.backgroundRes);
			}
			mtvAddressTag.setTextColor(resources.getColor(style.primaryColor));
			mtvAddress.setTextColor(resources.getColor(style.secondaryColor));
			mtvName.setTextColor(resources.getColor(style.secondaryColor));
			mtvPhone.setTextColor(resources.getColor(style.secondaryColor));
		}
	}

	public void setData(UserAddress address) {
		// An empty tag keeps whatever tag text was shown before.
		if (!FormatUtils.isEmptyText(address.getRealTag())) {
			mtvAddressTag.setText(address.getRealTag());
		}
		StringBuilder sb = new StringBuilder();
		// Non-empty parts are joined with two spaces, e.g. province "A", empty city, area "B",
		// detail "C" gives "A  B  C".
		if (!FormatUtils.isEmptyText(address.province)) {
			sb.append(address.province);
		}
		if (!FormatUtils.isEmptyText(address.city)) {
			sb.append("  ").append(address.city);
		}
		if (!FormatUtils.isEmptyText(address.area)) {
			sb.append("  ").append(address.area);
		}
		if (!FormatUtils.isEmptyText(address.address_detail)) {
			sb.append("  ").append(address.address_detail);
		}

		mtvAddress.setText(sb.toString());
		mtvName.setText(address.name);
		mtvPhone.setText(address.phone_number);
	}

	/**
	 * Holds resource ids, which setStyle resolves through getResources().
	 */
	public static class AddressStyle {
		public int backgroundRes;
		public int primaryColor;
		public int secondaryColor;
	}

}
