/*
 * Shows per-mode leaderboards as swipeable ViewFlow pages with a circle indicator, one page for
 * each mode from Configurator. The raw ranking text is cached in Preferences. loadGlobalRanking
 * parses it into the current user's entries and the full list, and reloadRankingList then fills
 * each page's ListView and current-user footer. A sync runs when the cache is empty, on the sync
 * button or update menu item, or on auto-update while the static RankingUpdater.isRankingUpdated
 * flag is still false. RankingUpdateTask sends the local scores and user identity off the UI
 * thread. If the reply ends with the end marker, it is cached and the pages are redrawn; otherwise
 * a connection error toast is shown.
 */
package com.prilevik.encadena;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilevik.encadena.config.Configurator;
import com.prilevik.encadena.config.Mode;
import com.prilevik.encadena.constants.ColorConstants;
import com.prilevik.encadena.enums.TypeButton;
import com.prilevik.encadena.ranking.RankingAdapter;
import com.prilevik.encadena.ranking.RankingParser;
import com.prilevik.encadena.ranking.RankingUpdater;
import com.prilevik.encadena.ranking.RankingViewAdapter;
import com.prilevik.encadena.ranking.UserRank;
import com.prilevik.encadena.shapes.BackgroundGame;
import com.prilevik.encadena.shapes.ButtonImage;
import com.prilevik.encadena.utils.CountryUtils;
import com.prilevik.encadena.utils.Installation;
import com.prilevik.encadena.utils.preferences.Preferences;
import com.prilevik.encadena.utils.viewflow.CircleFlowIndicator;
import com.prilevik.encadena.utils.viewflow.ViewFlow;
import com.prilevik.fruit.R;

import java.util.ArrayList;

public class RankingActivity extends ActivityBase {
	/**
	 * A reply counts as complete only when it ends with this marker. Any other reply goes to the
	 * connection-error branch.
	 */
	private static final String RANKING_END_OF_MESSAGE = "<";

	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread.
	 * The reply travels through this field, not through the task result.
	 */
	private String RankingReponse;

	View.OnTouchListener gestureListener;

	public float init_x; // holds the initial x-coordinate

	/**
	 * Holds the entries for every mode in parsed order. Each page filters it by mode id.
	 */
	private ArrayList<UserRank> globalRanking = null;
	/**
	 * Holds the current user's entries. Each page takes from it the entry shown in its footer.
	 */
	private ArrayList<UserRank> userRanking = null;
	private Mode[] modes;

	private int screenW;
	private int screenH;

