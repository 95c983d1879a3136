/*
 * Shows a page of more apps in a WebView, with a close button that finishes the activity and
 * switches its background between normal and pressed drawables while it is touched. On destroy,
 * the web view's cache is cleared.
 */
package com.bralatix.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.melrinia.zombie.R;

public class MoreApp extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
		setContentView(R.layout.more_app);
		ImageButton button = findViewById(R.id.more_app_close);
		// The close button is optional in the layout; without it, only the web view is set up.
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});

			button.setBackgroundResource(R.drawable.more_app_close);
			button.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					System.out.println("event: " + event.getAction());
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						v.setBackgroundResource(R.drawable.more_app_close_down);
					} else if (event.getAction() == MotionEvent.ACTION_UP) {
						v.setBackgroundResource(R.drawable.more_app_close);
					}
					// Returning false lets the click listener still receive the tap after the
					// background swap.
					return false;
				}
			});
		}
		
			view = findViewById(R.id.wv1);
			view.loadUrl("http://www.studio-one.example/app/pub/index.html");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	WebView view = null;
	
	@Override
	protected void onDestroy() {
		try{
			// Passing true also clears the cache files on disk, not only the in-memory cache.
			if (view != null)
				view.clearCache(true);
		}catch(Exception e){
			e.printStackTrace();
		}
		super.onDestroy();
	}
}
