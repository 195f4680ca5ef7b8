/*
 * Backs an expandable list of insurance options grouped under three fixed headings. The
 * constructor keys the caller's three lists by heading in a map. A group position from 0 to 2
 * resolves to a heading through the group list, then to that heading's list, which drives the
 * child counts, child items and child rows. Group rows take their caption from the groupName array
 * by the same index. Child rows take their right-hand text from mapShort, looked up by the child's
 * own label.
 */
package com.jalveren.paiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalveren.paiapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可折叠的listview的adapter
 */
public class MyExpandableAdapter extends BaseExpandableListAdapter {

    Context context;
    //一级节点的数据
    List<String> group;
    //二级节点的数据
    Map<String, List<String>> map = null;
    //一级节点的名称
    String[] groupName = {"强制险", "基本险", "附加险"};
    //二级节点的名称
    String[] itemName2 = {"车辆损失险", "第三者责任险", "不计免赔特约险"};
    String[] itemName1 = {"交强险＋税"};
    String[] itemName3 = {"玻璃单独破碎险", "车身划痕损失险", "驾驶人座位险", "乘客座位险", "乘客座位险数量", "全车盗抢险", "自燃损失险", "涉水行驶损失险", "车辆停驶损失险", "发动机特别损失险", "车载货物损失险", "新增加设备损失险"};
    /**
     * Maps a child label to the short value shown at the right of its row. Only the six labels
     * tested in getChildView are looked up.
     */
    Map<String, String> mapShort;
    LayoutInflater layoutInflater;

    public MyExpandableAdapter(Context context, List<String> group1, List<String> group2, List<String> group3, Map<String, String> mapShort) {
        this.context = context;
        // The heading order here must match groupName. getGroupView reads captions from that
        // array, while every other method resolves the same position through this list.
        group = new ArrayList<String>();
        group.add("强制险");
        group.add("基本险");
        group.add("附加险");
        this.mapShort = mapShort;
        map = new HashMap<String, List<String>>();
        // The lists are stored as given, not copied, so later changes by the caller change what
        // the adapter reports.
        this.map.put("强制险", group1);
        this.map.put("基本险", group2);
        this.map.put("附加险", group3);
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return group.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String groupKey = group.get(groupPosition);
        // For example, groupPosition 1 gives the key "基本险", and the count is the size of group2 as
        // passed to the constructor.
        return map.get(groupKey).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupKey = group.get(groupPosition);
        return map.get(groupKey).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Only the child position is returned, so ids repeat across groups; hasStableIds below
        // reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        convertView = layoutInflater.inflate(R.layout.group_item, null);
        TextView groupId = (TextView) convertView.findViewById(R.id.groupId);
        groupId.setTextColor(context.getResources().getColor(R.color.deepskyblue));
        groupId.setText(groupName[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childeView = layoutInflater.inflate(R.layout.child_item, null);
        TextView childeLeft = (TextView) childeView.findViewById(R.id.childeLeft);
        TextView childeRight = (TextView) childeView.findViewById(R.id.childeRight);
        final ImageView childeRightImage = (ImageView) childeView.findViewById(R.id.childeRightImage);
        final String groupKey = group.get(groupPosition);
        final String itemKey = map.get(groupKey).get(childPosition);
        childeLeft.setText(itemKey);
        // For these six labels, the literal text is replaced at once by the mapShort value, so the
        // row shows what mapShort holds for the label. Other labels keep the layout's default
        // right-hand text.
        if (itemKey.equals("第三者责任险")) {
            childeRight.setText("50万");
            childeRight.setText(mapShort.get(itemKey));
        } else if (itemKey.equals("玻璃单独破碎险")) {
            childeRight.setText("国产玻璃");
            childeRight.setText(mapShort.get(itemKey));
        } else if (itemKey.equals("驾驶人座位险")) {
            childeRight.setText("5万");
            childeRight.setText(mapShort.get(itemKey));
        } else if (itemKey.equals("乘客座位险")) {
            childeRight.setText("1万");
            childeRight.setText(mapShort.get(itemKey));
        } else if (itemKey.equals("乘客座位险数量")) {
            childeRight.setText("5");
            childeRight.setText(mapShort.get(itemKey));
        } else if (itemKey.equals("车身划痕损失险")) {
            childeRight.setText("5000元");
            childeRight.setText(mapShort.get(itemKey));
        }
        // INVISIBLE hides the icon but keeps its space in the row, and its click listener does
        // nothing.
        childeRightImage.setVisibility(View.INVISIBLE);
        childeRightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return childeView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
