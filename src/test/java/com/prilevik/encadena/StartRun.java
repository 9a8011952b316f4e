package com.prilevik.encadena;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.prilevik.encadena.constants.AdsConstants;
import com.prilevik.encadena.constants.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import example.vendor.VendorService;

/**
 * The start of the app (mvn -B -q test -Dtest=StartRun): does the host's part and no more. It starts
 * the vendor's web service stand-in, launches StartActivity, creates its surface and draws one frame
 * of the start screen into target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

	@Test
	public void start() throws Exception {
		// Startup asks the service for ads servers, so it serves the default answer.
		VendorService service = new VendorService(AdsConstants.DEFAULTS_ADS_SERVER);
		System.setProperty(AppConstants.SERVICES_URL_SETTING, service.url());

		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The start screen is the first child of the activity's own layout.
		StartFramework start = (StartFramework) layout.getChildAt(0);
		// Robolectric creates no surface, so the surface callbacks are called by hand, and screenW
		// and screenH are read after this call.
		start.surfaceCreated(start.getHolder());

		Bitmap frame = Bitmap.createBitmap(start.screenW, start.screenH, Bitmap.Config.ARGB_8888);
		start.onDraw(new Canvas(frame));
		// The surface is ended before writing the file, as the device would end it.
		start.surfaceDestroyed(start.getHolder());

		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality of 100 has no effect.
		frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Start screen: " + file.getAbsolutePath());
		service.stop();
	}
}
