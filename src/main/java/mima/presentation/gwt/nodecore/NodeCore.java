/*
 * Renders a domain Node as a horizontal row holding a title label, a panel of optional link and
 * note icons, and an expansion icon placed first or last. The constructor registers the view as
 * the node's observer, and updateView rebuilds the row whenever the node reports a change or the
 * widget is loaded. Each rebuild ends with fireNodeComponentChanged, so an enclosing frame can
 * redraw around the new size. Clicking the title or the expansion icon toggles the node's
 * expansion, and hovering any icon or the title adds a highlight style that is removed on leave.
 */
package mima.presentation.gwt.nodecore;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.MouseListener;
import com.google.gwt.user.client.ui.MouseListenerAdapter;
import com.google.gwt.user.client.ui.Widget;

import mima.domain.Node;
import mima.domain.NodeObserver;
import mima.presentation.gwt.nodecomponent.NodeComponent;
import mima.presentation.gwt.noteview.NoteView;
import mima.presentation.gwt.util.MouseUtilities;
import mima.presentation.gwt.util.WidgetUtilities;

public class NodeCore extends NodeComponent implements NodeObserver {

	private static final String COLLAPSED_ICON_URL = "tree_closed.gif";
	private static final String EXPANDED_ICON_URL = "tree_open.gif";
	private static final String LINK_ICON_URL = "link.png";
	private static final String NOTE_ICON_URL = "note.png";
	private static final String STYLE_NAME = "mima-NodeView";
	private static final String STYLE_NAME_SELECTED = "mima-NodeView-selected";
	private Image _expansionIconButton;
	private HorizontalPanel _iconButtons;
	private Widget _linkIconButton;
	private Node _node;
	private HorizontalPanel _nodeCore;
	private Widget _noteIconButton;
	private Label _titleLabel;

	/**
	 * When isComposeRight is true, the expansion icon goes after the icon panel; when it is false,
	 * the icon goes before the title.
	 */
	public NodeCore(final Node node, final boolean isComposeRight) {
		this._node = node;
		_node.registerObserver(this);

		_nodeCore = new HorizontalPanel();
		initWidget(_nodeCore);
		setStyleName(STYLE_NAME);

		_titleLabel = createTitleLabel();
		_iconButtons = new HorizontalPanel();

		// The icon starts with the expanded image and is visible; its real image and visibility
		// are set only when updateView first runs.
		_expansionIconButton = createExpansionIcon();

		composeNodeCore(isComposeRight);
	}

	private void composeNodeCore(final boolean isComposeRight) {

		// The title and icon panel must be added first, so that the expansion icon can be inserted
		// at index 0 or appended after them.
		_nodeCore.add(_titleLabel);
		_nodeCore.add(_iconButtons);

		if (isComposeRight) {
			positionExpansionIconsToRight();
		} else {
			positionExpansionIconsToLeft();
		}
	}

	private Image createExpansionIcon() {

		Image expansionIcon = createIcon(EXPANDED_ICON_URL);
		expansionIcon.addClickListener(createToggleExpansionListener());

		return expansionIcon;
	}

	private Image createIcon(final String iconURL) {

		Image icon = new Image(iconURL);
		icon.addMouseListener(createSelectionListener());
		return icon;
	}

	private Widget createLinkIconButton() {

		Image linkIconButton = createIcon(LINK_ICON_URL);
		linkIconButton.addClickListener(new ClickListener() {

			public void onClick(@SuppressWarnings("unused") final Widget sender) {

				// Opens the node's link in a window named after the node's title.
				Window.open(_node.getLink(), _node.getTitle(), "");
			}
		});
		return linkIconButton;
	}

	private Widget createNoteIconButton() {

		// A click listener receives only the sender, so this icon overrides onBrowserEvent to read
		// the click coordinates for the NoteView; calling super keeps the hover listener working.
		Image noteIconButton = new Image(NOTE_ICON_URL) {

			@Override
			public void onBrowserEvent(final Event event) {

				if (MouseUtilities.isOnClick(event)) {

					new NoteView(_node, MouseUtilities.getX(event), MouseUtilities.getY(event));
				}

				super.onBrowserEvent(event);
			}
		};

		noteIconButton.addMouseListener(createSelectionListener());

		return noteIconButton;
	}

