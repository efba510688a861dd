/*
 * Shows a subnode on the side it reports and adds a Cut item to the shared popup menu; when built
 * while a subnode is being created, it opens the title editor at once.
 */
package mima.presentation.gwt.node;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.PopupPanel;

import mima.domain.SubNode;

public class SubNodeView extends NodeView {
	
	private static final String COMMAND_TITLE_CUT_NODE = "Cut Node";

	public SubNodeView(SubNode subNode) {
		super(subNode, subNode.isRight());
		if (IsCreateSubNode) {
			showTitleEditor(true);
		}
	}
	
	protected MenuBar createPopupMenu(PopupPanel popupPanel) {
		MenuBar popupMenu = super.createPopupMenu(popupPanel);
		popupMenu.addItem(COMMAND_TITLE_CUT_NODE, createCutNodeCommand(popupPanel));
		return popupMenu;
	}
	
	private Command createCutNodeCommand(final PopupPanel popupMenu) {
	    return new HidePopupMenuCommand(popupMenu) {
	        public void doExecute() {
	            // Stored before being detached so a later Paste on another view can reattach it.
	            CuttedSubNode = getSubNode();
	            getSubNode().removeFromSuperNode();
	        }
	    };
	}
	
	private SubNode getSubNode() {
		return (SubNode) getNode();
	}
}
