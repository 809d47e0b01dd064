/*
 * Shows a set of named daily times for a chosen region, a tap counter and display settings, each
 * on its own tab layout; a tab button shows its layout and dims the other three buttons. onCreate
 * binds views and listeners in initialize, then initializeLogic seeds a default region, builds the
 * region list from embedded JSON, restores the clock style and starts two repeating tasks on one
 * shared Timer: a clock and date refresh every second and a connectivity poll every 500 ms whose
 * success calls _get_times. _get_times requests the times for the region id held in the
 * location_data preferences, and the response listener writes each time into its TextView. Picking
 * a list row stores the new id and name, redraws the list and fetches again; the counter keeps its
 * count only in memory.
 */
package com.dalvovo.uz;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.Vibrator;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AnalogClock;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
	
	/**
	 * Single background thread shared by the clock task, the connectivity poll and the counter
	 * rotation task; anything these tasks do to views must go through runOnUiThread, and onDestroy
	 * cancels the timer, which stops every task scheduled on it at once.
	 */
	private Timer _timer = new Timer();
	
	/**
	 * Every view field below is bound by findViewById in initialize and is null until that runs,
	 * so no listener or timer task may touch them earlier.
	 */
	private LinearLayout main;
	private LinearLayout internet_status;
	private LinearLayout home_layout;
	private TextView textview29;
	private LinearLayout linear1;
	private LinearLayout tabs;
	private LinearLayout bottom_navigation_layout;
	private TextView textview1;
	private ImageView imageview1;
	private LinearLayout tab_home;
	private LinearLayout tab_locations;
	private LinearLayout tab_tasbeh;
	private LinearLayout tab_settings;
	private ScrollView vscroll1;
	private LinearLayout linear3;
	private LinearLayout header;
	private TextView location_home_text;
	private LinearLayout linear15;
	private LinearLayout linear8;
	private LinearLayout linear9;
	private LinearLayout linear10;
	private LinearLayout linear11;
	private LinearLayout linear12;
	private LinearLayout linear33;
	private LinearLayout linear4;
	private TextView header_clock;
	private AnalogClock header_analog_clock;
	private LinearLayout linear32;
	private LinearLayout linear6;
	private LinearLayout linear7;
	private ImageView header_location_icon;
	private TextView header_location_text;
	private ImageView header_calendar_icon;
	private TextView header_calendar_text;
	private ImageView imageview8;
	private TextView textview16;
	private TextView bomdod;
	private ImageView imageview9;
	private TextView textview17;
	private TextView peshin;
	private ImageView imageview10;
	private TextView textview18;
	private TextView asr;
	private ImageView imageview11;
	private TextView textview19;
	private TextView shom;
	private ImageView imageview12;
	private TextView textview20;
	private TextView xufton;
	private TextView textview9;
	private LinearLayout linear31;
	private ListView locations_list;
	private LinearLayout linear13;
	private TextView textview21;
	private LinearLayout linear14;
	private ImageView imageview13;
	private ImageView imageview14;
	private ImageView imageview15;
	private ImageView bg_frame;
	private ImageView counter;
	private ScrollView vscroll2;
	private LinearLayout linear16;
	private LinearLayout settings_header;
	private LinearLayout linear18;
	private LinearLayout setting_clock_tools;
	private LinearLayout linear19;
	private LinearLayout linear20;
	private LinearLayout linear21;
	private ImageView imageview16;
	private TextView textview22;
	private ImageView imageview17;
	private LinearLayout linear22;
	private ImageView imageview21;
	private TextView textview27;
	private TextView textview23;
	private LinearLayout setting_digital_clock;
	private LinearLayout setting_analog_clock;
	private ImageView imageview22;
	private TextView textview34;
	private ImageView imageview24;
	private ImageView imageview23;
	private TextView textview35;
	private ImageView imageview25;
	private ImageView imageview18;
	private LinearLayout linear27;
	private TextView textview24;
	private TextView textview30;
	private ImageView imageview19;
	private LinearLayout linear28;
	private TextView textview25;
	private TextView textview32;
	private ImageView imageview20;
	private LinearLayout linear30;
	private TextView textview26;
	private TextView textview33;
	private LinearLayout home;
	private LinearLayout locations;
	private LinearLayout tasbeh;
	private LinearLayout settings;
	private ImageView imageview2;
	private TextView textview3;
	private ImageView imageview3;
	private TextView textview4;
	private ImageView imageview4;
	private TextView textview5;
	private ImageView imageview5;
	private TextView textview6;
	
	/**
	 * Preference files in use: location_data holds key data (region id as a string) and key name
	 * (display name); clock_view holds key data as "digital" or "analog"; start_up is only read in
	 * initializeLogic.
	 */
	private SharedPreferences start_up;
	private SharedPreferences location_data;
	private AlertDialog.Builder dialog;
	/**
	 * get_api and net_checker are separate request objects, each paired with its own listener
	 * built at the end of initialize, and tagged "A" and "G" when a request starts.
	 */
	private RequestNetwork get_api;
	private Vibrator tasbeh_count_vibrate;
	private RequestNetwork net_checker;
	private SharedPreferences clock_view;
	
	private TimerTask time;
	private TimerTask clock_setting_opening;
	private TimerTask net_check;
	private TimerTask tasbeh_rotation;
	/**
	 * Latest parsed times response, replaced wholesale on each successful fetch; the response
	 * listener turns a failed parse into an empty map, so later containsKey checks always have a
	 * map to work on.
	 */
	private HashMap<String, Object> times = new HashMap<>();
	/**
	 * Tap count held as a double and shown cast to long, so after three taps the label reads "3"
	 * rather than "3.0"; it lives only in this instance and starts again at zero when the activity
	 * is recreated.
	 */
	private double tasbeh_number = 0;
	/**
	 * Both counter feedback flags are set to true in initializeLogic, and the volume and vibrate
	 * icons toggle them.
	 */
	private boolean tasbeh_volume = false;
	private boolean tasbeh_vibrate = false;
	/**
	 * Asset path built by _changeActivityFont and read by overrideFonts, so it must be set before
	 * overrideFonts runs.
	 */
	private String fontName = "";
	private String typeface = "";
	/**
	 * Mirrors whether setting_clock_tools is shown; starts false to match _other_settings, which
	 * hides that panel at start-up.
	 */
	private boolean clock_tools_open = false;
	private boolean internet_checker = false;
	private MediaPlayer tasbeh_count_sound;
	/**
	 * Region rows parsed from embedded JSON, each a map with region_id and region_name; Gson reads
	 * the untyped number as a Double, so code that compares ids turns 43.0 into "43" by removing
	 * ".0".
	 */
	private ArrayList<HashMap<String, Object>> location_map = new ArrayList<>();
	private ArrayList<String> vibrate_ms_spinner = new ArrayList<>();
	private Calendar calendar = Calendar.getInstance();
	private Intent on_board = new Intent();
	private Calendar clock = Calendar.getInstance();
	private Calendar time_upping = Calendar.getInstance();
	/**
	 * One animator reused for every open and close of the clock tools arrow; each start runs from
	 * the arrow's current rotation to the single target value given.
	 */
	private ObjectAnimator animator = new ObjectAnimator();
	private ObjectAnimator fade_animator = new ObjectAnimator();
	private Intent telegram = new Intent();
	private Intent about_intent = new Intent();
	
	private RequestNetwork.RequestListener _get_api_request_listener;
	private RequestNetwork.RequestListener _net_checker_request_listener;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.main);
		initialize(_savedInstanceState);
		initializeLogic();
	}
	
	/**
	 * Binds every view and preference file, then attaches all click handlers and builds the two
	 * network listeners; nothing here starts a request or a timer.
	 */
	private void initialize(Bundle _savedInstanceState) {
		main = findViewById(R.id.main);
		internet_status = findViewById(R.id.internet_status);
		home_layout = findViewById(R.id.home_layout);
		textview29 = findViewById(R.id.textview29);
		linear1 = findViewById(R.id.linear1);
		tabs = findViewById(R.id.tabs);
		bottom_navigation_layout = findViewById(R.id.bottom_navigation_layout);
		textview1 = findViewById(R.id.textview1);
		imageview1 = findViewById(R.id.imageview1);
		tab_home = findViewById(R.id.tab_home);
		tab_locations = findViewById(R.id.tab_locations);
		tab_tasbeh = findViewById(R.id.tab_tasbeh);
		tab_settings = findViewById(R.id.tab_settings);
		vscroll1 = findViewById(R.id.vscroll1);
		linear3 = findViewById(R.id.linear3);
		header = findViewById(R.id.header);
		location_home_text = findViewById(R.id.location_home_text);
		linear15 = findViewById(R.id.linear15);
		linear8 = findViewById(R.id.linear8);
		linear9 = findViewById(R.id.linear9);
		linear10 = findViewById(R.id.linear10);
		linear11 = findViewById(R.id.linear11);
		linear12 = findViewById(R.id.linear12);
		linear33 = findViewById(R.id.linear33);
		linear4 = findViewById(R.id.linear4);
		header_clock = findViewById(R.id.header_clock);
		header_analog_clock = findViewById(R.id.header_analog_clock);
		linear32 = findViewById(R.id.linear32);
		linear6 = findViewById(R.id.linear6);
		linear7 = findViewById(R.id.linear7);
		header_location_icon = findViewById(R.id.header_location_icon);
		header_location_text = findViewById(R.id.header_location_text);
		header_calendar_icon = findViewById(R.id.header_calendar_icon);
		header_calendar_text = findViewById(R.id.header_calendar_text);
		imageview8 = findViewById(R.id.imageview8);
		textview16 = findViewById(R.id.textview16);
		bomdod = findViewById(R.id.bomdod);
		imageview9 = findViewById(R.id.imageview9);
		textview17 = findViewById(R.id.textview17);
		peshin = findViewById(R.id.peshin);
		imageview10 = findViewById(R.id.imageview10);
		textview18 = findViewById(R.id.textview18);
		asr = findViewById(R.id.asr);
		imageview11 = findViewById(R.id.imageview11);
		textview19 = findViewById(R.id.textview19);
		shom = findViewById(R.id.shom);
		imageview12 = findViewById(R.id.imageview12);
		textview20 = findViewById(R.id.textview20);
		xufton = findViewById(R.id.xufton);
		textview9 = findViewById(R.id.textview9);
		linear31 = findViewById(R.id.linear31);
		locations_list = findViewById(R.id.locations_list);
		linear13 = findViewById(R.id.linear13);
		textview21 = findViewById(R.id.textview21);
		linear14 = findViewById(R.id.linear14);
		imageview13 = findViewById(R.id.imageview13);
		imageview14 = findViewById(R.id.imageview14);
		imageview15 = findViewById(R.id.imageview15);
		bg_frame = findViewById(R.id.bg_frame);
		counter = findViewById(R.id.counter);
		vscroll2 = findViewById(R.id.vscroll2);
		linear16 = findViewById(R.id.linear16);
		settings_header = findViewById(R.id.settings_header);
		linear18 = findViewById(R.id.linear18);
		setting_clock_tools = findViewById(R.id.setting_clock_tools);
		linear19 = findViewById(R.id.linear19);
		linear20 = findViewById(R.id.linear20);
		linear21 = findViewById(R.id.linear21);
		imageview16 = findViewById(R.id.imageview16);
		textview22 = findViewById(R.id.textview22);
		imageview17 = findViewById(R.id.imageview17);
		linear22 = findViewById(R.id.linear22);
		imageview21 = findViewById(R.id.imageview21);
		textview27 = findViewById(R.id.textview27);
		textview23 = findViewById(R.id.textview23);
		setting_digital_clock = findViewById(R.id.setting_digital_clock);
		setting_analog_clock = findViewById(R.id.setting_analog_clock);
		imageview22 = findViewById(R.id.imageview22);
		textview34 = findViewById(R.id.textview34);
		imageview24 = findViewById(R.id.imageview24);
		imageview23 = findViewById(R.id.imageview23);
		textview35 = findViewById(R.id.textview35);
		imageview25 = findViewById(R.id.imageview25);
		imageview18 = findViewById(R.id.imageview18);
		linear27 = findViewById(R.id.linear27);
		textview24 = findViewById(R.id.textview24);
		textview30 = findViewById(R.id.textview30);
		imageview19 = findViewById(R.id.imageview19);
		linear28 = findViewById(R.id.linear28);
		textview25 = findViewById(R.id.textview25);
		textview32 = findViewById(R.id.textview32);
		imageview20 = findViewById(R.id.imageview20);
		linear30 = findViewById(R.id.linear30);
		textview26 = findViewById(R.id.textview26);
		textview33 = findViewById(R.id.textview33);
		home = findViewById(R.id.home);
		locations = findViewById(R.id.locations);
		tasbeh = findViewById(R.id.tasbeh);
		settings = findViewById(R.id.settings);
		imageview2 = findViewById(R.id.imageview2);
		textview3 = findViewById(R.id.textview3);
		imageview3 = findViewById(R.id.imageview3);
		textview4 = findViewById(R.id.textview4);
		imageview4 = findViewById(R.id.imageview4);
		textview5 = findViewById(R.id.textview5);
		imageview5 = findViewById(R.id.imageview5);
		textview6 = findViewById(R.id.textview6);
		start_up = getSharedPreferences("start_up", Context.MODE_PRIVATE);
		location_data = getSharedPreferences("location_data", Context.MODE_PRIVATE);
		dialog = new AlertDialog.Builder(this);
		get_api = new RequestNetwork(this);
		tasbeh_count_vibrate = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		net_checker = new RequestNetwork(this);
		clock_view = getSharedPreferences("clock_view", Context.MODE_PRIVATE);
		
		imageview1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View _view) {
				
				// The bottom sheet menu is built and styled afresh on each tap, so its four
				// buttons always act on a new dialog instance.
				final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity.this);
				View bottomSheetView = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
				bottomSheetDialog.setContentView(bottomSheetView);
				// Making the sheet's own container transparent lets the rounded corners of bg show
				// instead of the container's default rectangular background.
				View bottomSheetInternal = bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
				bottomSheetInternal.setBackgroundResource(android.R.color.transparent);
				
				TextView t1 = bottomSheetView.findViewById(R.id.t1);
				TextView t2 = bottomSheetView.findViewById(R.id.t2);
				TextView t3 = bottomSheetView.findViewById(R.id.t3);
				TextView t4 = bottomSheetView.findViewById(R.id.t4);
				ImageView i1 = bottomSheetView.findViewById(R.id.i1);
				ImageView i2 = bottomSheetView.findViewById(R.id.i2);
				ImageView i3 = bottomSheetView.findViewById(R.id.i3);
				ImageView i4 = bottomSheetView.findViewById(R.id.i4);
				LinearLayout bg = bottomSheetView.findViewById(R.id.bg);
				LinearLayout b1 = bottomSheetView.findViewById(R.id.b1);
				LinearLayout b2 = bottomSheetView.findViewById(R.id.b2);
				LinearLayout b3 = bottomSheetView.findViewById(R.id.b3);
				LinearLayout b4 = bottomSheetView.findViewById(R.id.b4);
				LinearLayout lin = bottomSheetView.findViewById(R.id.lin);
				
				GradientDrawable bg_G_L = new GradientDrawable();
				// Density is truncated to an int before scaling, so at a density of 2.75 the
				// factor is 2 and the 19 corner value becomes 38 px; the radii array is in pairs
				// for top-left, top-right, bottom-right and bottom-left, so only the top two
				// corners are rounded.
				int bg_density = (int) getApplicationContext().getResources().getDisplayMetrics().density;
				bg_G_L.setColor(0xFFFFFFFF);
				bg_G_L.setCornerRadii(new float[]{bg_density*19, bg_density*19, bg_density*19, bg_density*19, bg_density*0, bg_density*0, bg_density*0, bg_density*0});
				bg.setElevation(bg_density*5);bg.setBackground(bg_G_L);
				t1.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/google_font.ttf"), Typeface.NORMAL);
				t2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/google_font.ttf"), Typeface.NORMAL);
				t3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/google_font.ttf"), Typeface.NORMAL);
				t4.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/google_font.ttf"), Typeface.NORMAL);
				// The anonymous subclass adds getIns to set radius and color in one expression and
				// return the drawable; a radius of 100 px gives lin fully rounded ends.
				lin.setBackground(new GradientDrawable(){ 
				public GradientDrawable getIns(int a, int b) { 
					this.setCornerRadius(a); 
					this.setColor(b); 
					return this; 
						} 
				}.getIns(100, 0xFF4CAF50));
				
				b1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						bottomSheetDialog.dismiss();
						
					}
				});
				b2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						bottomSheetDialog.dismiss();
						shareApplication();
						
					}
				});
				b3.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						bottomSheetDialog.dismiss();
						// finishAffinity closes this activity together with the activities below
						// it in the task that share its affinity.
						finishAffinity();
						
					}
				});
				b4.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						bottomSheetDialog.dismiss();
						about_intent.setClass(getApplicationContext(), AboutAppActivity.class);
						startActivity(about_intent);
						
					}
				});
				
				bottomSheetDialog.setCancelable(true);
				bottomSheetDialog.show();
			}
		});
		
		// The shared dialog builder is fully reconfigured on every row click, and _position is
		// final so the confirm callback acts on the row that was clicked.
		locations_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> _param1, View _param2, final int _position, long _param4) {
				dialog.setIcon(R.drawable.location_geen);
				dialog.setTitle(location_map.get(_position).get("region_name").toString());
				dialog.setMessage("Hududni tanlaysizmi?");
				dialog.setPositiveButton("Ha", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						// commit writes synchronously, so the new id is in place when _get_times
						// reads it a few lines down; a region_id of 27.0 is stored as "27".
						location_data.edit().putString("data", location_map.get(_position).get("region_id").toString().replace(".0", "")).commit();
						location_data.edit().putString("name", location_map.get(_position).get("region_name").toString()).commit();
						// A fresh adapter makes every row recompute its check mark against the id
						// just stored, moving the mark to the chosen row.
						locations_list.setAdapter(new Locations_listAdapter(location_map));
						((BaseAdapter)locations_list.getAdapter()).notifyDataSetChanged();
						_get_times();
						
					}
				});
				dialog.setNegativeButton("Yo'q", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dialog.create().show();
			}
		});
		
		textview21.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				// Returning true consumes the long press on the count label, so it triggers
				// nothing further.
				return true;
			}
		});
		
		imageview13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Resets both the stored count and its label, so the next tap shows 1.
				tasbeh_number = 0;
				textview21.setText("0");
			}
		});
		
		imageview14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Flips the sound flag and swaps the icon so the icon always shows the state the
				// next counter tap will use.
				if (tasbeh_volume) {
					tasbeh_volume = false;
					imageview14.setImageResource(R.drawable.volume_off);
				}
				else {
					tasbeh_volume = true;
					imageview14.setImageResource(R.drawable.volume_on);
				}
			}
		});
		
		imageview15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Flips the vibrate flag with its icon, in the same way as the sound toggle above.
				if (tasbeh_vibrate) {
					tasbeh_vibrate = false;
					imageview15.setImageResource(R.drawable.vibrate_off);
				}
				else {
					tasbeh_vibrate = true;
					imageview15.setImageResource(R.drawable.vibrate);
				}
			}
		});
		
		counter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Each tap rotates the bead image by 1 degree now and 1 more degree 60 ms later,
				// so every tap turns it 2 degrees and 180 taps make a full turn.
				tasbeh_number++;
				textview21.setText(String.valueOf((long) tasbeh_number));
				bg_frame.setRotation(bg_frame.getRotation() + 1);
				// A new TimerTask is needed on every tap because a TimerTask can be scheduled only
				// once.
				tasbeh_rotation = new TimerTask() {
					@Override
					public void run() {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								bg_frame.setRotation(bg_frame.getRotation() + 1);
							}
						});
					}
				};
				_timer.schedule(tasbeh_rotation, 60);
				if (tasbeh_vibrate) {
					// A 60 ms buzz per tap, given only while the vibrate flag is on.
					tasbeh_count_vibrate.vibrate(60);
				}
				if (tasbeh_volume) {
					// A new MediaPlayer is created on every tap and the field keeps only the
					// latest one; each player is released once its sound has played.
					tasbeh_count_sound = MediaPlayer.create(getApplicationContext(), R.raw.touch_tasbeh);
					tasbeh_count_sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer _mediaPlayer) {
							_mediaPlayer.release();
						}
					});
					tasbeh_count_sound.start();
				}
			}
		});
		
		linear18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Toggles the clock tools panel with a 250 ms layout transition on the whole
				// screen, and turns the arrow to 90 degrees when opening and back to 0 when
				// closing.
				if (clock_tools_open) {
					clock_tools_open = false;
					setting_clock_tools.setVisibility(View.GONE);
					_TransitionManager(main, 250);
					animator.setTarget(imageview21);
					animator.setPropertyName("rotation");
					animator.setFloatValues(0);
					animator.setDuration(200);
					animator.setRepeatMode(ObjectAnimator.REVERSE);
					animator.start();
				}
				else {
					clock_tools_open = true;
					setting_clock_tools.setVisibility(View.VISIBLE);
					_TransitionManager(main, 250);
					animator.setTarget(imageview21);
					animator.setPropertyName("rotation");
					animator.setFloatValues(90);
					animator.setDuration(200);
					animator.setRepeatMode(ObjectAnimator.REVERSE);
					animator.start();
				}
			}
		});
		
		linear19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Same APK sharing path as the bottom sheet's share button.
				shareApplication();
			}
		});
		
		linear20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Opens the support link with ACTION_VIEW, leaving the choice of handler app to
				// the system.
				telegram.setAction(Intent.ACTION_VIEW);
				telegram.setData(Uri.parse("http://t.me/example_support_bot"));
				startActivity(telegram);
			}
		});
		
		linear21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				about_intent.setClass(getApplicationContext(), AboutAppActivity.class);
				startActivity(about_intent);
			}
		});
		
		setting_digital_clock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Persists the choice first, then swaps the checkmarks and the header clock at
				// once; _other_settings restores the same state on the next start.
				clock_view.edit().putString("data", "digital").commit();
				imageview24.setVisibility(View.VISIBLE);
				imageview25.setVisibility(View.GONE);
				_TransitionManager(setting_clock_tools, 250);
				header_analog_clock.setVisibility(View.GONE);
				header_clock.setVisibility(View.VISIBLE);
			}
		});
		
		setting_analog_clock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Mirror of the digital handler: stores "analog", shows its checkmark and the
				// analog header clock and hides the digital ones.
				clock_view.edit().putString("data", "analog").commit();
				imageview25.setVisibility(View.VISIBLE);
				imageview24.setVisibility(View.GONE);
				_TransitionManager(setting_clock_tools, 250);
				header_analog_clock.setVisibility(View.VISIBLE);
				header_clock.setVisibility(View.GONE);
			}
		});
		
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Each of the four tab handlers shows one tab layout, hides the other three and
				// sets its own button to full opacity with the rest at 0.7; a new tab must be
				// added to all four handlers to keep them consistent.
				tab_home.setVisibility(View.VISIBLE);
				tab_locations.setVisibility(View.GONE);
				tab_tasbeh.setVisibility(View.GONE);
				tab_settings.setVisibility(View.GONE);
				home.setAlpha(1);
				locations.setAlpha(0.7f);
				tasbeh.setAlpha(0.7f);
				settings.setAlpha(0.7f);
			}
		});
		
		locations.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				tab_home.setVisibility(View.GONE);
				tab_locations.setVisibility(View.VISIBLE);
				tab_tasbeh.setVisibility(View.GONE);
				tab_settings.setVisibility(View.GONE);
				home.setAlpha(0.7f);
				locations.setAlpha(1);
				tasbeh.setAlpha(0.7f);
				settings.setAlpha(0.7f);
			}
		});
		
		tasbeh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				tab_home.setVisibility(View.GONE);
				tab_locations.setVisibility(View.GONE);
				tab_tasbeh.setVisibility(View.VISIBLE);
				tab_settings.setVisibility(View.GONE);
				home.setAlpha(0.7f);
				locations.setAlpha(0.7f);
				tasbeh.setAlpha(1);
				settings.setAlpha(0.7f);
			}
		});
		
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				tab_home.setVisibility(View.GONE);
				tab_locations.setVisibility(View.GONE);
				tab_tasbeh.setVisibility(View.GONE);
				tab_settings.setVisibility(View.VISIBLE);
				home.setAlpha(0.7f);
				locations.setAlpha(0.7f);
				tasbeh.setAlpha(0.7f);
				settings.setAlpha(1);
			}
		});
		
		_get_api_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, final String _response, HashMap<String, Object> _responseHeaders) {
				// The location labels are refreshed on every response as well as in _get_times, so
				// they show the stored name even if it changed while the request was in flight.
				location_home_text.setText(location_data.getString("name", ""));
				header_location_text.setText(location_data.getString("name", ""));
				// The whole response body replaces the times map, and a body that is no JSON object
				// gives an empty one; a prayer name missing from the response leaves its TextView
				// showing the previous value rather than clearing it.
				try {
					times = new Gson().fromJson(_response, new TypeToken<HashMap<String, Object>>(){}.getType());
				} catch (JsonParseException e) {
					times = null;
				}
				if (times == null) {
					times = new HashMap<>();
				}
				if (times.containsKey("bomdod")) {
					bomdod.setText(times.get("bomdod").toString());
				}
				if (times.containsKey("shom")) {
					shom.setText(times.get("shom").toString());
				}
				if (times.containsKey("asr")) {
					asr.setText(times.get("asr").toString());
				}
				if (times.containsKey("peshin")) {
					peshin.setText(times.get("peshin").toString());
				}
				if (times.containsKey("xufton")) {
					xufton.setText(times.get("xufton").toString());
				}
			}
			@Override
			public void onErrorResponse(String _tag, String _message) {
				
			}
		};
		
		_net_checker_request_listener = new RequestNetwork.RequestListener() {
			@Override
			public void onResponse(String _tag, String _response, HashMap<String, Object> _responseHeaders) {
				internet_status.setVisibility(View.GONE);
				_TransitionManager(internet_status, 250);
				_get_times();
			}
			@Override
			public void onErrorResponse(String _tag, String _message) {
				// Any request failure is treated as offline and shows the banner until a later
				// poll succeeds.
				internet_status.setVisibility(View.VISIBLE);
				_TransitionManager(internet_status, 250);
			}
		};
	}
	
	/**
	 * Runs once after initialize: seeds defaults, styles backgrounds, schedules the timers, builds
	 * the region list, then restores the clock style, fetches the times and applies the font, in
	 * that order.
	 */
	private void initializeLogic() {
		if (start_up.getString("start_up", "").equals("doned")) {
			
		}
		// Seeds region id "27" when none is stored, so _get_times never builds its request without
		// an id; 27 is one of the region_id values in the embedded list, so that row shows the
		// check mark.
		if (location_data.getString("data", "").equals("")) {
			location_data.edit().putString("data", "27").commit();
			location_data.edit().putString("name", "Тошкент").commit();
		}
		tasbeh_volume = true;
		tasbeh_vibrate = true;
		// Replaces the VM policy with an empty one and, on API 24 and up, calls the hidden
		// disableDeathOnFileUriExposure through reflection so a file URI passed in an intent does
		// not throw; if reflection fails the exception text is shown as a toast.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			try {
				Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
				m.invoke(null);
			} catch (Exception e) {
				showMessage(e.toString());
			}
		}
		GradientDrawable linear15_G_L = new GradientDrawable();
		// Same int-truncated density scaling as the bottom sheet; a radius of 308 times the
		// density exceeds half the bar's height, which gives linear15 fully rounded ends.
		int linear15_density = (int) getApplicationContext().getResources().getDisplayMetrics().density;
		linear15_G_L.setColor(0xFF4CAF50);
		linear15_G_L.setCornerRadius(linear15_density*308);
		linear15.setBackground(linear15_G_L);
		GradientDrawable settings_header_G_L = new GradientDrawable();
		int settings_header_density = (int) getApplicationContext().getResources().getDisplayMetrics().density;
		settings_header_G_L.setColor(0xFFFFFFFF);
		// Settings header and home header are rounded only at the bottom two corners, the last
		// four entries of the radii array, and raised by 3 times the density.
		settings_header_G_L.setCornerRadii(new float[]{settings_header_density*0, settings_header_density*0, settings_header_density*0, settings_header_density*0, settings_header_density*16, settings_header_density*16, settings_header_density*16, settings_header_density*16});
		settings_header.setElevation(settings_header_density*3);settings_header.setBackground(settings_header_G_L);
		GradientDrawable header_G_L = new GradientDrawable();
		int header_density = (int) getApplicationContext().getResources().getDisplayMetrics().density;
		header_G_L.setColor(0xFFFFFFFF);
		header_G_L.setCornerRadii(new float[]{header_density*0, header_density*0, header_density*0, header_density*0, header_density*16, header_density*16, header_density*16, header_density*16});
		header.setElevation(header_density*3);header.setBackground(header_G_L);
		GradientDrawable linear31_G_L = new GradientDrawable();
		int linear31_density = (int) getApplicationContext().getResources().getDisplayMetrics().density;
		linear31_G_L.setColor(0xFF4CAF50);
		linear31_G_L.setCornerRadius(linear31_density*360);
		linear31.setBackground(linear31_G_L);
		// Polls connectivity; a successful response also refreshes the prayer times
		net_check = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						net_checker.startRequestNetwork("GET", "https://www.google.com", "G", _net_checker_request_listener);
					}
				});
			}
		};
		// Runs the poll at once and then every 500 ms; each run only posts the request onto the UI
		// thread, where the listener also runs.
		_timer.scheduleAtFixedRate(net_check, 0, 500);
		imageview21.setColorFilter(0xFF4CAF50, PorterDuff.Mode.MULTIPLY);
		header_location_icon.setColorFilter(0xFF4CAF50, PorterDuff.Mode.MULTIPLY);
		header_calendar_icon.setColorFilter(0xFF4CAF50, PorterDuff.Mode.MULTIPLY);
		// Refreshes the date and time labels every second; both labels are formatted from the same
		// Calendar read taken in that run.
		time = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						calendar = Calendar.getInstance();
						// "yyyy.MM.dd" gives a four-digit year, month and day joined by dots, and
						// "HH:mm" is 24-hour, so 9:05 in the evening shows as "21:05".
						header_calendar_text.setText(new SimpleDateFormat("yyyy.MM.dd").format(calendar.getTime()));
						clock = Calendar.getInstance();
						header_clock.setText(new SimpleDateFormat("HH:mm").format(calendar.getTime()));
					}
				});
			}
		};
		_timer.scheduleAtFixedRate(time, 0, 1000);
		// Embedded region table parsed into location_map as a list of maps, one per region, each
		// with a numeric region_id and a region_name string.
		location_map = new Gson().fromJson("[ \t{ \t\t\"region_id\":43, \t\t\"region_name\":\"\u0410\u043d\u0433\u0440\u0435\u043d\" \t}, \t{ \t\t\"region_id\":1, \t\t\"region_name\":\"\u0410\u043d\u0434\u0438\u0436\u043e\u043d\" \t}, \t{ \t\t\"region_id\":52, \t\t\"region_name\":\"\u0410\u0440\u043d\u0430\u0441\u043e\u0439\" \t}, \t{ \t\t\"region_id\":90, \t\t\"region_name\":\"\u0410\u0448\u0445\u0430\u0431\u043e\u0434\" \t}, \t{ \t\t\"region_id\":2, \t\t\"region_name\":\"\u0411\u0435\u043a\u043e\u0431\u043e\u0434\" \t}, \t{ \t\t\"region_id\":3, \t\t\"region_name\":\"\u0411\u0438\u0448\u043a\u0435\u043a\" \t}, \t{ \t\t\"region_id\":76, \t\t\"region_name\":\"\u0411\u043e\u0439\u0441\u0443\u043d\" \t}, \t{ \t\t\"region_id\":73, \t\t\"region_name\":\"\u0411\u0443\u043b\u043e\u049b\u0431\u043e\u0448\u0438\" \t}, \t{ \t\t\"region_id\":44, \t\t\"region_name\":\"\u0411\u0443\u0440\u0447\u043c\u0443\u043b\u043b\u0430\" \t}, \t{ \t\t\"region_id\":4, \t\t\"region_name\":\"\u0411\u0443\u0445\u043e\u0440\u043e\" \t}, \t{ \t\t\"region_id\":46, \t\t\"region_name\":\"\u0413\u0430\u0437\u043b\u0438\" \t}, \t{ \t\t\"region_id\":5, \t\t\"region_name\":\"\u0413\u0443\u043b\u0438\u0441\u0442\u043e\u043d\" \t}, \t{ \t\t\"region_id\":6, \t\t\"region_name\":\"\u0414\u0435\u043d\u043e\u0432\" \t}, \t{ \t\t\"region_id\":84, \t\t\"region_name\":\"\u0414\u0435\u04b3\u049b\u043e\u043d\u043e\u0431\u043e\u0434\" \t}, \t{ \t\t\"region_id\":51, \t\t\"region_name\":\"\u0414\u045e\u0441\u0442\u043b\u0438\u043a\" \t}, \t{ \t\t\"region_id\":89, \t\t\"region_name\":\"\u0414\u0443\u0448\u0430\u043d\u0431\u0435\" \t}, \t{ \t\t\"region_id\":7, \t\t\"region_name\":\"\u0416\u0430\u043b\u043e\u043b\u043e\u0431\u043e\u0434\" \t}, \t{ \t\t\"region_id\":8, \t\t\"region_name\":\"\u0416\u0430\u043c\u0431\u0443\u043b\" \t}, \t{ \t\t\"region_id\":9, \t\t\"region_name\":\"\u0416\u0438\u0437\u0437\u0430\u0445\" \t}, \t{ \t\t\"region_id\":10, \t\t\"region_name\":\"\u0416\u043e\u043c\u0431\u043e\u0439\" \t}, \t{ \t\t\"region_id\":61, \t\t\"region_name\":\"\u0417\u0430\u0440\u0430\u0444\u0448\u043e\u043d\" \t}, \t{ \t\t\"region_id\":50, \t\t\"region_name\":\"\u0417\u043e\u043c\u0438\u043d\" \t}, \t{ \t\t\"region_id\":11, \t\t\"region_name\":\"\u041a\u0430\u0442\u0442\u0430\u049b\u045e\u0440\u0493\u043e\u043d\" \t}, \t{ \t\t\"region_id\":12, \t\t\"region_name\":\"\u041a\u043e\u043d\u0438\u0431\u043e\u0434\u043e\u043c\" \t}, \t{ \t\t\"region_id\":59, \t\t\"region_name\":\"\u041a\u043e\u043d\u0438\u043c\u0435\u0445\" \t}, \t{ \t\t\"region_id\":86, \t\t\"region_name\":\"\u041a\u043e\u0441\u043e\u043d\" \t}, \t{ \t\t\"region_id\":34, \t\t\"region_name\":\"\u041a\u043e\u0441\u043e\u043d\u0441\u043e\u0439\" \t}, \t{ \t\t\"region_id\":13, \t\t\"region_name\":\"\u041c\u0430\u0440\u0493\u0438\u043b\u043e\u043d\" \t}, \t{ \t\t\"region_id\":64, \t\t\"region_name\":\"\u041c\u0438\u043d\u0433\u0431\u0443\u043b\u043e\u049b\" \t}, \t{ \t\t\"region_id\":88, \t\t\"region_name\":\"\u041c\u0443\u0431\u043e\u0440\u0430\u043a\" \t}, \t{ \t\t\"region_id\":68, \t\t\"region_name\":\"\u041c\u045e\u0439\u043d\u043e\u049b\" \t}, \t{ \t\t\"region_id\":94, \t\t\"region_name\":\"\u041d\u0430\u0432\u043e\u0438\" \t}, \t{ \t\t\"region_id\":14, \t\t\"region_name\":\"\u041d\u0430\u0432\u043e\u0438\u0439\" \t}, \t{ \t\t\"region_id\":15, \t\t\"region_name\":\"\u041d\u0430\u043c\u0430\u043d\u0433\u0430\u043d\" \t}, \t{ \t\t\"region_id\":16, \t\t\"region_name\":\"\u041d\u0443\u043a\u0443\u0441\" \t}, \t{ \t\t\"region_id\":17, \t\t\"region_name\":\"\u041d\u0443\u0440\u043e\u0442\u0430\" \t}, \t{ \t\t\"region_id\":41, \t\t\"region_name\":\"\u041e\u043b\u043c\u0430\u043e\u0442\u0430\" \t}, \t{ \t\t\"region_id\":45, \t\t\"region_name\":\"\u041e\u043b\u043e\u0442\" \t}, \t{ \t\t\"region_id\":38, \t\t\"region_name\":\"\u041e\u043b\u0442\u0438\u0430\u0440\u0438\u049b\" \t}, \t{ \t\t\"region_id\":69, \t\t\"region_name\":\"\u041e\u043b\u0442\u0438\u043d\u043a\u045e\u043b\" \t}, \t{ \t\t\"region_id\":49, \t\t\"region_name\":\"\u041f\u0430\u0445\u0442\u0430\u043e\u0431\u043e\u0434\" \t}, \t{ \t\t\"region_id\":32, \t\t\"region_name\":\"\u041f\u043e\u043f\" \t}, \t{ \t\t\"region_id\":39, \t\t\"region_name\":\"\u0420\u0438\u0448\u0442\u043e\u043d\" \t}, \t{ \t\t\"region_id\":42, \t\t\"region_name\":\"\u0421\u0430\u0439\u0440\u0430\u043c\" \t}, \t{ \t\t\"region_id\":18, \t\t\"region_name\":\"\u0421\u0430\u043c\u0430\u0440\u049b\u0430\u043d\u0434\" \t}, \t{ \t\t\"region_id\":87, \t\t\"region_name\":\"\u0422\u0430\u043b\u043b\u0438\u043c\u0430\u0440\u0436\u043e\u043d\" \t}, \t{ \t\t\"region_id\":66, \t\t\"region_name\":\"\u0422\u0430\u0445\u0442\u0430\u043a\u045e\u043f\u0438\u0440\" \t}, \t{ \t\t\"region_id\":74, \t\t\"region_name\":\"\u0422\u0435\u0440\u043c\u0438\u0437\" \t}, \t{ \t\t\"region_id\":58, \t\t\"region_name\":\"\u0422\u043e\u043c\u0434\u0438\" \t}, \t{ \t\t\"region_id\":27, \t\t\"region_name\":\"\u0422\u043e\u0448\u043a\u0435\u043d\u0442\" \t}, \t{ \t\t\"region_id\":92, \t\t\"region_name\":\"\u0422\u043e\u0448\u04b3\u043e\u0432\u0443\u0437\" \t}, \t{ \t\t\"region_id\":19, \t\t\"region_name\":\"\u0422\u0443\u0440\u043a\u0438\u0441\u0442\u043e\u043d\" \t}, \t{ \t\t\"region_id\":91, \t\t\"region_name\":\"\u0422\u0443\u0440\u043a\u043c\u0430\u043d\u043e\u0431\u043e\u0434\" \t}, \t{ \t\t\"region_id\":65, \t\t\"region_name\":\"\u0422\u045e\u0440\u0442\u043a\u045e\u043b\" \t}, \t{ \t\t\"region_id\":62, \t\t\"region_name\":\"\u0423\u0437\u0443\u043d\u049b\u0443\u0434\u0443\u049b\" \t}, \t{ \t\t\"region_id\":78, \t\t\"region_name\":\"\u0423\u0440\u0433\u0430\u043d\u0447\" \t}, \t{ \t\t\"region_id\":72, \t\t\"region_name\":\"\u0423\u0440\u0433\u0443\u0442\" \t}, \t{ \t\t\"region_id\":53, \t\t\"region_name\":\"\u040e\u0441\u043c\u0430\u0442\" \t}, \t{ \t\t\"region_id\":56, \t\t\"region_name\":\"\u0423\u0447\u0442\u0435\u043f\u0430\" \t}, \t{ \t\t\"region_id\":63, \t\t\"region_name\":\"\u0423\u0447\u049b\u0443\u0434\u0443\u049b\" \t}, \t{ \t\t\"region_id\":36, \t\t\"region_name\":\"\u0423\u0447\u049b\u045e\u0440\u0493\u043e\u043d\" \t}, \t{ \t\t\"region_id\":20, \t\t\"region_name\":\"\u040e\u0448\" \t}, \t{ \t\t\"region_id\":57, \t\t\"region_name\":\"\u040e\u0493\u0438\u0437\" \t}, \t{ \t\t\"region_id\":37, \t\t\"region_name\":\"\u0424\u0430\u0440\u0493\u043e\u043d\u0430\" \t}, \t{ \t\t\"region_id\":79, \t\t\"region_name\":\"\u0425\u0430\u0437\u043e\u0440\u0430\u0441\u043f\" \t}, \t{ \t\t\"region_id\":21, \t\t\"region_name\":\"\u0425\u0438\u0432\u0430\" \t}, \t{ \t\t\"region_id\":31, \t\t\"region_name\":\"\u0425\u043e\u043d\u043e\u0431\u043e\u0434\" \t}, \t{ \t\t\"region_id\":80, \t\t\"region_name\":\"\u0425\u043e\u043d\u049b\u0430\" \t}, \t{ \t\t\"region_id\":22, \t\t\"region_name\":\"\u0425\u045e\u0436\u0430\u043d\u0434\" \t}, \t{ \t\t\"region_id\":29, \t\t\"region_name\":\"\u0425\u045e\u0436\u0430\u043e\u0431\u043e\u0434\" \t}, \t{ \t\t\"region_id\":67, \t\t\"region_name\":\"\u0427\u0438\u043c\u0431\u043e\u0439\" \t}, \t{ \t\t\"region_id\":23, \t\t\"region_name\":\"\u0427\u0438\u043c\u043a\u0435\u043d\u0442\" \t}, \t{ \t\t\"region_id\":35, \t\t\"region_name\":\"\u0427\u043e\u0440\u0442\u043e\u049b\" \t}, \t{ \t\t\"region_id\":33, \t\t\"region_name\":\"\u0427\u0443\u0441\u0442\" \t}, \t{ \t\t\"region_id\":28, \t\t\"region_name\":\"\u0428\u0430\u04b3\u0440\u0438\u0445\u043e\u043d\" \t}, \t{ \t\t\"region_id\":77, \t\t\"region_name\":\"\u0428\u0435\u0440\u043e\u0431\u043e\u0434\" \t}, \t{ \t\t\"region_id\":82, \t\t\"region_name\":\"\u0428\u043e\u0432\u043e\u0442\" \t}, \t{ \t\t\"region_id\":70, \t\t\"region_name\":\"\u0428\u0443\u043c\u0430\u043d\u0430\u0439\" \t}, \t{ \t\t\"region_id\":81, \t\t\"region_name\":\"\u042f\u043d\u0433\u0438\u0431\u043e\u0437\u043e\u0440\" \t}, \t{ \t\t\"region_id\":55, \t\t\"region_name\":\"\u0492\u0430\u043b\u043b\u0430\u043e\u0440\u043e\u043b\" \t}, \t{ \t\t\"region_id\":85, \t\t\"region_name\":\"\u0492\u0443\u0437\u043e\u0440\" \t}, \t{ \t\t\"region_id\":25, \t\t\"region_name\":\"\u049a\u0430\u0440\u0448\u0438\" \t}, \t{ \t\t\"region_id\":93, \t\t\"region_name\":\"\u049a\u0430\u0440\u0448\u0438\" \t}, \t{ \t\t\"region_id\":60, \t\t\"region_name\":\"\u049a\u0438\u0437\u0438\u043b\u0442\u0435\u043f\u0430\" \t}, \t{ \t\t\"region_id\":48, \t\t\"region_name\":\"\u049a\u043e\u0440\u0430\u043a\u045e\u043b\" \t}, \t{ \t\t\"region_id\":47, \t\t\"region_name\":\"\u049a\u043e\u0440\u043e\u0432\u0443\u043b\u0431\u043e\u0437\u043e\u0440\" \t}, \t{ \t\t\"region_id\":40, \t\t\"region_name\":\"\u049a\u0443\u0432\u0430\" \t}, \t{ \t\t\"region_id\":75, \t\t\"region_name\":\"\u049a\u0443\u043c\u049b\u045e\u0440\u0493\u043e\u043d\" \t}, \t{ \t\t\"region_id\":71, \t\t\"region_name\":\"\u049a\u045e\u043d\u0493\u0438\u0440\u043e\u0442\" \t}, \t{ \t\t\"region_id\":30, \t\t\"region_name\":\"\u049a\u045e\u0440\u0493\u043e\u043d\u0442\u0435\u043f\u0430\" \t}, \t{ \t\t\"region_id\":26, \t\t\"region_name\":\"\u049a\u045e\u049b\u043e\u043d\" \t} ]", new TypeToken<ArrayList<HashMap<String, Object>>>(){}.getType());
		// The adapter gets the same list object as location_map, which its getView reads directly.
		locations_list.setAdapter(new Locations_listAdapter(location_map));
		((BaseAdapter)locations_list.getAdapter()).notifyDataSetChanged();
		// Runs before the first poll result can arrive, because the poll's request is posted to
		// the UI thread and only runs after this method returns; so the banner is hidden first and
		// a poll failure can still show it.
		_other_settings();
		_get_times();
		// Applied last, to the views present in the layout now; list rows inflated later by the
		// adapter are not part of this pass.
		_changeActivityFont("google_font");
	}
	
	@Override
	protected void onActivityResult(int _requestCode, int _resultCode, Intent _data) {
		super.onActivityResult(_requestCode, _resultCode, _data);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the shared timer ends the clock, poll and rotation tasks, so none of them
		// posts work for an activity that is gone.
		_timer.cancel();
	}
	/**
	 * Shows the stored region name, then requests times for the stored id appended to the API path
	 * (for example "27"); the result arrives in _get_api_request_listener.
	 */
	public void _get_times() {
		header_location_text.setText(location_data.getString("name", ""));
		location_home_text.setText(location_data.getString("name", ""));
		get_api.startRequestNetwork("GET", "https://islomuz.herokuapp.com/api/namoz/".concat(location_data.getString("data", "")), "A", _get_api_request_listener);
	}
	
	
	/**
	 * Turns "google_font" into "fonts/google_font.ttf", then walks the whole window from the decor
	 * view.
	 */
	public void _changeActivityFont(final String _fontname) {
		fontName = "fonts/".concat(_fontname.concat(".ttf"));
		overrideFonts(this, getWindow().getDecorView());
	}
	
	
	/**
	 * Recurses depth-first through every ViewGroup and sets the typeface on TextView leaves; any
	 * exception, such as a font asset that cannot be loaded, is caught and reported as one toast
	 * for that view.
	 */
	private void overrideFonts(final android.content.Context _c, final View _v) {
		try {
			final Typeface tf = Typeface.createFromAsset(getAssets(), fontName);
			if (_v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) _v;
				for (int i = 0; i < vg.getChildCount(); i++) {
					View child = vg.getChildAt(i);
					overrideFonts(_c, child);
				}
			} else if (_v instanceof TextView) {
				((TextView) _v).setTypeface(tf);
			} else if (_v instanceof EditText) {
				((EditText) _v).setTypeface(tf);
			} else if (_v instanceof Button) {
				((Button) _v).setTypeface(tf);
			}
		} catch (Exception e) {
			SketchwareUtil.showMessage(getApplicationContext(), "Error Loading Font");
		}
	}
	
	
	/**
	 * The view is cast to LinearLayout, so every caller must pass one (main, internet_status and
	 * setting_clock_tools all are) or a ClassCastException is thrown; the duration is truncated to
	 * whole milliseconds.
	 */
	public void _TransitionManager(final View _view, final double _duration) {
		final AutoTransition transition = new AutoTransition();
		transition.setDuration((long)_duration);
		TransitionManager.beginDelayedTransition((LinearLayout)_view, transition);
	}
	
	
	public void _other_settings() {
		// Hides the offline banner and the clock tools panel so the screen starts collapsed, which
		// matches clock_tools_open being false.
		internet_status.setVisibility(View.GONE);
		setting_clock_tools.setVisibility(View.GONE);
		// Both clock option tiles get an 8 px rounded pale green background through the same
		// getIns pattern used for the bottom sheet.
		setting_digital_clock.setBackground(new GradientDrawable() { 
		public GradientDrawable getIns(int a, int b) { 
		setCornerRadius(a); 
		setColor(b); 
		return this; 
			} 
		}.getIns(8, 0xFFC8E6C9));
		setting_analog_clock.setBackground(new GradientDrawable() { 
		public GradientDrawable getIns(int a, int b) { 
		setCornerRadius(a); 
		setColor(b); 
		return this; 
			} 
		}.getIns(8, 0xFFC8E6C9));
		// Restores the stored clock style: "digital" and "analog" each show their checkmark and
		// header clock.
		if (clock_view.getString("data", "").equals("digital")) {
			imageview24.setVisibility(View.VISIBLE);
			imageview25.setVisibility(View.GONE);
			header_clock.setVisibility(View.VISIBLE);
			header_analog_clock.setVisibility(View.GONE);
		}
		else {
			if (clock_view.getString("data", "").equals("analog")) {
				imageview25.setVisibility(View.VISIBLE);
				imageview24.setVisibility(View.GONE);
				header_clock.setVisibility(View.GONE);
				header_analog_clock.setVisibility(View.VISIBLE);
			}
			else {
				// A missing or unrecognised value falls back to digital and is written back, so
				// later reads and the settings checkmarks agree.
				clock_view.edit().putString("data", "digital").commit();
				imageview24.setVisibility(View.VISIBLE);
				imageview25.setVisibility(View.GONE);
				header_clock.setVisibility(View.VISIBLE);
				header_analog_clock.setVisibility(View.GONE);
			}
		}
	}
	
	
	public void _share() {
	}
	private void shareApplication() {
		// Shares the installed APK by copying it from the app's sourceDir into the external cache
		// and offering the copy through a chooser.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("*/*");
		File sourceApkFile = new File(getApplicationContext().getApplicationInfo().sourceDir);
		try {
			File destinationFolder = new File(getExternalCacheDir() + "/ExtractedApk");
			// Continues only if the folder already exists or mkdirs created it; otherwise the
			// method returns without a message.
			if (destinationFolder.isDirectory() || destinationFolder.mkdirs()) {
				File destinationApkFile = new File(destinationFolder.getPath() + "/Example app.apk");
				// If createNewFile reports false the method returns silently; if it throws, the
				// exception is swallowed and the copy below is still attempted.
				if (!destinationApkFile.exists()) {
					try {
						boolean fileCreated = destinationApkFile.createNewFile();
						if (!fileCreated){
							return;
						}
					}
					catch (IOException e) {
					}
				}
				// FileOutputStream truncates an existing copy, so each share writes the full APK
				// again; try-with-resources closes both streams even when the copy fails.
				try (InputStream in = new FileInputStream(sourceApkFile); OutputStream out = new FileOutputStream(destinationApkFile)) {
					byte[] buf = new byte[1024];
					int len;
					// Copies in 1 KB chunks until read returns -1 at end of file; an IOException
					// thrown mid-copy closes both streams and is shown as a toast.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}
				// Offered through the app's FileProvider, as other apps can't read a file: URI in
				// this app's external cache.
				intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destinationApkFile));
				// Grants the receiving app read access to the content URI for as long as its
				// activity holds the intent.
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(Intent.createChooser(intent, "Share app via"));
			}
		}
		catch (IOException e) {
			showMessage(e.toString());
		}
	}
	
	
	@Deprecated
	public void showMessage(String _s) {
		// Short toast on the application context, used here for reflection and file errors.
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Both location helpers return window coordinates in pixels: index 0 is x and index 1 is
		// y.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// Converts dp to pixels with the screen density, so 16 at a density of 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		// Both display helpers return raw pixel sizes from the current display metrics.
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	/**
	 * Adapter for the region list: _data gives the row count while getView reads location_map, so
	 * both must be the same list, as every construction in this class passes location_map.
	 */
	public class Locations_listAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> _data;
		public Locations_listAdapter(ArrayList<HashMap<String, Object>> _arr) {
			_data = _arr;
		}
		@Override
		public int getCount() {
			return _data.size();
		}
		@Override
		public HashMap<String, Object> getItem(int _index) {
			return _data.get(_index);
		}
		@Override
		public long getItemId(int _index) {
			return _index;
		}
		@Override
		public View getView(final int _position, View _v, ViewGroup _container) {
			// Reuses the recycled row view when one is given and inflates the row layout only when
			// it is null.
			LayoutInflater _inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View _view = _v;
			if (_view == null) {
				_view = _inflater.inflate(R.layout.location, null);
			}
			
			final LinearLayout linear1 = _view.findViewById(R.id.linear1);
			final ImageView location_icon = _view.findViewById(R.id.location_icon);
			final TextView textview1 = _view.findViewById(R.id.textview1);
			final ImageView check = _view.findViewById(R.id.check);
			
			// Row text comes from location_map at this position, and the location icon is tinted
			// green on every bind.
			textview1.setText(location_map.get(_position).get("region_name").toString());
			location_icon.setColorFilter(0xFF4CAF50, PorterDuff.Mode.MULTIPLY);
			// Shows the check only on the row whose id, after turning 27.0 into "27", equals the
			// stored id; every other row hides it, which clears any mark left on a recycled view.
			if (location_data.getString("data", "").equals(location_map.get(_position).get("region_id").toString().replace(".0", ""))) {
				check.setVisibility(View.VISIBLE);
				check.setColorFilter(0xFF4CAF50, PorterDuff.Mode.MULTIPLY);
			}
			else {
				check.setVisibility(View.GONE);
			}
			
			return _view;
		}
	}
	
}
