/*
 * Scans codes from the camera: onResume opens the camera and starts preview frames, onPause
 * releases it through stopCamera, and surfaceCreated attaches the preview surface. Each frame goes
 * through decode, and the first text read is shown and stops the camera until the screen resumes.
 * One reader is reused for every frame and reset after each attempt.
 */
package com.priverix.tao.Zxing.demo;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.priverix.tao.BaseActivity;
import com.priverix.tao.R;

/**
 * Scans a code: the camera's preview frames are decoded (QR and bar codes) until one reads, then
 * the text it holds is shown and the camera stops.
 */
public class GetCodeActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
	/**
	 * Shared by every decode call; reset in decode's finally block after each frame.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();
	Camera camera;
	TextView resultView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_code);
		resultView = (TextView) findViewById(R.id.code_result);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// A missing or busy camera either throws or yields null; both end in the same
			// on-screen message, with no callbacks set.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		if (camera == null) {
			resultView.setText("无法打开相机");
			return;
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		stopCamera();
		super.onPause();
	}

	private void stopCamera() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so no frame is handed over
			// for a released camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			// Nulled so a second call, such as onPause after a successful read, does nothing.
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// The size is read from the camera on every frame, so decode always gets the dimensions
		// the frame was captured at.
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			resultView.setText(text);
			// Scanning stops after the first success and the text stays shown; the next onResume
			// opens the camera and scans again.
			stopCamera();
		}
	}

	/** The text of the code in an NV21 frame, or null when none reads. */
	public String decode(byte[] data, int width, int height) {
		try {
			// In an NV21 frame the first width*height bytes are the luminance plane, which is all
			// this source reads; the crop is the whole frame (left 0, top 0, full size), not
			// mirrored.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height,
					false);
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (NotFoundException | RuntimeException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// Attaches only when onResume has already opened a camera; a failure shows the same
			// message as a failed open.
			if (camera != null)
				camera.setPreviewDisplay(holder);
		} catch (java.io.IOException e) {
			resultView.setText("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
