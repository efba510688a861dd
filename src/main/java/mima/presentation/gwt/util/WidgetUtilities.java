/*
 * Computes a widget's bottom and vertical centre in absolute page pixels.
 */
package mima.presentation.gwt.util;

import com.google.gwt.user.client.ui.Widget;

public class WidgetUtilities
{					
	public static int getAbsoluteBottom( Widget widget )
	{
		return widget.getAbsoluteTop() + widget.getOffsetHeight();		
	}	
	
	public static int getAbsoluteMiddle( Widget widget )
	{
		// Integer division truncates: top 100 and height 31 give 100 + 15 = 115.
		return widget.getAbsoluteTop() + widget.getOffsetHeight() / 2;		
	}	
}
