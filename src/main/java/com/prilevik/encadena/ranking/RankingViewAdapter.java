/*
 * Supplies one page per Mode for the ranking pager, headed by a bitmap of the mode's shape drawn
 * with its colours, progress and total score. Each page view takes the mode's id as its view id,
 * which getItemId also returns, so a page can be looked up with findViewById(mode.id).
 */
package com.prilevik.encadena.ranking;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.prilevik.encadena.config.Mode;
import com.prilevik.encadena.shapes.ModeShape;
import com.prilevik.encadena.utils.ShapesFactory;
import com.prilevik.fruit.R;

/** One page a mode: its header and its ranking list; the page's id is the mode's id */
public class RankingViewAdapter extends BaseAdapter {
	private Context context;
	private Mode[] modes;
	private int screenW;
	private int screenH;

	public RankingViewAdapter(Context context, Mode[] modes, int screenW, int screenH) {
		this.context = context;
		this.modes = modes;
		this.screenW = screenW;
		this.screenH = screenH;
	}

	@Override
	public int getCount() {
		return modes.length;
	}

	@Override
	public Object getItem(int position) {
		return modes[position];
	}

	@Override
	public long getItemId(int position) {
		return modes[position].id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Mode mode = modes[position];
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.ranking_mode_view, parent, false);
		view.setId(mode.id);

		//Cabecera con la forma del modo, como en la pantalla de modos
		String progress;
		// Multi-level modes show completed out of total levels, e.g. 3 completed of 25 gives
		// "3/25"; one-level modes show only the count.
		if(!mode.monoLevel)
			progress = (mode.itemsCompleted + "/" + mode.levelsCount);
		else
			progress = String.valueOf(mode.itemsCompleted);

		// The header bitmap is rebuilt on every getView call, including for a recycled view, so it
		// reflects the mode's current values.
		ModeShape modeShape = new ShapesFactory().getMode(mode.name, mode.mainColor, mode.auxColor, Color.WHITE,
				progress, mode.totalScore, screenW, screenH, 0.03f, 0.125f, context);
		ImageButton header = (ImageButton) view.findViewById(R.id.ranking_imageButton_mode);
		header.setBackgroundColor(Color.TRANSPARENT);
		header.setImageBitmap(modeShape.getBitmap());
		return view;
	}
}
