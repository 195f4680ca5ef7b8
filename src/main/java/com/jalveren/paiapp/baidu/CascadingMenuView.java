package com.jalveren.paiapp.baidu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jalveren.paiapp.myinterface.CascadingMenuViewOnSelectListener;
import com.jalveren.paiapp.until.Area;

import java.util.ArrayList;

/**
 * Two columns: the given provinces on the left, the tapped province's cities on the right.
 * Tapping a city hands it to the listener.
 */
public class CascadingMenuView extends LinearLayout {
	private ArrayList<Area> provinces;
	private ArrayList<Area> cities = new ArrayList<Area>();
	private ListView provinceList, cityList;
	private CascadingMenuViewOnSelectListener listener;

	public CascadingMenuView(final Context context, ArrayList<Area> areas) {
		super(context);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
		provinces = areas != null ? areas : new ArrayList<Area>();
		provinceList = new ListView(context);
		cityList = new ListView(context);
		addView(provinceList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		addView(cityList, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		provinceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		provinceList.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_activated_1, names(provinces)));
		provinceList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DBhelper dBhelper = new DBhelper(context);
				cities = dBhelper.getCity(provinces.get(position).getCode());
				dBhelper.close();
				cityList.setAdapter(new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, names(cities)));
			}
		});
		cityList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.getValue(cities.get(position));
				}
			}
		});
	}

	public void setCascadingMenuViewOnSelectListener(CascadingMenuViewOnSelectListener listener) {
		this.listener = listener;
	}

	private static ArrayList<String> names(ArrayList<Area> areas) {
		ArrayList<String> names = new ArrayList<String>();
		for (Area area : areas) {
			names.add(area.getName());
		}
		return names;
	}
}
