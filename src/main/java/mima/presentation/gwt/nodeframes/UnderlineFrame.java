package mima.presentation.gwt.nodeframes;

import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.gwt.components.client.Canvas;

import mima.presentation.gwt.nodecomponent.NodeComponent;
import mima.presentation.gwt.nodecomponent.NodeFrame;
import mima.presentation.gwt.util.WidgetUtilities;

/**
 * A NodeFrame that frames a node component with a horizontal line just below the node component.
 */
public class UnderlineFrame extends NodeFrame {

	private SimplePanel _line = new SimplePanel();
	private VerticalPanel _panel = new VerticalPanel();

	/**
	 * Constructor
	 * 
	 * @param nodeComponent
	 *            the node component to be framed by this component
	 */
	public UnderlineFrame(final NodeComponent nodeComponent) {

		super(nodeComponent);
		_panel.add(nodeComponent);
		// Appended after the component, so the vertical panel places the line below it.
		_panel.add(_line);
		initWidget(_panel);

		_panel.setStyleName("mima-UnderlineFrame");
	}

	private Widget createLine() {

		// A one-pixel-high canvas as wide as the component; the line is drawn as a rectangle of
		// height 0.
		Canvas canvas = new Canvas(getLineLength(), 1);
		canvas.rect(0, 0, getLineLength(), 0);
		canvas.setStrokeColor("blue");
		canvas.stroke();
		return canvas;
	}

	/**
	 * @return {@inheritDoc}
	 * @see NodeComponent#getAbsoluteEdgeConnectionPointY()
	 */
	@Override
	public int getAbsoluteEdgeConnectionPointY() {

		// Edges connect at the bottom, where the underline is, rather than at the middle as in the
		// other frames.
		return WidgetUtilities.getAbsoluteBottom(this);
	}

	private int getLineLength() {

		return getNodeComponent().getOffsetWidth();
	}

	/**
	 * The component is always the panel's child. This is checked only when assertions are enabled.
	 */
	private void invariant() {

		assert _panel != null;
		assert getNodeComponent().getParent() == _panel;
	}

	/**
	 * @see mima.presentation.gwt.nodecomponent.NodeFrame#nodeComponentChanged()
	 */
	@Override
	protected void nodeComponentChanged() {

		redraw();
	}

	private void redraw() {

		invariant();

		// The holder swaps in the new line; the panel's own children stay as they are, since this
		// runs while the panel may still be attaching them.
		_line.setWidget(createLine());

		invariant();
	}
}
