package net.zalrino.android;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

// The search box of the ad details dialog
class SearchBar extends LinearLayout {
	SearchItem item;
	EditText searchField;
	String url;
	String searchId;

	SearchBar(Context context) {
		super(context);
		searchField = new EditText(context);
		searchField.setOnClickListener(new TextFillClickListener(this));
		Button button = new Button(context);
		button.setText("搜索");
		button.setOnClickListener(new UrlClickListener(this));
		addView(searchField, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	void bindItem(SearchItem item) {
		this.item = item;
		this.url = item.getUrl();
		this.searchId = item.getSearchId();
		searchField.setHint(item.getTitle());
	}
}
