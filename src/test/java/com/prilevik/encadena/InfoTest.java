/*
 * Opens the info screen and checks the version label text and that two of its texts contain links.
 */
package com.prilevik.encadena;

import android.widget.TextView;

import com.prilevik.fruit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Test
	public void showsTheVersionAndLinkifiedTexts() {
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		assertEquals("v 1.0", ((TextView) activity.findViewById(R.id.info_textView_Version)).getText().toString());
		// getUrls is non-empty only when the text holds URL spans.
		assertTrue(((TextView) activity.findViewById(R.id.info_TextView_1)).getUrls().length > 0);
		assertTrue(((TextView) activity.findViewById(R.id.info_TextView_6)).getUrls().length > 0);
	}
}
