/*
 * Starts the MiMa module in a GWT test browser and drives it through its DOM, as a user does. Each
 * test passes its actions to steps, which runs them one per timer tick. Actions right-click node
 * titles, pick menu items, type into the editing box or press dialog buttons; checks then read
 * layout, icons and captions back from the DOM. gwtSetUp hides leftover popups, empties the root
 * panel and reloads the module, so each test begins with only the central node. The helpers find
 * elements by tag and class, and climb from a node's title label to its core and frame.
 */
package mima.presentation.gwt.entrypoint;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.core.client.Scheduler.ScheduledCommand;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.TextAreaElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Starts MiMa as the browser does and drives it as a user does. A menu command runs when the
 * event loop turn of its click ends, so each user action is a step of its own.
 */
public class MiMaTest extends GWTTestCase {

    /**
     * Title of the node a fresh module shows; the tests find it by this text.
     */
    private static final String CENTRE = "Edit this node";
    /**
     * DOM key codes for Enter and Escape, sent by type in keydown events.
     */
    private static final int KEY_ENTER = 13;
    private static final int KEY_ESCAPE = 27;

    /**
     * GWTTestCase compiles and loads this module before the tests run.
     */
    public String getModuleName() {
        return "mima.MiMa";
    }

    protected void gwtSetUp() {
        // A dialog that a failed test left open would still catch every event.
        closePopups();
        // Without this the previous test's map would stay, and title() could find its nodes first.
        RootPanel.get().clear();
        new MiMa().onModuleLoad();
    }

    public void testStartShowsCentralNodeInCircle() {
        assertNotNull(title(CENTRE));
        Element circle = frameCanvas(CENTRE);
        // The starting frame is a circle, so its canvas is square with a nonzero side.
        assertTrue(circle.getPropertyInt("width") > 0);
        assertEquals(circle.getPropertyInt("width"), circle.getPropertyInt("height"));
    }

    public void testCreateSubnodesOnBothSidesJoinedByEdges() {
        steps(menu(CENTRE, "Create Subnode"), () -> {
            // The new subnode's text box takes the focus at once.
            assertEquals(textBox(), focused());
            type("one", KEY_ENTER);
        }, menu(CENTRE, "Create Subnode"), () -> type("two", KEY_ENTER),
                menu("one", "Create Subnode"), () -> type("three", KEY_ENTER),
                menu("two", "Create Subnode"), () -> type("four", KEY_ENTER), () -> {
            assertNull(textBox());
            // isLeftOf compares document order, so "one", which follows the centre, sits on the
            // right and "two", which precedes it, on the left. Each grandchild is placed further
            // out on its parent's side.
            assertTrue(isLeftOf(CENTRE, "one"));
            assertTrue(isLeftOf("two", CENTRE));
            assertTrue(isLeftOf("one", "three"));
            assertTrue(isLeftOf("four", "two"));
            // Each edge canvas should be as tall as the vertical gap between its two connection
            // points plus one pixel.
            List<Integer> expected = Arrays.asList(rise(CENTRE, "one"), rise(CENTRE, "two"),
                    rise("one", "three"), rise("two", "four"));
            List<Integer> heights = new ArrayList<Integer>();
            for (Element edge : elements("canvas", null)) {
                Element column = edge.getParentElement();
                // Edge canvases are told from frame canvases by their 40px wide parent column.
                if (column.getStyle().getWidth().equals("40px")) {
                    assertEquals("visible", column.getStyle().getOverflow());
                    heights.add(edge.getPropertyInt("height"));
                }
            }
            // Document order of the edges need not match this list, so both are sorted and
            // compared as multisets.
            Collections.sort(expected);
            Collections.sort(heights);
            assertEquals(expected, heights);
        });
    }

    public void testEscapeRemovesNewSubnode() {
        steps(menu(CENTRE, "Create Subnode"), () -> {
            // Escape on a new subnode's box discards the node, so the centre shows no expand icon.
            type("gone", KEY_ESCAPE);
            assertNull(textBox());
            assertTrue(icons(CENTRE).isEmpty());
        });
    }

    public void testEditNodeTitle() {
        steps(menu(CENTRE, "Edit Node Title"), () -> type("Plans", KEY_ENTER),
                menu("Plans", "Edit Node Title"), () -> {
            // Escape while editing an existing title keeps the old one.
            type("Dropped", KEY_ESCAPE);
            assertNull(textBox());
            assertNotNull(title("Plans"));
            assertNull(title("Dropped"));
        });
    }

