/*
 * Builds the application's only page: a full-size horizontal panel centres one MindMap both ways,
 * a ScrollPanel wraps it, and the result goes onto the root panel.
 */
package mima.presentation.gwt.entrypoint;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.ScrollPanel;

import mima.presentation.gwt.mindmap.MindMap;

public class MiMa implements EntryPoint {

	public void onModuleLoad() {
		RootPanel rootPanel = RootPanel.get();
		
    	HorizontalPanel mindMapContainer = new HorizontalPanel();
    	mindMapContainer.setWidth("100%");
    	mindMapContainer.setHeight("100%");
    	mindMapContainer.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
    	mindMapContainer.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
    	mindMapContainer.add(new MindMap());
    	ScrollPanel scrollPanel = new ScrollPanel(mindMapContainer);
    	scrollPanel.setSize("100%", "100%");
    	rootPanel.add(scrollPanel);

    	// With window scrolling off, a mind map larger than the window scrolls inside the
    	// ScrollPanel rather than the whole page.
    	Window.enableScrolling(false);
    }

}
