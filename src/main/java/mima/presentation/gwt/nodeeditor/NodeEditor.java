/*
 * Shows a dialog at a given position with a text area for editing either a node's link or its
 * note, chosen by isEditLink. The constructor builds and shows the dialog itself, so creating the
 * object is enough to display it. Accept writes the text area's content into the node and hides
 * the dialog, while Cancel only hides it.
 */
package mima.presentation.gwt.nodeeditor;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import mima.domain.Node;

public class NodeEditor extends DialogBox {

	private static final String NOTE_EDITOR_TITLE = "Edit Note";
	private static final String LINK_EDITOR_TITLE = "Edit Link";

	public NodeEditor(final int left, final int top, final Node node, final boolean isEditLink) {

		// Passing false turns off auto-hide, so the dialog closes only through its buttons.
		super(false);

		final TextArea textArea = new TextArea() {

			@Override
			protected void onLoad() {

				// Focus is set in onLoad because the text area must be attached before it can take
				// focus.
				setFocus(true);
			}
		};

		textArea.setCharacterWidth(30);
		textArea.setVisibleLines(10);

		if (isEditLink) {

			// The link editor starts with a fixed prefix, not the node's current link; the note
			// editor starts empty.
			textArea.setText("http://"); // TODO restore current link?
			setText(LINK_EDITOR_TITLE);

		} else {

			setText(NOTE_EDITOR_TITLE);
		}

		Button acceptButton = new Button("Accept");
		acceptButton.addClickListener(new ClickListener() {

			public void onClick(@SuppressWarnings("unused") final Widget sender) {

				if (isEditLink) {

					// The text is stored as typed, with no check, into the property chosen by the
					// captured isEditLink flag.
					node.setLink(textArea.getText());

				} else {

					node.setNote(textArea.getText());
				}

				hide();
			}
		});

		Button cancelButton = new Button("Cancel");
		cancelButton.addClickListener(new ClickListener() {

			public void onClick(@SuppressWarnings("unused") final Widget sender) {

				hide();
			}
		});

		HorizontalPanel buttonBox = new HorizontalPanel();
		buttonBox.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT); // TODO
		// move to css
		buttonBox.add(acceptButton);
		buttonBox.add(cancelButton);

		VerticalPanel componentBox = new VerticalPanel();
		componentBox.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		componentBox.add(textArea);
		componentBox.add(buttonBox);

		setWidget(componentBox);
		// left and top give the dialog's pixel position on the page.
		setPopupPosition(left, top);

		show();

	}

}
