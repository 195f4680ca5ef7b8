/*
 * An Area holds a place's code, name and pinyin, set once in the constructor and never changed;
 * getItemForIndex hands the list widget the pinyin and getDisplayInfo hands it the name.
 */
package com.jalveren.paiapp.until;

import com.eltetor.citylist.widget.ContactItemInterface;

/** A province or city (GB/T 2260 code), indexed by its pinyin. */
public class Area implements ContactItemInterface {
	private String code, name, pinyin;

	public Area(String code, String name, String pinyin) {
		this.code = code;
		this.name = name;
		this.pinyin = pinyin;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String getItemForIndex() {
		return pinyin;
	}

	@Override
	public String getDisplayInfo() {
		return name;
	}
}
