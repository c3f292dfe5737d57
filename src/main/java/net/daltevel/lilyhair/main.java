package net.daltevel.lilyhair;

import android.app.Activity;
import android.os.Bundle;

public class main extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}
}
