/*
 * Renders one domain node as a GWT widget and keeps it in step with that node as its observer. The
 * constructor registers with the node, builds a container that holds at most one component, and
 * fills it with the core wrapped in the frame the node names; every node change rebuilds that
 * frame. A right-button press opens a freshly built popup menu whose commands act on the node and
 * then hide the popup. Two static fields are shared by all views: one marks that a subnode is
 * being created, the other holds a cut subnode waiting to be pasted.
 */
package mima.presentation.gwt.node;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.KeyboardListenerAdapter;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import mima.domain.Node;
import mima.domain.NodeObserver;
import mima.domain.SubNode;
import mima.presentation.gwt.nodecomponent.NodeComponent;
import mima.presentation.gwt.nodecore.NodeCore;
import mima.presentation.gwt.nodeeditor.NodeEditor;
import mima.presentation.gwt.nodeframes.CircleFrame;
import mima.presentation.gwt.nodeframes.RectangleFrame;
import mima.presentation.gwt.nodeframes.UnderlineFrame;
import mima.presentation.gwt.util.MouseUtilities;
import mima.presentation.gwt.util.WidgetUtilities;

public abstract class NodeView extends Composite implements NodeObserver {
    
    private static final String COMMAND_TITLE_CREATE_SUBNODE = "Create Subnode";
	private static final String COMMAND_TITLE_EDIT_NODE_TITLE = "Edit Node Title";
	private static final String COMMAND_TITLE_PASTE_NODE = "Paste Node";
    private static final String COMMAND_TITLE_SET_LINK = "Set Link";
    private static final String COMMAND_TITLE_REMOVE_LINK = "Remove Link";
	private static final String COMMAND_TITLE_SET_NOTE = "Set Note";
    private static final String COMMAND_TITLE_REMOVE_NOTE = "Remove Note";
    private static final String COMMAND_TITLE_EXPAND_ALL_SUBNODES = "Expand All Subnodes";
    private static final String COMMAND_TITLE_SET_CIRCLE_FRAME = "Circle";
    private static final String COMMAND_TITLE_SET_RECTANGLE_FRAME = "Rectangle";
    private static final String FRAME_MENU = "Frame";
	
	/**
	 * Template for menu commands: execute runs the subclass action first and hides the popup only
	 * afterwards, so an action can still read the popup's position, as the node editor command
	 * does.
	 */
	protected abstract static class HidePopupMenuCommand implements Command {
        private PopupPanel _popupMenu;

        public HidePopupMenuCommand(PopupPanel popupMenu) {
            _popupMenu = popupMenu;
        }
        
        public abstract void doExecute();

        public void execute() {
            doExecute();
            _popupMenu.hide();
        }
    }
	
	Node _node;
	/**
	 * The widget currently shown in the container: either the framed core or a temporary title
	 * editor installed by showTitleEditor.
	 */
	NodeComponent _nodeComponent;
	private VerticalPanel _nodeComponentContainer;
	private NodeCore _nodeCore;
	/**
	 * Set true only around the SubNode construction in the create-subnode command and read by
	 * SubNodeView's constructor to decide whether to open the title editor at once.
	 */
	protected static boolean IsCreateSubNode;
	/**
	 * Subnode taken out by the cut command; the Paste item is offered only while this is non-null,
	 * and paste clears it.
	 */
	protected static SubNode CuttedSubNode;
	
	/**
	 * The core is created before updateNodeFrame because createNodeFrame wraps it, and the
	 * container exists first so the frame has somewhere to go.
	 */
	protected NodeView(Node node, boolean isComposeRight) {
		_node = node;
		_node.registerObserver(this);
		_nodeComponentContainer = createNodeComponentContainer();
		_nodeCore = new NodeCore(_node, isComposeRight);
		initWidget(_nodeComponentContainer);
		updateNodeFrame();
	}
	
	private Command createCreateSubNodeCommand(final PopupPanel popupMenu) {
		return new HidePopupMenuCommand(popupMenu) {
			public void doExecute() {
				// The flag brackets only the SubNode construction, so views built at any other
				// moment do not open a title editor.
				IsCreateSubNode = true;
				new SubNode(_node);
				IsCreateSubNode = false;
				_node.expand();
			}
		};
	}
	
	private Command createEditNodeTitleCommand(final PopupPanel popupMenu) {
		return new HidePopupMenuCommand(popupMenu) {
			public void doExecute() {
				showTitleEditor(false);
			}
		};
	}
	
    private Command createExpandAllSubNodesCommand(final PopupPanel popupMenu) {
		return new HidePopupMenuCommand(popupMenu) {
			public void doExecute() {
				_node.expandAll();
			}
		};
	}
	
