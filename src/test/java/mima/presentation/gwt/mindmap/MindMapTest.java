/*
 * Runs under the GWT test harness with module mima.MiMa, checking that a fresh MindMap's central
 * node shows the title "Edit this node".
 */
package mima.presentation.gwt.mindmap;

import com.google.gwt.junit.client.GWTTestCase;

public class MindMapTest extends GWTTestCase {

    public String getModuleName() {
        return "mima.MiMa";
    }

    public void testCreateCentralNodeView() {
    	
    	MindMap mindMap = new MindMap();
    	assertEquals("Edit this node", mindMap.getCentralNodeTitle());
    	
    }
    
    public void testStuff() {
    	// This test asserts only true, so it passes whatever the code does.
    	assertTrue(true);
    }
    
}
