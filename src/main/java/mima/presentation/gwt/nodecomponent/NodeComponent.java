package mima.presentation.gwt.nodecomponent;

import com.google.gwt.user.client.ui.Composite;

public abstract class NodeComponent extends Composite {

	private NodeFrame _nodeFrame;

	/**
	 * Lets the enclosing frame, if any, update itself and propagates the change
	 * outwards.
	 */
	protected void fireNodeComponentChanged() {

		// Without a frame the change stops here; otherwise each frame redraws first and then
		// passes the change to its own frame, so nested frames update from the innermost outward.
		if (hasNodeFrame()) {

			_nodeFrame.nodeComponentChanged();
			_nodeFrame.fireNodeComponentChanged();
		}
	}

	/**
	 * @return absolute y-coordinate where edge connections should start at this
	 *         node component
	 */
	public abstract int getAbsoluteEdgeConnectionPointY();

	private boolean hasNodeFrame() {

		if (_nodeFrame != null) {

			return true;
		}

		return false;
	}

	protected void setNodeFrame(final NodeFrame nodeFrame) {

		this._nodeFrame = nodeFrame;
	}
}