	private MenuBar createFrameMenu(final PopupPanel popupMenu) {
        MenuBar frameMenu = new MenuBar(true);
        frameMenu.setAutoOpen(true);
        frameMenu.addItem(COMMAND_TITLE_SET_RECTANGLE_FRAME, createSetRectangleFrameCommand(popupMenu));
        frameMenu.addItem(COMMAND_TITLE_SET_CIRCLE_FRAME, createSetCircleFrameCommand(popupMenu));
        return frameMenu;
    }
    
	private VerticalPanel createNodeComponentContainer() {
		return new VerticalPanel() {
			{
				// Click and all mouse events
				sinkEvents(Event.ONCLICK | Event.MOUSEEVENTS);
			}
			
			public void onBrowserEvent(Event event) {
				// Only a right-button press opens the menu; every event, including that one, still
				// reaches the panel's default handling.
				if (MouseUtilities.isOnDown(event) && MouseUtilities.isRightButton(event)) {
					int x = MouseUtilities.getX(event);
					int y = MouseUtilities.getY(event);
					showPopupMenu(x, y);
				}
				super.onBrowserEvent(event);
			}
		};
	}
	
	private Command createNodeEditorCommand(final PopupPanel popupMenu, final boolean isEditLink) {
		return new HidePopupMenuCommand(popupMenu) {
			public void doExecute() {
				// Reads the popup position before the base execute hides it; the Set Link item
				// passes true and the Set Note item passes false.
				new NodeEditor(popupMenu.getPopupLeft(), popupMenu.getPopupTop(), _node, isEditLink);
			}
		};
	}
	
	/**
	 * CIRCLE, RECTANGLE and UNDERLINE wrap the shared core, NONE returns the bare core, and any
	 * other value, including null, throws UnsupportedOperationException.
	 */
	private NodeComponent createNodeFrame() {
		Node.Frame frame = _node.getFrame();
		
		if (frame == Node.Frame.CIRCLE) {
			return new CircleFrame(_nodeCore);
		}
		else if (frame== Node.Frame.RECTANGLE) {
			return new RectangleFrame(_nodeCore);
		}
		else if (frame == Node.Frame.UNDERLINE) {
			return new UnderlineFrame(_nodeCore);
		}
		else if (frame == Node.Frame.NONE) {
			return _nodeCore;
		}
		else {
			throw new UnsupportedOperationException("Frame type " + frame + " not supported");
		}
	}
    
    private Command createPasteNodeCommand(final PopupPanel popupMenu) {
		return new HidePopupMenuCommand(popupMenu) {
			public void doExecute() {
				// Reparents the cut subnode under this node, then clears the field so Paste is not
				// offered again until another cut.
				CuttedSubNode.setSuperNode(_node);
				_node.expand();
				CuttedSubNode = null;
			}
		};
	}
	
	private PopupPanel createPopupMenu() {
		// The true argument makes the popup hide itself when the user clicks outside it.
		PopupPanel popupPanel = new PopupPanel(true);
		popupPanel.add(createPopupMenu(popupPanel));
		return popupPanel;
	}
	
	/**
	 * Built anew on every right click, so the optional Paste, Remove Link and Remove Note items
	 * reflect the state at that moment; subclasses add items by overriding and calling this first.
	 */
	protected MenuBar createPopupMenu(final PopupPanel popupPanel) {
		MenuBar popupMenu = new MenuBar(true);
		popupMenu.addItem(COMMAND_TITLE_CREATE_SUBNODE, createCreateSubNodeCommand(popupPanel));
		popupMenu.addItem(COMMAND_TITLE_EDIT_NODE_TITLE, createEditNodeTitleCommand(popupPanel));
		if (CuttedSubNode != null) {
			popupMenu.addItem(COMMAND_TITLE_PASTE_NODE, createPasteNodeCommand(popupPanel));
		}
        popupMenu.addItem(COMMAND_TITLE_SET_LINK, createNodeEditorCommand(popupPanel, true));
		if (_node.hasLink()) {
			popupMenu.addItem(COMMAND_TITLE_REMOVE_LINK, createRemoveLinkCommand(popupPanel));
		}
		popupMenu.addItem(COMMAND_TITLE_SET_NOTE, createNodeEditorCommand(popupPanel, false));
		if (_node.hasNote()) {
			popupMenu.addItem(COMMAND_TITLE_REMOVE_NOTE, createRemoveNoteCommand(popupPanel));
		}
		popupMenu.addItem(COMMAND_TITLE_EXPAND_ALL_SUBNODES, createExpandAllSubNodesCommand(popupPanel));
		popupMenu.addItem(FRAME_MENU, createFrameMenu(popupPanel));
		return popupMenu;
	}
    
