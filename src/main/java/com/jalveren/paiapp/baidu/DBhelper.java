package com.jalveren.paiapp.baidu;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.jalveren.paiapp.until.Area;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Provinces and cities, loaded once from assets/area.txt (lines "code,name,pinyin,parentCode";
 * provinces have parent 0, lines starting with # are skipped).
 */
public class DBhelper extends SQLiteOpenHelper {
	private Context context;

	public DBhelper(Context context) {
		super(context, "area.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE area (code TEXT PRIMARY KEY, name TEXT, pinyin TEXT, parent TEXT)");
		SQLiteStatement insert = db.compileStatement("INSERT INTO area (code, name, pinyin, parent) VALUES (?, ?, ?, ?)");
		BufferedReader reader = null;
		db.beginTransaction();
		try {
			reader = new BufferedReader(new InputStreamReader(context.getAssets().open("area.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.trim().split(",");
				if (line.startsWith("#") || fields.length < 4) {
					continue;
				}
				for (int i = 0; i < 4; i++) {
					insert.bindString(i + 1, fields[i].trim());
				}
				insert.executeInsert();
			}
			db.setTransactionSuccessful();
		} catch (IOException e) {
			// Rolled back: the table stays empty rather than half filled.
			e.printStackTrace();
		} finally {
			db.endTransaction();
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS area");
		onCreate(db);
	}

	/** Every province (parent 0), in code order. */
	public ArrayList<Area> getProvince() {
		return query("parent = ?", new String[]{"0"});
	}

	/** The cities of the province with this code, in code order. */
	public ArrayList<Area> getCity(String provinceCode) {
		return query("parent = ?", new String[]{provinceCode});
	}

	/** Every city of every province, in code order. */
	public ArrayList<Area> getAllCity() {
		return query("parent <> ?", new String[]{"0"});
	}

	private ArrayList<Area> query(String selection, String[] args) {
		ArrayList<Area> list = new ArrayList<Area>();
		Cursor cursor = getReadableDatabase().query("area", new String[]{"code", "name", "pinyin"},
				selection, args, null, null, "code");
		try {
			while (cursor.moveToNext()) {
				list.add(new Area(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
