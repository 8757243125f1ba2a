/*
 * Backs an ExpandableListView with a list of question entries. Each entry is a group row that
 * shows the question text and an arrow, and each string in its answer list becomes a child row
 * under it. Rows are recycled through small holder objects kept in each view's tag. Group and
 * child ids are plain positions, and hasStableIds reports false. The constructor keeps the
 * caller's list itself, so later edits to that list only appear after notifyDataSetChanged.
 */
package cn.jaldetor.mine.custom.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaldetor.application.R;
import cn.jaldetor.mine.custom.bean.QuestionInfo;

import java.util.List;

/**
 * desc   : 客服管家问题列表适配器
 */
public class QuestionExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Used as the context for inflating row layouts.
     */
    private Activity activity;
    /**
     * Every entry needs a non-null answer list, because getChildrenCount and getChildView call
     * into it directly.
     */
    private List<QuestionInfo> questions;

    public QuestionExpandableAdapter(Activity activity, List<QuestionInfo> questions){
        this.activity = activity;
        this.questions = questions;
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the entry's answer list, so an entry holding one answer
        // string gets exactly one child row.
        return questions.get(groupPosition).getAnswer().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions; with hasStableIds false, the list does not rely on them to track
        // rows across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // is cached in the tag. Otherwise the tag is cast back, which works because every group
        // view handed back was built here from the same layout.
        if(convertView == null){
            groupHolder = new GroupHolder();
            // With a null root, the layout's own root layout params are not resolved against the
            // parent.
            convertView = View.inflate(activity,R.layout.item_question_title,null);
            groupHolder.titleText = (TextView) convertView.findViewById(R.id.tv_question);
            groupHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.iv_question_show_or_hide);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.titleText.setText(questions.get(groupPosition).getQuestion());
        // The arrow is set on every bind, because a recycled row may still show the image for the
        // other state.
        if(isExpanded){//展开的效果，替换图片
            groupHolder.arrowIcon.setImageResource(R.drawable.ic_custom_question_show);
        }else{
            groupHolder.arrowIcon.setImageResource(R.drawable.ic_custom_question_hide);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        AnswerHolder answerHolder;
        // Child rows use the same recycle-or-inflate pattern as group rows, with their own holder
        // type.
        if(convertView == null){
            answerHolder = new AnswerHolder();
            convertView = View.inflate(activity,R.layout.item_question_answer,null);
            answerHolder.answerText = (TextView) convertView.findViewById(R.id.tv_answer);
            convertView.setTag(answerHolder);
        }else{
            answerHolder = (AnswerHolder) convertView.getTag();
        }
        // The child text is the answer at childPosition in this group's answer list.
        answerHolder.answerText.setText(questions.get(groupPosition).getAnswer().get(childPosition));
        return convertView;
    }

    /**
     * Holders only cache view lookups, so findViewById runs once per inflated row.
     */
    class AnswerHolder{
        TextView answerText;
    }
    class GroupHolder {
        TextView titleText;
        ImageView arrowIcon;
    }
}
