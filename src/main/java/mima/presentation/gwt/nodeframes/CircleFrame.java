package mima.presentation.gwt.nodeframes;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwt.components.client.Canvas;

import mima.presentation.gwt.nodecomponent.NodeComponent;
import mima.presentation.gwt.nodecomponent.NodeFrame;
import mima.presentation.gwt.util.WidgetUtilities;

/**
 * A simple NodeFrame that frames a NodeComponent with a simple circle.
 */
public class CircleFrame extends NodeFrame {

	/**
	 * The total padding added to the larger side of the node component to get
	 * the circle's diameter.
	 */
	private static final int PADDING = 20;

	private SimplePanel _circle = new SimplePanel();
	private AbsolutePanel _panel = new AbsolutePanel();

	/**
	 * Constructor
	 * 
	 * @param nodeComponent
	 *            the node that should be framed in a circle
	 */
	public CircleFrame(final NodeComponent nodeComponent) {

		super(nodeComponent);
		// The circle's holder comes first, so the component lies on top of it.
		_panel.add(_circle, 0, 0);
		_panel.add(nodeComponent);
		initWidget(_panel);
	}

	/**
	 * Larger side plus PADDING. Example: an 80x16 component gives 80 + 20 = 100.
	 */
	private int calculateCircleDiameter() {

		final int squareHeight = getNodeComponent().getOffsetHeight();
		final int squareWidth = getNodeComponent().getOffsetWidth();

		return (squareWidth > squareHeight ? squareWidth : squareHeight) + PADDING;
	}

	/**
	 * Left offset that centres the component in the circle. Example: radius 50, width 80 gives 50
	 * - 40 = 10.
	 */
	private int calculateNodeComponentCenterPosition() {

		return calculateRadius() - getNodeComponent().getOffsetWidth() / 2;
	}

	/**
	 * Top offset. Example: radius 50, height 16 gives 50 - 8 = 42.
	 */
	private int calculateNodeComponentMiddlePosition() {

		return calculateRadius() - getNodeComponent().getOffsetHeight() / 2;
	}

	private int calculateRadius() {

		return calculateCircleDiameter() / 2;
	}

	private Widget createCircle() {

		int radius = calculateRadius();
		// Integer halving drops an odd pixel. A diameter of 101 gives radius 50 and a 100-pixel
		// canvas, while setPixelSize uses 101.
		int diameter = 2 * radius;
		Canvas canvas = new Canvas(diameter, diameter);
		// The outline sits at radius - 1 and the fill at radius - 2, so both stay inside the
		// canvas.
		canvas.arc(radius, radius, radius - 1, 0, Math.PI * 2, false);

		canvas.setStrokeColor("blue");
		canvas.stroke();

		canvas.arc(radius, radius, radius - 2, 0, Math.PI * 2, false);

		canvas.setFillStyle("#E8EEF7");
		canvas.fill();
		return canvas;
	}

	/**
	 * @see mima.presentation.gwt.nodecomponent.NodeComponent#getAbsoluteEdgeConnectionPointY()
	 */
	@Override
	public int getAbsoluteEdgeConnectionPointY() {

		return WidgetUtilities.getAbsoluteMiddle(this);
	}

	/**
	 * @see mima.presentation.gwt.nodecomponent.NodeFrame#nodeComponentChanged()
	 */
	@Override
	protected void nodeComponentChanged() {

		redraw();
	}

	private void redraw() {

		// The holder swaps in the new circle; the panel's own children stay as they are, since
		// this runs while the panel may still be attaching them.
		_circle.setWidget(createCircle());

		// Sizes come from the component's current offsets, so they are only meaningful after it
		// has been laid out.
		setPixelSize(calculateCircleDiameter(), calculateCircleDiameter());
		_panel.setWidgetPosition(getNodeComponent(), calculateNodeComponentCenterPosition(),
				calculateNodeComponentMiddlePosition());
	}
}
