package mima.presentation.gwt.nodeframes;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwt.components.client.Canvas;

import mima.presentation.gwt.nodecomponent.NodeComponent;
import mima.presentation.gwt.nodecomponent.NodeFrame;
import mima.presentation.gwt.util.WidgetUtilities;

/**
 * A simple NodeFrame that frames a NodeComponent with a simple rectangle.
 */
public class RectangleFrame extends NodeFrame {

	/**
	 * The total padding added to the width and height of the node component
	 * inside the rectangle.
	 */
	private static final int PADDING = 20;

	private AbsolutePanel _panel = new AbsolutePanel();
	private SimplePanel _rectangle = new SimplePanel();

	/**
	 * Constructor
	 * 
	 * @param nodeComponent
	 *            the node component to be framed by this component
	 */
	public RectangleFrame(final NodeComponent nodeComponent) {

		super(nodeComponent);
		// The rectangle's holder comes first, so the component lies on top of it.
		_panel.add(_rectangle, 0, 0);
		_panel.add(nodeComponent);
		initWidget(_panel);
	}

	/**
	 * Centres the component. Example: width 80 gives a 100-wide rectangle and (100 - 80) / 2 = 10,
	 * i.e. PADDING split evenly on both sides.
	 */
	private int calculateNodeComponentCenterPosition() {

		return (calculateRectangleWidth() - getNodeComponent().getOffsetWidth()) / 2;
	}

	private int calculateNodeComponentMiddlePosition() {

		return (calculateRectangleHeight() - getNodeComponent().getOffsetHeight()) / 2;
	}

	private int calculateRectangleHeight() {

		// Height of the component plus PADDING. Example: 16 + 20 = 36.
		return getNodeComponent().getOffsetHeight() + PADDING;
	}

	private int calculateRectangleWidth() {

		return getNodeComponent().getOffsetWidth() + PADDING;
	}

	private Widget createRectangle() {

		int width = calculateRectangleWidth();
		int height = calculateRectangleHeight();
		Canvas canvas = new Canvas(width, height);

		canvas.setFillStyle("yellow");
		// Fill and outline go to width - 1 and height - 1, so the stroke stays inside the canvas.
		canvas.fillRect(0, 0, width - 1, height - 1);
		canvas.rect(0, 0, width - 1, height - 1);
		canvas.setStrokeColor("green");

		canvas.stroke();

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

		// The holder swaps in the new rectangle; the panel's own children stay as they are, since
		// this runs while the panel may still be attaching them.
		_rectangle.setWidget(createRectangle());

		// Sizes come from the component's current offsets, so they are only meaningful after it
		// has been laid out.
		setPixelSize(calculateRectangleWidth(), calculateRectangleHeight());
		_panel.setWidgetPosition(getNodeComponent(), calculateNodeComponentCenterPosition(),
				calculateNodeComponentMiddlePosition());
	}
}
