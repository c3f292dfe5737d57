/*
 * On click, fills the owner's search field with the item's keyword when a keyword exists and the
 * field is empty or only whitespace.
 */
package net.zalrino.android;

import android.view.View;

class TextFillClickListener implements View.OnClickListener {
	
	final SearchBar owner;
	
	TextFillClickListener(SearchBar owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		if (owner.item.getKeyword() != null && owner.searchField.getText().toString().trim().equals("")) owner.searchField.setText(owner.item.getKeyword());
	}
}