    public void testSetAndRemoveLink() {
        steps(menu(CENTRE, "Set Link"), () -> {
            assertEquals("Edit Link", caption());
            assertEquals("http://", textArea().getValue());
            click(button("Cancel"));
            assertTrue(icons(CENTRE).isEmpty());
            assertFalse(offered(CENTRE).contains("Remove Link"));
        }, menu(CENTRE, "Set Link"), () -> {
            textArea().setValue("http://localhost/");
            click(button("Accept"));
            assertEquals(Arrays.asList("link.png"), icons(CENTRE));
            assertTrue(offered(CENTRE).contains("Remove Link"));
        }, menu(CENTRE, "Remove Link"), () -> assertTrue(icons(CENTRE).isEmpty()));
    }

    public void testSetShowAndRemoveNote() {
        steps(menu(CENTRE, "Set Note"), () -> {
            assertEquals("Edit Note", caption());
            textArea().setValue("Call Anna");
            click(button("Accept"));
            assertEquals(Arrays.asList("note.png"), icons(CENTRE));
            // Clicking the note icon opens a view whose caption quotes the node title.
            click(icon(CENTRE, "note.png"));
            assertEquals("Note for \"" + CENTRE + "\"", caption());
            assertEquals("Call Anna", elements("div", "mima-NoteView").get(0).getInnerText());
            // A press outside the note closes it.
            rightClick(Document.get().getBody());
        }, menu(CENTRE, "Remove Note"), () -> assertTrue(icons(CENTRE).isEmpty()));
    }

    public void testExpansion() {
        steps(menu(CENTRE, "Create Subnode"), () -> type("one", KEY_ENTER),
                menu("one", "Create Subnode"), () -> type("two", KEY_ENTER),
                menu("two", "Create Subnode"), () -> type("three", KEY_ENTER), () -> {
            // A leaf shows no expansion icon.
            assertTrue(icons("three").isEmpty());
            // Each click on a title toggles its subtree: first it hides "three" and shows the
            // closed icon, then reopens it.
            click(title("two"));
            assertFalse(isShown(title("three")));
            assertEquals(Arrays.asList("tree_closed.gif"), icons("two"));
            click(title("two"));
            assertTrue(isShown(title("three")));
            assertEquals(Arrays.asList("tree_open.gif"), icons("two"));
            // Both levels are collapsed again so that Expand All must reopen "one" and "two".
            click(title("two"));
            click(title("one"));
        }, menu(CENTRE, "Expand All Subnodes"), () -> {
            assertTrue(isShown(title("three")));
            assertEquals(Arrays.asList("tree_open.gif"), icons("one"));
            assertEquals(Arrays.asList("tree_open.gif"), icons("two"));
        });
    }

    public void testFrameMenu() {
        steps(menu(CENTRE, "Frame"), menuItem("Rectangle"), () -> {
            Element core = core(CENTRE);
            Element rectangle = frameCanvas(CENTRE);
            // The rectangle is the core plus 20 px in each dimension.
            assertEquals(core.getOffsetWidth() + 20, rectangle.getPropertyInt("width"));
            assertEquals(core.getOffsetHeight() + 20, rectangle.getPropertyInt("height"));
        }, menu(CENTRE, "Frame"), menuItem("Circle"), () -> {
            Element core = core(CENTRE);
            // The larger side plus 20, rounded down to even: a 75x30 core gives (75 + 20) / 2 * 2
            // = 94.
            int diameter = (Math.max(core.getOffsetWidth(), core.getOffsetHeight()) + 20) / 2 * 2;
            Element circle = frameCanvas(CENTRE);
            assertEquals(diameter, circle.getPropertyInt("width"));
            assertEquals(diameter, circle.getPropertyInt("height"));
        });
    }