	private ViewFlow viewFlow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.activity_ranking, null);
		setContentView(getLayout(view));

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		screenW = metrics.widthPixels;
		screenH = metrics.heightPixels;

		ImageView imgBackgound = (ImageView) findViewById(R.id.info_imageView_Background);
		imgBackgound.setAlpha(128);
		// createBitmap with an offset and size throws IllegalArgumentException unless the
		// background bitmap is at least screenW by screenH.
		imgBackgound.setImageBitmap(Bitmap.createBitmap(
				BackgroundGame.getBitmap(this), 0, 0, screenW, screenH));

		createButtons();

		setStatusText();

		// modes must be loaded before loadGlobalRanking, which passes them to the parser, and
		// before the adapter, which builds one page per mode. viewFlow is still null in the next
		// call, so its reload does nothing, and the reload at the end of onCreate fills the pages.
		loadModes();

		loadGlobalRanking(Preferences.getGlobalRanking(RankingActivity.this));

		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		RankingViewAdapter adapter = new RankingViewAdapter(this, modes,
				screenW, screenH);
		viewFlow.setAdapter(adapter);
		CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);

		reloadRankingList();
	}

	private void createButtons() {
		// The button is 8% of the shorter screen side. For example, 1080x1920 gives 86 px.
		int buttonImageHeight = (int) (Math.min(screenW, screenH) * 0.08);
		ImageView imgViewContext = (ImageView) findViewById(R.id.ranking_imageView_context);
		ButtonImage buttonRanking = new ButtonImage(this, 0, 0,
				buttonImageHeight, buttonImageHeight, TypeButton.SYNCRO, 0,
				Color.GRAY, "");
		imgViewContext.setBackgroundColor(Color.TRANSPARENT);
		imgViewContext.setImageBitmap(buttonRanking.getBitmap());

		imgViewContext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getGlobalRanking();
			}
		});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Reparses the cache on return, so a sync done elsewhere, or a changed alias or country
		// used to match the user's rows, is shown.
		loadGlobalRanking(Preferences.getGlobalRanking(RankingActivity.this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.ranking_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		boolean result = true;
		Intent intent;
		switch (item.getItemId()) {
		case R.id.menu_settings:
			intent = new Intent(this, PreferencesActivity.class);
			startActivity(intent);
			break;
		case R.id.menu_update:
			getGlobalRanking();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	private void loadModes() {
		Configurator configurator = new Configurator();
		modes = configurator.getAllModes(RankingActivity.this);
	}

	private void saveGlobalRankingRaw(String globalRankingRaw) {
		Preferences.setGlobalRanking(RankingActivity.this, globalRankingRaw);
		Preferences.setRankingLastUpdate(RankingActivity.this,
				System.currentTimeMillis());
		// Static flag: once set, the auto-update check in loadGlobalRanking does not start another
		// sync for the rest of the process.
		RankingUpdater.isRankingUpdated = true;
	}

	/**
	 * Each page is found by using the mode's id as a view id, so the pages built by
	 * RankingViewAdapter must carry those ids. Nothing is filled while the cached ranking is
	 * empty.
	 */
	private void reloadRankingList() {
		try {
			if (viewFlow != null) {
				for (int i = 0; i < modes.length; i++) {
					View view = viewFlow.findViewById(modes[i].id);
					if (globalRanking != null && !globalRanking.isEmpty()) {
						UserRank[] modeUsers = getFilteredRankingArray(
								globalRanking, modes[i].id);
						RankingAdapter adapter = new RankingAdapter(this,
								R.layout.ranking_item_row, modeUsers);
						ListView lv = (ListView) view
								.findViewById(R.id.ranking_listView);
						lv.setAdapter(adapter);
						
						UserRank userRank = getUserRankByMode(userRanking,
								modes[i].id);
						// Always true here, so the footer is filled whenever the user has an entry
						// for that mode.
						boolean showUserInFooter = true;
						loadCurrentUser(view, userRank, showUserInFooter);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The footer reuses the list row's view ids, so it looks like a ranking row, highlighted with
	 * the current-user color.
	 */
	private void loadCurrentUser(View view, UserRank userRank,
			boolean showUserInFooter) {
		if (showUserInFooter && userRank != null) {
			View footer = view.findViewById(R.id.ranking_current_user_row);
			TextView txtRankPos = (TextView) footer
					.findViewById(R.id.ranking_item_txtRankPos);
			ImageView imgFlag = (ImageView) footer
					.findViewById(R.id.ranking_item_imgFlag);
			TextView txtUserAlias = (TextView) footer
					.findViewById(R.id.ranking_item_txtUserAlias);
			TextView txtScore = (TextView) footer
					.findViewById(R.id.ranking_item_txtScore);

			txtRankPos.setText(String.valueOf(userRank.position));
			txtUserAlias.setText(userRank.userAlias);
			imgFlag.setImageResource(CountryUtils.getCountryFlag(this,
					userRank.countryISOCode));
			txtScore.setText(userRank.getScore());
			footer.setBackgroundColor(ColorConstants.CURRENT_USER);
		}
	}

	private void loadGlobalRanking(String globalRankingRaw) {
		// With no cached ranking, a sync starts at once and nothing is parsed. Otherwise the
		// user's entries are parsed first, because parseGlobalRanking takes them as input.
		if (!"".equals(globalRankingRaw)) {
			RankingParser rankingParser = new RankingParser();
			userRanking = rankingParser.parseUserRanking(globalRankingRaw,
					Preferences.getUserAlias(RankingActivity.this),
					Preferences.getUserCountry(RankingActivity.this), modes);
			globalRanking = rankingParser.parseGlobalRanking(globalRankingRaw,
					userRanking, modes);
			reloadRankingList();
			if (Preferences.isAutoUpdateRanking(RankingActivity.this)
					&& !RankingUpdater.isRankingUpdated) {
				getGlobalRanking();
			}
		} else {
			getGlobalRanking();
		}
	}

	private void getGlobalRanking() {
		// execute returns at once, and onPostExecute runs later on this same UI thread, so the
		// progress bar is always shown before it can be hidden.
		new RankingUpdateTask().execute("");
		ProgressBar progress = (ProgressBar) findViewById(R.id.ranking_progress_status);

		progress.setVisibility(View.VISIBLE);
		TextView txtStatus = (TextView) findViewById(R.id.ranking_txt_status);
		txtStatus.setText(getText(R.string.ranking_connecting));
	}

	/**
	 * The declared result type is Object, and doInBackground narrows it to Integer. The constant 1
	 * it returns is not read.
	 */
	private class RankingUpdateTask extends AsyncTask<String, Void, Object> {
		@Override
		protected Integer doInBackground(String... args) {
			RankingUpdater ws = new RankingUpdater();
			RankingParser rankingParser = new RankingParser();
			// Sends the encoded local scores for all modes, together with the installation id,
			// alias and country.
			RankingReponse = ws.synRanking(
					rankingParser.EncodeUserRanking(modes),
					Installation.userID(RankingActivity.this),
					Preferences.getUserAlias(RankingActivity.this),
					Preferences.getUserCountry(RankingActivity.this));
			return 1;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (RankingReponse != "" && RankingReponse.endsWith(RANKING_END_OF_MESSAGE)) {
				// Saving first sets the updated flag, so the auto-update check inside
				// loadGlobalRanking does not start a second task.
				saveGlobalRankingRaw(RankingReponse);
				loadGlobalRanking(RankingReponse);
				reloadRankingList();
			} else {
				Toast toast = Toast.makeText(RankingActivity.this,
						getText(R.string.ranking_coneccion_error),
						Toast.LENGTH_LONG);
				toast.show();
			}
			super.onPostExecute(result);
			ProgressBar progress = (ProgressBar) findViewById(R.id.ranking_progress_status);
			progress.setVisibility(View.GONE);
			// After a failure the previously stored time is shown again, replacing the connecting
			// message.
			setStatusText();
		}
	}

	/**
	 * Ranks come from list order, counted from 1 within each mode, so the parser's ordering
	 * decides the positions. It writes position into the shared UserRank objects. For example,
	 * entries with modes A, B, A give positions 1 and 2 for A.
	 */
	private UserRank[] getFilteredRankingArray(
			ArrayList<UserRank> globalRanking, int mode) {
		int i = 1;
		ArrayList<UserRank> result = new ArrayList<UserRank>();
		for (UserRank userRank : globalRanking) {
			if (userRank.mode == mode) {
				userRank.position = i;
				result.add(userRank);
				i++;
			}
		}
		return result.toArray(new UserRank[result.size()]);
	}

	/**
	 * Returns the last matching entry, or null when the list is null or nothing matches. It is
	 * called with userRanking despite the parameter name.
	 */
	private UserRank getUserRankByMode(ArrayList<UserRank> globalRanking,
			int mode) {
		UserRank result = null;
		if (globalRanking != null) {
			for (UserRank userRank : globalRanking) {
				if (userRank.mode == mode) {
					result = userRank;
				}
			}
		}
		return result;
	}

	private void setStatusText() {
		long time = Preferences.getRankingLastUpdate(RankingActivity.this);
		String result = (String) getText(R.string.ranking_last_update);
		// A time of 0 means no sync has been recorded, so only the label is shown.
		if (time != 0)
			result = result + " " + DateUtils.formatDateTime(this, time,
					DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
		TextView txtStatus = (TextView) findViewById(R.id.ranking_txt_status);
		txtStatus.setText(result);
	}
}
