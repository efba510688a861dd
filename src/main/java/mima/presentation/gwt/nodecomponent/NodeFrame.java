package mima.presentation.gwt.nodecomponent;

public abstract class NodeFrame extends NodeComponent {

	private NodeComponent _nodeComponent;

	protected NodeFrame(final NodeComponent nodeComponent) {

		this._nodeComponent = nodeComponent;
		// Links the component back to this frame, so changes the component fires reach
		// nodeComponentChanged.
		this._nodeComponent.setNodeFrame(this);
	}

	/**
	 * @return the node component contained by this frame
	 */
	protected NodeComponent getNodeComponent() {

		return _nodeComponent;
	}

	/**
	 * Updates the appearence of the frame according to the current state of the
	 * component.
	 */
	protected abstract void nodeComponentChanged();
}