    public void testCutAndPasteNode() {
        steps(menu(CENTRE, "Create Subnode"), () -> type("one", KEY_ENTER),
                menu(CENTRE, "Create Subnode"), () -> type("two", KEY_ENTER),
                menu(CENTRE, "Create Subnode"), () -> type("three", KEY_ENTER), () -> {
            // The central node offers no Cut, and no node offers Paste before anything is cut.
            assertFalse(offered(CENTRE).contains("Cut Node"));
            assertFalse(offered("two").contains("Paste Node"));
        }, menu("three", "Cut Node"), () -> {
            assertNull(title("three"));
            assertTrue(offered(CENTRE).contains("Paste Node"));
        }, menu("two", "Paste Node"), () -> {
            // Pasted under "two", on the left side, "three" comes before it in document order.
            assertTrue(isLeftOf("three", "two"));
            // Once pasted, the cut node is no longer offered for pasting, here checked on "one".
            assertFalse(offered("one").contains("Paste Node"));
        }, menu("one", "Cut Node"), () -> {
            // Cutting the only right node moves the left one, with its branch, to the right.
            assertTrue(isLeftOf(CENTRE, "two"));
            assertTrue(isLeftOf("two", "three"));
        });
    }

    /**
     * Runs each step in an event loop turn of its own, then ends the test.
     */
    private void steps(final ScheduledCommand... steps) {
        // The test fails unless finishTest is called within 20 seconds.
        delayTestFinish(20000);
        // A 1 ms fixed delay gives each step its own timer callback, so a menu command deferred by
        // one step's click has run before the next step.
        Scheduler.get().scheduleFixedDelay(new Scheduler.RepeatingCommand() {
            // Index of the next step to run.
            private int _step;

            public boolean execute() {
                try {
                    // A tick after the last step finishes the test; returning false stops the
                    // repetition.
                    if (_step == steps.length) {
                        finishTest();
                        return false;
                    }
                    steps[_step++].execute();
                    return true;
                } catch (Throwable failure) {
                    // Reported here, so it fails this test alone and stops its steps.
                    reportUncaughtException(failure);
                    return false;
                }
            }
        }, 1);
    }

    /**
     * Searches the whole body.
     */
    private static List<Element> elements(String tagName, String styleName) {
        return elements(Document.get().getBody(), tagName, styleName);
    }

    /**
     * Keeps descendants of root with the tag; the class filter is a substring match on the class
     * attribute, and a null styleName keeps all.
     */
    private static List<Element> elements(Element root, String tagName, String styleName) {
        List<Element> elements = new ArrayList<Element>();
        NodeList<Element> all = root.getElementsByTagName(tagName);
        for (int i = 0; i < all.getLength(); i++) {
            if (styleName == null || all.getItem(i).getClassName().contains(styleName)) {
                elements.add(all.getItem(i));
            }
        }
        return elements;
    }

    /**
     * First element whose whole inner text, descendants included, equals text exactly; null if
     * none.
     */
    private static Element withText(List<Element> elements, String text) {
        for (Element element : elements) {
            if (element.getInnerText().equals(text)) {
                return element;
            }
        }
        return null;
    }

    /**
     * Node titles are gwt-Label divs; null when no node has this title.
     */
    private static Element title(String text) {
        return withText(elements("div", "gwt-Label"), text);
    }

    /**
     * Climbs from the label to its nearest mima-NodeView ancestor; a missing title makes this fail
     * with a NullPointerException.
     */
    private static Element core(String title) {
        Element core = title(title);
        while (!core.getClassName().contains("mima-NodeView")) {
            core = core.getParentElement();
        }
        return core;
    }

    private static Element frameCanvas(String title) {
        // The first canvas beside and under the core is the node's frame.
        return elements(core(title).getParentElement(), "canvas", null).get(0);
    }

    /**
     * The y where edges meet the node: the bottom of an underlined node, else its frame's middle.
     */
    private static int connectionY(String title) {
        Element frame = core(title).getParentElement();
        // A div parent is the frame box itself, whose middle is top plus half the height, rounded
        // down.
        if (frame.getTagName().equalsIgnoreCase("div")) {
            return frame.getAbsoluteTop() + frame.getOffsetHeight() / 2;
        }
        while (!frame.getClassName().contains("mima-UnderlineFrame")) {
            frame = frame.getParentElement();
        }
        return frame.getAbsoluteTop() + frame.getOffsetHeight();
    }

    private static Integer rise(String parent, String child) {
        // A parent joined at y 100 and a child at y 140 give 40 + 1 = 41.
        return Math.abs(connectionY(parent) - connectionY(child)) + 1;
    }