    private Command createRemoveLinkCommand(final PopupPanel popupMenu) {
		return new HidePopupMenuCommand(popupMenu) {
			public void doExecute() {
				_node.setLink(null);
			}
		};
	}
	
	private Command createRemoveNoteCommand(final PopupPanel popupMenu) {
		return new HidePopupMenuCommand(popupMenu) {
			public void doExecute() {
				_node.setNote(null);
			}
		};
	}
    
    private Command createSetCircleFrameCommand(final PopupPanel popupMenu) {
		return new HidePopupMenuCommand(popupMenu) {
			public void doExecute() {
				_node.setFrame(Node.Frame.CIRCLE);
			}
		};
	}
	
	private Command createSetRectangleFrameCommand(final PopupPanel popupMenu) {
		return new HidePopupMenuCommand(popupMenu) {
			public void doExecute() {
				_node.setFrame(Node.Frame.RECTANGLE);
			}
		};
	}
	
	/**
	 * Detaches both this view and its core from their node; afterwards node changes no longer
	 * rebuild this view's frame.
	 */
	public void deregisterObserver() {
		_node.deregisterObserver(this);
		_nodeCore.deregisterObserver();
	}
	
	public int getAbsoluteEdgeConnectionPointY() {
		// Delegates to whichever component is current, so while the title editor is shown the
		// point is the editor's vertical middle.
		return _nodeComponent.getAbsoluteEdgeConnectionPointY();
	}
	
	protected Node getNode() {
		return _node;
	}
	
	public String getNodeTitle() {
		return _nodeCore.getNodeTitle();
	}
    
	/**
	 * Any node change rebuilds the frame and replaces whatever is shown, an open title editor
	 * included.
	 */
	public void nodeChanged() {
		updateNodeFrame();
	}
	
	private void showPopupMenu(int x, int y) {
		PopupPanel popupMenu = createPopupMenu();
		popupMenu.setPopupPosition(x, y);
		popupMenu.show();
	}
	
	/**
	 * Temporarily swaps the shown component for a focused text box. Enter and Escape both first
	 * restore the remembered component; Enter then sets the node title to the typed text, while
	 * Escape on a subnode being created removes it from its super node.
	 */
	protected void showTitleEditor(final boolean isCreateSubNode) {
		new NodeComponent() {
			private NodeComponent _oldNodeComponent;
			
			{
				initWidget(new TextBox() {
					{
						addKeyboardListener(new KeyboardListenerAdapter() {
							public void onKeyDown(Widget sender, char keyCode, int modifiers) {
								if (keyCode == KEY_ENTER) {
									accept();
								}
								else if (keyCode == KEY_ESCAPE) {
									cancel();
								}
							}
						});
					}
					
					protected void accept() {
						switchToViewMode();
						_node.setTitle(getText());
					}
					
					protected void cancel() {
						switchToViewMode();
						// True only when called from SubNodeView's constructor during creation, so
						// Escape there discards the new subnode; the edit menu passes false and
						// leaves the node alone.
						if (isCreateSubNode) {
							((SubNode) _node).removeFromSuperNode();
						}
					}
					
					// Focus the editor as soon as it is attached
					protected void onLoad() {
						setFocus(true);
					}
					
					private void switchToViewMode() {
						_nodeComponent = _oldNodeComponent;
						updateNodeComponentContainer();
					}
				});
				// Captured before _nodeComponent is overwritten; otherwise switching back would
				// restore the editor itself.
				_oldNodeComponent = _nodeComponent;
				_nodeComponent = this;
				updateNodeComponentContainer();
			}
			
			public int getAbsoluteEdgeConnectionPointY() {
				return WidgetUtilities.getAbsoluteMiddle(this);
			}
		};
	}
	
	/**
	 * Keeps the container at one child: the old child, if any, is removed before the current
	 * component is added. Example: with a frame shown and the editor installed, the count goes 1
	 * to 0 to 1.
	 */
	final void updateNodeComponentContainer() {
		assert _nodeComponentContainer.getWidgetCount() < 2;
		if (_nodeComponentContainer.getWidgetCount() > 0) {
			_nodeComponentContainer.remove(0);
		}
		_nodeComponentContainer.add(_nodeComponent);
		assert _nodeComponent.getParent() == _nodeComponentContainer;
	}
	
	private void updateNodeFrame() {
		// Replaces the current component with a new frame around the core, then shows it.
		_nodeComponent = createNodeFrame();
		updateNodeComponentContainer();
	}
}