	private MouseListener createSelectionListener() {

		return new MouseListenerAdapter() {

			public void onMouseEnter(final Widget sender) {

				sender.addStyleName(STYLE_NAME_SELECTED);
			}

			public void onMouseLeave(final Widget sender) {

				sender.removeStyleName(STYLE_NAME_SELECTED);
			}
		};
	}

	private Label createTitleLabel() {

		// The initializer block wires the listeners on the anonymous label; its onLoad notifies
		// the frame once the label is attached and has measurable size.
		return new Label(_node.getTitle()) {

			{
				addClickListener(createToggleExpansionListener());
				addMouseListener(createSelectionListener());
				setWordWrap(false);
			}

			@Override
			protected void onLoad() {

				fireNodeComponentChanged();
			}
		};
	}

	private ClickListener createToggleExpansionListener() {

		return new ClickListener() {

			public void onClick(@SuppressWarnings("unused") final Widget sender) {

				// Only the node is changed here; the expansion icon and other parts of the view
				// are refreshed only by updateView.
				_node.toggleExpansion();
			}
		};
	}

	/**
	 * Until this is called, the node keeps this view as an observer and keeps updating it.
	 */
	public void deregisterObserver() {

		_node.deregisterObserver(this);
	}

	/**
	 * @see mima.presentation.gwt.nodecomponent.NodeComponent#getAbsoluteEdgeConnectionPointY()
	 */
	@Override
	public int getAbsoluteEdgeConnectionPointY() {

		return WidgetUtilities.getAbsoluteMiddle(this);
	}

	public String getNodeTitle() {

		return _titleLabel.getText();
	}

	/**
	 * @see mima.domain.NodeObserver#nodeChanged()
	 */
	public void nodeChanged() {

		updateView();
	}

	/**
	 * @see com.google.gwt.user.client.ui.Widget#onLoad()
	 */
	@Override
	protected void onLoad() {

		// Refreshes on attach so that the icons match the node and the frame is notified when
		// sizes can be measured.
		super.onLoad();
		updateView();
	}

	/**
	 * Position expansion icon to left
	 */
	private void positionExpansionIconsToLeft() {

		_nodeCore.insert(_expansionIconButton, 0);
	}

	/**
	 * Position expansion icon to right
	 */
	private void positionExpansionIconsToRight() {

		_nodeCore.add(_expansionIconButton);
	}

	private void updateExpansionIcon() {

		String expansionIconUrl;

		// For an expanded node the icon uses the open image, and for a collapsed one the closed
		// image; either way it is hidden when the node has no sub nodes.
		if (_node.isExpanded()) {

			expansionIconUrl = EXPANDED_ICON_URL;

		} else {
			expansionIconUrl = COLLAPSED_ICON_URL;
		}

		_expansionIconButton.setUrl(expansionIconUrl);
		_expansionIconButton.setVisible(_node.hasSubNodes());
	}

	private void updateLinkIconButton() {

		// Creating the button only while it is null, and nulling it on removal, keeps repeated
		// updates from adding duplicate link icons.
		if (_node.hasLink()) {

			if (_linkIconButton == null) {

				_linkIconButton = createLinkIconButton();
				_iconButtons.add(_linkIconButton);
			}

		} else {

			if (_linkIconButton != null) {

				_iconButtons.remove(_linkIconButton);
				_linkIconButton = null;
			}
		}
	}

	private void updateNoteIconButton() {

		if (_node.hasNote()) {

			if (_noteIconButton == null) {

				_noteIconButton = createNoteIconButton();
				_iconButtons.add(_noteIconButton);
			}

		} else {

			if (_noteIconButton != null) {

				_iconButtons.remove(_noteIconButton);
				_noteIconButton = null;
			}
		}
	}

	private void updateTitle() {

		_titleLabel.setText(_node.getTitle());
	}

	/**
	 * The frame is notified last, so it measures the row after every part has been updated.
	 */
	private void updateView() {

		updateTitle();
		updateLinkIconButton();
		updateNoteIconButton();
		updateExpansionIcon();

		fireNodeComponentChanged();
	}
}