    private static List<String> icons(String title) {
        List<String> icons = new ArrayList<String>();
        // Collects the file names, after the last '/', of the images inside the core; images
        // hidden by display none are left out.
        for (Element image : elements(core(title), "img", null)) {
            String url = image.getAttribute("src");
            if (isShown(image)) {
                icons.add(url.substring(url.lastIndexOf('/') + 1));
            }
        }
        return icons;
    }

    /**
     * First image whose src ends with url, shown or not; null if none.
     */
    private static Element icon(String title, String url) {
        for (Element image : elements(core(title), "img", null)) {
            if (image.getAttribute("src").endsWith(url)) {
                return image;
            }
        }
        return null;
    }

    /**
     * Only inline display styles of the element and its ancestors are checked, not stylesheet
     * rules.
     */
    private static boolean isShown(Element element) {
        for (Element e = element; e != null; e = e.getParentElement()) {
            if (e.getStyle().getDisplay().equals("none")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Bit 4 of compareDocumentPosition means right follows left in document order, which the tests
     * read as left to right.
     */
    private static native boolean isLeftOf(Element left, Element right) /*-{
        return (left.compareDocumentPosition(right) & 4) != 0;
    }-*/;

    private static boolean isLeftOf(String left, String right) {
        return isLeftOf(title(left), title(right));
    }

    /**
     * The element holding the document's focus.
     */
    private static native Element focused() /*-{
        return $doc.activeElement;
    }-*/;

    /**
     * Dispatches a synthetic click at 0,0 with no modifier keys straight to the element.
     */
    private static void click(Element element) {
        element.dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
    }

    /**
     * A right-button mousedown opens a node's context menu; on the body it is a press outside any
     * popup.
     */
    private static void rightClick(Element element) {
        element.dispatchEvent(Document.get().createMouseDownEvent(0, 0, 0, 0, 0, false, false,
                false, false, NativeEvent.BUTTON_RIGHT));
    }

    private static ScheduledCommand menuItem(final String item) {
        // Clicks the first open menu item with exactly this text.
        return () -> click(withText(elements("td", "gwt-MenuItem"), item));
    }

    /**
     * Opens the node's menu and picks the item in one step; the item's command runs when that turn
     * ends, so the next step sees its result.
     */
    private static ScheduledCommand menu(final String title, final String item) {
        return () -> {
            rightClick(title(title));
            menuItem(item).execute();
        };
    }

    /**
     * The items of the node's menu, which is closed again.
     */
    private static List<String> offered(String title) {
        rightClick(title(title));
        List<String> items = new ArrayList<String>();
        // Reads every menu item in the document, so items of any other open menu would be counted
        // too.
        for (Element item : elements("td", "gwt-MenuItem")) {
            items.add(item.getInnerText());
        }
        closePopups();
        return items;
    }

    private static void closePopups() {
        // Hiding a popup detaches it from RootPanel, so the widgets are copied first to avoid
        // changing the panel while iterating it.
        List<Widget> widgets = new ArrayList<Widget>();
        for (Widget widget : RootPanel.get()) {
            widgets.add(widget);
        }
        for (Widget widget : widgets) {
            if (widget instanceof PopupPanel) {
                ((PopupPanel) widget).hide();
            }
        }
    }

    /**
     * The first gwt-TextBox input, or null when no node is being edited.
     */
    private static InputElement textBox() {
        List<Element> textBoxes = elements("input", "gwt-TextBox");
        return textBoxes.isEmpty() ? null : (InputElement) textBoxes.get(0);
    }

    /**
     * Sets the value and then sends keydown: the tests use Enter to commit and Escape to cancel.
     * With no box open this throws a NullPointerException.
     */
    private static void type(String text, int keyCode) {
        InputElement textBox = textBox();
        textBox.setValue(text);
        textBox.dispatchEvent(Document.get().createKeyDownEvent(false, false, false, false, keyCode));
    }

    private static String caption() {
        // The last caption in document order.
        List<Element> captions = elements("div", "Caption");
        return captions.get(captions.size() - 1).getInnerText();
    }

    private static TextAreaElement textArea() {
        // First textarea in the document.
        return (TextAreaElement) elements("textarea", null).get(0);
    }

    /**
     * Button whose text equals this exactly; null if none.
     */
    private static Element button(String text) {
        return withText(elements("button", null), text);
    }
}
