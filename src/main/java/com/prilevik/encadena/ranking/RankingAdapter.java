/*
 * Fills each row of a ranking list from a UserRank: position, country flag, alias and the
 * items-and-score text. Rows are inflated from the layout id passed to the constructor, or reused
 * when the list hands back an old row.
 */
package com.prilevik.encadena.ranking;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevik.encadena.utils.CountryUtils;
import com.prilevik.fruit.R;

public class RankingAdapter extends ArrayAdapter<UserRank> {
	private int layout;

	public RankingAdapter(Context context, int layout, UserRank[] userRanks) {
		super(context, layout, userRanks);
		this.layout = layout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused when offered, so only new rows are inflated; all four fields
		// are then overwritten, so no stale values remain.
		View row = convertView;
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(layout, parent, false);

		UserRank userRank = getItem(position);
		((TextView) row.findViewById(R.id.ranking_item_txtRankPos)).setText(String.valueOf(userRank.position));
		((ImageView) row.findViewById(R.id.ranking_item_imgFlag)).setImageResource(
				CountryUtils.getCountryFlag(getContext(), userRank.countryISOCode));
		((TextView) row.findViewById(R.id.ranking_item_txtUserAlias)).setText(userRank.userAlias);
		((TextView) row.findViewById(R.id.ranking_item_txtScore)).setText(userRank.getScore());
		return row;
	}
}
