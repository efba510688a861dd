package com.gwt.components.client;

import com.google.gwt.canvas.dom.client.Context2d;
import com.google.gwt.user.client.ui.Composite;

/**
 * Stand-in for the outside canvas library that MiMa's frames and edges draw with; no registry
 * serves it. Only the members MiMa calls are here, each handed on to GWT's own canvas. Every
 * stroke or fill draws the path built since the previous one.
 */
public class Canvas extends Composite {

	private final Context2d _context;

	public Canvas(int width, int height) {
		com.google.gwt.canvas.client.Canvas canvas = com.google.gwt.canvas.client.Canvas.createIfSupported();
		canvas.setCoordinateSpaceWidth(width);
		canvas.setCoordinateSpaceHeight(height);
		initWidget(canvas);
		setPixelSize(width, height);
		_context = canvas.getContext2d();
		_context.beginPath();
	}

	public void arc(double x, double y, double radius, double startAngle, double endAngle,
					boolean antiClockwise) {
		_context.arc(x, y, radius, startAngle, endAngle, antiClockwise);
	}

	public void bezierCurveTo(double cp1x, double cp1y, double cp2x, double cp2y, double x, double y) {
		_context.bezierCurveTo(cp1x, cp1y, cp2x, cp2y, x, y);
	}

	public void fill() {
		_context.fill();
		_context.beginPath();
	}

	public void fillRect(double x, double y, double width, double height) {
		_context.fillRect(x, y, width, height);
	}

	public void moveTo(double x, double y) {
		_context.moveTo(x, y);
	}

	public void rect(double x, double y, double width, double height) {
		_context.rect(x, y, width, height);
	}

	public void setFillStyle(String fillStyle) {
		_context.setFillStyle(fillStyle);
	}

	public void setStrokeColor(String strokeColor) {
		_context.setStrokeStyle(strokeColor);
	}

	public void stroke() {
		_context.stroke();
		_context.beginPath();
	}
}
