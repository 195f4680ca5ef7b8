/*
 * Fills a list of process-stage rows from LiuChengPoJo entries. getCount sizes the list from that
 * data, and getView builds each row: it writes the stage's name and content, then shows or hides
 * the side label and the action button. The button exists only on the first row, and its caption
 * depends on the stage's numeric status string.
 */
package com.jalveren.paiapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalveren.paiapp.R;
import com.jalveren.paiapp.entity.LiuChengPoJo;

import java.util.List;

public class LiuchengAdapter extends BaseAdapter {

    Context context;
    String count;
    List<LiuChengPoJo> liuChengPoJoList;
    LayoutInflater layoutInflater;

    public LiuchengAdapter(Context context, String count, List<LiuChengPoJo> liuChengPoJoList) {
        this.context = context;
        this.count = count;
        this.liuChengPoJoList = liuChengPoJoList;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return liuChengPoJoList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the entry, so callers get an Integer index back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored. Each row therefore
        // starts from the layout's defaults, and the visibility settings below affect only this
        // row.
        View childeView = layoutInflater.inflate(R.layout.liuchen_list_item, null);
        final TextView leftTop = (TextView) childeView.findViewById(R.id.leftTop);
        final TextView leftBottom = (TextView) childeView.findViewById(R.id.leftBottom);
        final TextView rightName = (TextView) childeView.findViewById(R.id.rightName);
        LinearLayout rightImage = (LinearLayout) childeView.findViewById(R.id.rightImage);
        Button rightButtom = (Button) childeView.findViewById(R.id.rightButtom);
        leftTop.setText(liuChengPoJoList.get(position).getLiuChengName());
        leftBottom.setText(liuChengPoJoList.get(position).getLiuChengContent());
        leftTop.setVisibility(View.VISIBLE);
        leftBottom.setVisibility(View.VISIBLE);
        rightButtom.setVisibility(View.VISIBLE);
        // The side label shows only when the second content string is non-empty. An empty string
        // hides it with GONE, so it takes no space.
        if (liuChengPoJoList.get(position).getLiuChengContent2().length()>0){
            rightName.setVisibility(View.VISIBLE);
        }else {
            rightName.setVisibility(View.GONE);
        }
        //只有第一个有按钮
        if (position == 0) {
            rightButtom.setVisibility(View.VISIBLE);
        } else {
            rightButtom.setVisibility(View.GONE);
        }
        //此阶段的状态码
        int status = Integer.parseInt(liuChengPoJoList.get(position).getLiuChengStatus());
        // parseInt throws NumberFormatException if the status string is not a plain integer. For
        // example, status "4" sets the caption to "上传", while "2" and "3" both give "撤销". Any
        // other value, such as "1", keeps the layout's own caption.
        switch (status) {
            case 2:
                rightButtom.setText("撤销");
                break;
            case 3:
                rightButtom.setText("撤销");
                break;
            case 4:
                //上传
                rightButtom.setText("上传");
                break;
            case 5:
                //签收
                rightButtom.setText("签收");
                break;
            default:
                break;
        }
        return childeView;
    }
}
