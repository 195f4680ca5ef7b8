/*
 * Inflates the main page and starts a MainListAsynctask with the activity, the list view and "1".
 * It returns the view without waiting, so the list gets its content later from that task. onAttach
 * and onResume only call through to the superclass.
 */
package com.jalveren.paiapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalveren.paiapp.R;
import com.jalveren.paiapp.adapter.MyExpandableAdapter;
import com.jalveren.paiapp.adapter.MyListViewAdapter;
import com.jalveren.paiapp.asynctask.MainListAsynctask;
import com.jalveren.paiapp.myview.MyExpandListView;
import com.jalveren.paiapp.myview.MyListView;

import java.util.ArrayList;
import java.util.List;

public class MainPageFragment extends Fragment {

    MyExpandableAdapter myExpandableAdapter;
    TextView offerLeft;
    TextView offerRight;
    ImageView imageViewTou;
    TextView openOrClose;
    ListView listView;
    MyListView myListView;
    MyExpandListView myExpandListView;
    RelativeLayout baojia;
    RelativeLayout shoucang;
    MyListViewAdapter myListViewAdapter;
    Context context;
    List<String> group = new ArrayList<>();
    List<List<String>> child = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; passing true would add it a second time.
        View myPageMain = inflater.inflate(R.layout.main_page_main, container, false);
        listView = (ListView) myPageMain.findViewById(R.id.mainPageList);
        // This runs on each onCreateView, so whenever the view is rebuilt, for example when the
        // fragment comes back from the back stack, a new load starts.
        new MainListAsynctask(getActivity(), listView, "1").execute();
        return myPageMain;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
