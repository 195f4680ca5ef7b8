package com.eltetor.citylist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltetor.citylist.widget.ContactItemComparator;
import com.jalveren.paiapp.R;
import com.jalveren.paiapp.baidu.DBhelper;
import com.jalveren.paiapp.until.Area;

import java.util.ArrayList;
import java.util.Collections;

/** Every city, sorted by pinyin; a tap broadcasts "alipay" with extra "reback" = the city's name. */
public class CityListActivity extends Activity {
	ArrayList<Area> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_list);
		findViewById(R.id.topLeftBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		DBhelper dBhelper = new DBhelper(this);
		cityList = dBhelper.getAllCity();
		dBhelper.close();
		Collections.sort(cityList, new ContactItemComparator());
		ArrayList<String> names = new ArrayList<String>();
		for (Area area : cityList) {
			names.add(area.getDisplayInfo());
		}
		ListView listView = (ListView) findViewById(R.id.cityList);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setAction("alipay");
				intent.putExtra("reback", cityList.get(position).getName());
				sendBroadcast(intent);
				finish();
			}
		});
	}
}
