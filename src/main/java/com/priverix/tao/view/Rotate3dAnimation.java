/*
 * Spins a view one full turn around the X, Y or Z axis using a Camera, pivoting at the given
 * centre. initialize creates the Camera, so it must run before applyTransformation.
 */
package com.priverix.tao.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {

	private float centerX, centerY;
	private Camera camera;
	private Axis axis;

	/**
	 * 构造函数
	 * 
	 * @param centerX
	 * @param centerY
	 * @param axis
	 */
	public Rotate3dAnimation(float centerX, float centerY, Axis axis) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.axis = axis;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = 0;
		// The angle grows linearly with interpolated time; for example, 0.25 gives 90 degrees.
		float degrees = fromDegrees + 360 * interpolatedTime;

		final Matrix matrix = t.getMatrix();

		camera.save();
		if (axis == Axis.X) {
			camera.rotateX(degrees);
		}
		if (axis == Axis.Y) {
			camera.rotateY(degrees);
		}
		if (axis == Axis.Z) {
			camera.rotateZ(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the rotation and back after it makes the view turn
		// around (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}
}
