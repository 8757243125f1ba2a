/*
 * Row of four tag buttons (company, home, school, other) that lets the user pick one address tag.
 * Clicks and setCurrentTag both go through selectTag, which stores the index, restyles all four
 * tags and tells the listener. getCurrentAddressTag reads the chosen tag back from
 * UserAddress.ADDRESS_TYPES, so index i here must match entry i of that array.
 */
package cn.jaldetor.mine.address.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.address.bean.UserAddress;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 用于让用户选择地址标签的控件
 */

public class UserAddressTagLayout extends LinearLayout implements View.OnClickListener{

    /**
     * Every constructor chains to the three-argument one, so initViews runs exactly once however
     * the view is built.
     */
    public UserAddressTagLayout(Context context) {
        this(context,null);
    }

    public UserAddressTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public UserAddressTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after super so getContext is ready; no tag is styled as selected until selectTag
        // first runs, although currentIndex already starts at 0.
        initViews();
    }

    //公司
    private TextView companyTag;
    //家
    private TextView homeTag;
    //学校
    private TextView schoolTag;
    //其他
    private TextView otherTag;
    //当前选中的标签的索引
    private int currentIndex = 0;

    private void initViews(){
        // Inflates with this as the parent, so the tag views become children of this layout and
        // can be looked up from root.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_user_address_tag,this);

        companyTag = (TextView) root.findViewById(R.id.tv_edit_address_tag_company);
        homeTag = (TextView) root.findViewById(R.id.tv_edit_address_tag_home);
        schoolTag = (TextView) root.findViewById(R.id.tv_edit_address_tag_school);
        otherTag = (TextView) root.findViewById(R.id.tv_edit_address_tag_other);

        // This layout handles all four clicks itself and tells them apart by view id in onClick.
        companyTag.setOnClickListener(this);
        homeTag.setOnClickListener(this);
        schoolTag.setOnClickListener(this);
        otherTag.setOnClickListener(this);
    }

    /**
     * 获取地址标签对应的索引，找不到时返回最后一个标签的索引
     * @param addressTag 地址标签
     * @return 标签索引
     */
    public int indexOfTag(String addressTag){
        // Linear search by equals, run on each array entry; the first matching entry wins.
        for (int i = 0, len = UserAddress.ADDRESS_TYPES.length; i < len; i++) {
            if(UserAddress.ADDRESS_TYPES[i].equals(addressTag)){
                return i;
            }
        }
        // Unmatched tags fall back to the last entry; if the array has four entries, an unknown
        // tag yields 3, which selectTag shows as the other tag.
        return UserAddress.ADDRESS_TYPES.length - 1;
    }

    /**
     * 设置当前标签
     * @param addressTag 地址标签
     */
    public void setCurrentTag(String addressTag){
        // Because this goes through selectTag, setting the tag from code also fires the change
        // listener.
        selectTag(indexOfTag(addressTag));
    }

    /**
     * 获取当前标签
     * @return 当前选中的地址标签
     */
    public String getCurrentAddressTag(){
        // Before any selection this returns entry 0, the default value of currentIndex.
        return UserAddress.ADDRESS_TYPES[currentIndex];
    }

    /**
     * 标签选中事件监听
     */
    public interface TagChangedListener {
        /**
         * 标签改变事件
         * @param index 选中的标签索引
         */
        public void onTagChanged(int index);
    }

    /**
     * Optional; selectTag checks for null before calling it.
     */
    private TagChangedListener tagChangedListener;

    public TagChangedListener getTagChangedListener() {
        return tagChangedListener;
    }

    public void setTagChangedListener(TagChangedListener tagChangedListener) {
        this.tagChangedListener = tagChangedListener;
    }

    /**
     * 选择某个标签
     * @param index 选中的标签索引
     */
    private void selectTag(int index){
        // The index is stored before the switch, so a value outside 0 to 3 is still kept but
        // changes no tag's styling.
        currentIndex = index;
        // Each case styles exactly one tag as selected and the other three as unselected, so only
        // one tag looks chosen at a time.
        switch (index){
            case 0:
                setTagSelected(companyTag);
                setTagUnSelected(homeTag);
                setTagUnSelected(schoolTag);
                setTagUnSelected(otherTag);
                break;
            case 1:
                setTagUnSelected(companyTag);
                setTagSelected(homeTag);
                setTagUnSelected(schoolTag);
                setTagUnSelected(otherTag);
                break;
            case 2:
                setTagUnSelected(companyTag);
                setTagUnSelected(homeTag);
                setTagSelected(schoolTag);
                setTagUnSelected(otherTag);
                break;
            case 3:
                setTagUnSelected(companyTag);
                setTagUnSelected(homeTag);
                setTagUnSelected(schoolTag);
                setTagSelected(otherTag);
                break;
        }
        // Fires on every call, including when the same index is chosen again.
        if(tagChangedListener != null){
            tagChangedListener.onTagChanged(index);
        }
    }

    /**
     * 将标签设置为选中状态UI表现
     * @param tagView 标签控件
     */
    private void setTagSelected(TextView tagView){
        // Red rounded background and red text mark the selected tag.
        tagView.setBackgroundResource(R.drawable.shape_corners_4_white_solid_red);
        tagView.setTextColor(getResources().getColor(R.color.red_ff));
    }

    /**
     * 将标签设置为未选中状态UI表现
     * @param tagView 标签控件
     */
    private void setTagUnSelected(TextView tagView){
        // Gray rounded background and gray text mark an unselected tag.
        tagView.setBackgroundResource(R.drawable.shape_corners_4_white_solid_b8);
        tagView.setTextColor(getResources().getColor(R.color.gray_b8));
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The ids map to 0 to 3 in the same order that selectTag and ADDRESS_TYPES use; a click
        // from any other id selects nothing.
        switch (v.getId()){
            case R.id.tv_edit_address_tag_company:
                selectTag(0);
                break;
            case R.id.tv_edit_address_tag_home:
                selectTag(1);
                break;
            case R.id.tv_edit_address_tag_school:
                selectTag(2);
                break;
            case R.id.tv_edit_address_tag_other:
                selectTag(3);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
