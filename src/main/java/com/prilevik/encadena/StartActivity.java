/*
 * Prepares audio and loads the SVG files with this activity as context, then shows the start
 * screen built from a StartFramework through getLayout.
 */
package com.prilevik.encadena;

import android.os.Bundle;

import com.prilevik.encadena.utils.AudioUtils;
import com.prilevik.encadena.utils.SvgUtils;

public class StartActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AudioUtils.Init(this);
		new SvgUtils().loadSvgFiles(this);

		setContentView(getLayout(new StartFramework(this)));
	}
}
