package com.jalveren.paiapp.until;

import com.eltetor.citylist.widget.ContactItemInterface;

/** A province or city (GB/T 2260 code); provinces have parent "0". */
public class Area implements ContactItemInterface {
	private String code, name, pinyin, parent;

	public Area(String code, String name, String pinyin, String parent) {
		this.code = code;
		this.name = name;
		this.pinyin = pinyin;
		this.parent = parent;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getParent() {
		return parent;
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
