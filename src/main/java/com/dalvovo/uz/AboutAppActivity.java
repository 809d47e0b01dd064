/*
 * Shows the about screen by inflating the about_app layout when the activity is created.
 */
package com.dalvovo.uz;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AboutAppActivity extends AppCompatActivity {
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.about_app);
	}
}
