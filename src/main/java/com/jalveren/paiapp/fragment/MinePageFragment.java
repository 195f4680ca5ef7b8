/*
 * Builds the personal page. onCreateView inflates the layout, labels four rows whose children use
 * the same ids (top2 and bottom1 to bottom3), and wires taps to the pay, personal info, feedback
 * and about screens. The personalIntroduce button takes its text from the "first" preferences, and
 * a tag on it decides whether a tap opens CommitDialog. onResume loads the avatar path from the
 * "userinfo" preferences into personalMainImage through ShowImage.
 */
package com.jalveren.paiapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalveren.paiapp.MyDialog.CommitDialog;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.activity.About;
import com.jalveren.paiapp.activity.FeedBack;
import com.jalveren.paiapp.activity.MyPay;
import com.jalveren.paiapp.activity.PersonalInfo;
import com.jalveren.paiapp.asynctask.ShowImage;

/**
 * 我的页面.
 */

public class MinePageFragment extends Fragment {
    SharedPreferences sharedPreferences;
    TextView topText1;
    TextView topText2;
    TextView bottomText1;
    TextView bottomText2;
    TextView bottomText3;
    ImageView topImageL2;
    ImageView bottomImageL1;
    ImageView bottomImageL2;
    ImageView bottomImageL3;
    ImageView topImageR2;
    ImageView bottomImageR1;
    ImageView bottomImageR2;
    ImageView bottomImageR3;
    ImageView personalMainImage;
    RelativeLayout top2;
    RelativeLayout bottom1;
    RelativeLayout bottom2;
    RelativeLayout bottom3;
    RelativeLayout relativeLayout6;
    ImageView touxiangR;
    Button personalIntroduce;

    @Override
    public void onResume() {
        super.onResume();
        // Uses the "userinfo" file, not the "first" file read in onCreateView. A missing touxiang
        // key gives an empty string, which is still passed to ShowImage.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String touxiangImage = sharedPreferences.getString("touxiang", "");
        // Runs on every resume rather than once, so an avatar changed on another screen appears
        // when this page comes back. personalMainImage must already be set by onCreateView, which
        // the lifecycle runs first.
        new ShowImage(getActivity(), personalMainImage, touxiangImage).execute("");
    }

    @Nullable

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainPageMine = inflater.inflate(R.layout.main_page_mine, container, false);
        top2 = (RelativeLayout) mainPageMine.findViewById(R.id.top2);
        bottom1 = (RelativeLayout) mainPageMine.findViewById(R.id.bottom1);
        bottom2 = (RelativeLayout) mainPageMine.findViewById(R.id.bottom2);
        bottom3 = (RelativeLayout) mainPageMine.findViewById(R.id.bottom3);
        personalIntroduce = (Button) mainPageMine.findViewById(R.id.personalIntroduce);
        // A missing userCard key leaves the button with an empty label.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("first", Context.MODE_PRIVATE);
        personalIntroduce.setText("" + sharedPreferences.getString("userCard", ""));
        // The tag becomes "true" only when the label matches none of the four listed texts, and
        // only then does a tap open CommitDialog. Example: a missing userCard gives "", which
        // matches none, so the tag is "true". A stored "认证审核中" matches the fourth text and gives
        // "false", so taps do nothing.
        if (!personalIntroduce.getText().equals("投保个人认证")
                && !personalIntroduce.getText().equals("保险公司认证")
                && !personalIntroduce.getText().equals("保险代理认证")
                && !personalIntroduce.getText().equals("认证审核中")) {
            personalIntroduce.setTag("true");
        } else {
            personalIntroduce.setTag("false");
        }
        personalIntroduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set once when the view is created; a later change of the label text
                // does not update it.
                if (v.getTag().equals("true")) {
                    //display a dialog
                    CommitDialog.show(getActivity());
                }
            }
        });
        // This must be assigned here before onResume uses it, because the avatar image is loaded
        // there, not here.
        personalMainImage = (ImageView) mainPageMine.findViewById(R.id.personalMainImage);
        // Each row contains children with the same ids (personalMineLeft, personalMineRight,
        // personalMineText), so lookups go through the row view. Searching from mainPageMine would
        // return the same first match for every row.
        topImageL2 = (ImageView) top2.findViewById(R.id.personalMineLeft);
        topImageL2.setBackgroundResource(R.drawable.alipay);
        bottomImageL1 = (ImageView) bottom1.findViewById(R.id.personalMineLeft);
        bottomImageL1.setBackgroundResource(R.drawable.share);
        bottomImageL2 = (ImageView) bottom2.findViewById(R.id.personalMineLeft);
        bottomImageL2.setBackgroundResource(R.drawable.feedback);
        bottomImageL3 = (ImageView) bottom3.findViewById(R.id.personalMineLeft);
        bottomImageL3.setBackgroundResource(R.drawable.about);

        topImageR2 = (ImageView) top2.findViewById(R.id.personalMineRight);
        topImageR2.setBackgroundResource(R.drawable.right);
        bottomImageR1 = (ImageView) bottom1.findViewById(R.id.personalMineRight);
        bottomImageR1.setBackgroundResource(R.drawable.right);
        bottomImageR2 = (ImageView) bottom2.findViewById(R.id.personalMineRight);
        bottomImageR2.setBackgroundResource(R.drawable.right);
        bottomImageR3 = (ImageView) bottom3.findViewById(R.id.personalMineRight);
        bottomImageR3.setBackgroundResource(R.drawable.right);

        topText2 = (TextView) top2.findViewById(R.id.personalMineText);
        topText2.setText("我的支付宝");
        top2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyPay.class);
                startActivity(intent);
            }
        });

        bottomText1 = (TextView) bottom1.findViewById(R.id.personalMineText);
        bottomText1.setText("我的分享");
        bottomText2 = (TextView) bottom2.findViewById(R.id.personalMineText);
        bottomText2.setText("意见反馈");
        bottomText3 = (TextView) bottom3.findViewById(R.id.personalMineText);
        bottomText3.setText("关于");
        touxiangR = (ImageView) mainPageMine.findViewById(R.id.touxiangR);
        touxiangR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PersonalInfo.class);
                getActivity().startActivity(intent);
            }
        });
        // The avatar and touxiangR share one action: both open PersonalInfo.
        personalMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), PersonalInfo.class);
                getActivity().startActivity(intent);
            }
        });
        bottom2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), FeedBack.class);
                getActivity().startActivity(intent);
            }
        });
        bottom3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), About.class);
                getActivity().startActivity(intent);
            }
        });
        bottom1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The view is returned with labels and drawables set and click handlers attached, while
        // the avatar image waits for onResume.
        return mainPageMine;
    }


}
