/*
 * Shows a node's note in an auto-hiding popup dialog at a given page position, titled with the
 * node's title; building a NoteView is enough to display it, because the constructor ends by
 * calling show().
 */
package mima.presentation.gwt.noteview;

import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;

import mima.domain.Node;

public class NoteView extends DialogBox
{								
	public NoteView( Node node , int x , int y )
	{
		// Passing true makes the dialog auto-hide, so a click outside it closes the popup.
		super ( true );							
		Label noteLabel = new Label( node.getNote() , true );	
		// The label's size is fixed at 200 by 200 pixels with word wrap on, so a longer note
		// scrolls inside the ScrollPanel.
		noteLabel.setPixelSize( 200 , 200 );
		noteLabel.setHorizontalAlignment( HasHorizontalAlignment.ALIGN_LEFT );
		ScrollPanel noteScrollPanel = new ScrollPanel( noteLabel );				
		noteScrollPanel.setStyleName( "mima-NoteView" );		
				
		setWidget( noteScrollPanel );				
		setText( new StringBuffer( "Note for \"" ).append( node.getTitle() ).append( "\"" ).toString() );
		setPopupPosition(x , y );
		show();
	}
}
