/*
 * Static helpers that read a browser Event through GWT's DOM calls. They report the pointer
 * position, the pressed button and the event type. Each isOn method compares the event type with a
 * single Event constant. Since those constants differ, at most one of these checks is true for a
 * given event.
 */
package mima.presentation.gwt.util;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;

public class MouseUtilities
{						
	public static int getEventType( Event event )
	{
		return DOM.eventGetType( event );
	}
	
	/**
	 * Coordinates are client coordinates, measured from the browser window's visible area, not the
	 * page, so scrolling changes them.
	 */
	public static int getX(Event event)
	{
		return DOM.eventGetClientX( event );
	}
	
	public static int getY(Event event)
	{
		return DOM.eventGetClientY( event );
	}
	
	/**
	 * The button is only read for events that carry one, such as mouse down or up.
	 */
	public static boolean isLeftButton( Event event )
	{
		if( DOM.eventGetButton( event ) == Event.BUTTON_LEFT )
			return true;		
		return false;
	}	
	
	public static boolean isOnClick( Event event )
	{
		if( getEventType( event ) == Event.ONCLICK )
			return true;
		return false;
	}
	
	public static boolean isOnDoubleClick( Event event )
	{		
		if( getEventType( event ) == Event.ONDBLCLICK )
			return true;
		return false;		
	}
		
	public static boolean isOnDown( Event event )
	{
		if( getEventType( event ) == Event.ONMOUSEDOWN )
			return true;
		return false;
	}	
	
	public static boolean isOnMove( Event event )
	{
		if( getEventType( event ) == Event.ONMOUSEMOVE )
			return true;
		return false;
	}
	
	public static boolean isOnOut( Event event )
	{
		if( getEventType( event ) == Event.ONMOUSEOUT )
			return true;
		return false;
	}
	
	public static boolean isOnOver( Event event )
	{
		if( getEventType( event ) == Event.ONMOUSEOVER )
			return true;
		return false;
	}
	
	public static boolean isOnUp( Event event )
	{
		if( getEventType( event ) == Event.ONMOUSEUP )
			return true;
		return false;
	}
	
	public static boolean isRightButton( Event event )
	{
		if( DOM.eventGetButton( event ) == Event.BUTTON_RIGHT )
			return true;
		return false;
	}
}
