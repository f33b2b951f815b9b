package com.daltato.view;

import android.util.Log;
import android.view.MotionEvent;

import com.daltato.grid.Grid;

/**
 * Tracks the active pointer of a touch gesture and reports down, move and up events to its
 * listener.
 */
public class TouchHandler {

	public interface TouchListener {
		public void onTouchDown(Grid.Local2d point);
		public void onTouchMove(Grid.Local2d prev, Grid.Local2d now, long timeDeltaMillis);
		public void onTouchUp(Grid.Local2d point);
		public Grid getCoordinateFrame();
	}
	
	private TouchListener listener;

    private int activePointerId;
	private Grid.Local2d lastTouchPoint;
	private long lastTouchTime;

	public TouchHandler(TouchListener listener) {
		this.listener = listener;
	}

	/**
	 * Notifies the TouchListener as appropriate; callbacks only fire when applyEvent is set.
	 * Always consumes the event.
	 */
	public boolean handleTouch(MotionEvent ev, boolean applyEvent) {
		final int action = ev.getAction();
		// The action also carries pointer-index bits, so it is masked before the switch.
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		{
			// There's only one pointer when we start, so we can assume it from here on
			lastTouchPoint = listener.getCoordinateFrame().createLocal(ev.getX(), ev.getY());
			lastTouchTime = ev.getEventTime();
			activePointerId = ev.getPointerId(0);
	        
	        if (applyEvent) {
	        	listener.onTouchDown(lastTouchPoint);
	        }

			break;
		}

		case MotionEvent.ACTION_MOVE:
		{
			// Find the index of the active pointer and fetch its position.
            final int pointerIndex = ev.findPointerIndex(activePointerId);
			// Built in the listener's current frame on every event, so the points match what
			// panCamera expects.
			Grid.Local2d currentTouchPoint = listener.getCoordinateFrame().createLocal(
					ev.getX(pointerIndex), ev.getY(pointerIndex));

			long currentTouchTime = ev.getEventTime();
			
			if (applyEvent) {
			    Log.i("TouchMove", "previous.x: " + lastTouchPoint.localX);
			    Log.i("TouchMove", "previous.y: " + lastTouchPoint.localY);
			    
			    Log.i("TouchMove", "ev.getX: " + ev.getX(pointerIndex));
			    Log.i("TouchMove", "ev.getY: " + ev.getY(pointerIndex));
			    
				long dt = (currentTouchTime - lastTouchTime);
				listener.onTouchMove(lastTouchPoint, currentTouchPoint, dt);
			}
			
			// Updated even when callbacks are held back, so after a pinch the next move pans from
			// here instead of jumping.
			lastTouchPoint = currentTouchPoint;
			lastTouchTime = currentTouchTime;
			
			break;
		}
		
		case MotionEvent.ACTION_UP:
		{
			// Record the final point of the gesture.
			lastTouchPoint = listener.getCoordinateFrame().createLocal(
					ev.getX(), ev.getY());
			lastTouchTime = ev.getEventTime();
            
            activePointerId = ev.getPointerId(0);
            
            // Reset the active pointer
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			
			if (applyEvent) {
				listener.onTouchUp(lastTouchPoint);
			}
			
			break;
		}
		
		case MotionEvent.ACTION_CANCEL:
		{
			// Only the pointer is reset. The last point and time are kept.
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			break;
		}

		case MotionEvent.ACTION_POINTER_UP:
		{
			// Extract the index of the pointer that left the touch sensor and its id
			final int pointerIndex = (ev.getAction()
							& MotionEvent.ACTION_POINTER_INDEX_MASK)
							>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            
            final int pointerId = ev.getPointerId(pointerIndex);
            // Only the active pointer leaving matters. The other pointer is taken as index 1 when
            // index 0 left, and otherwise index 0.
            if (pointerId == activePointerId) {
            	// The active pointer left, so switch to another one
                final int otherPointerIndex = (pointerIndex == 0) ? 1 : 0;
                // Reset the touch down point as the closest approximation we have
                lastTouchPoint = listener.getCoordinateFrame().createLocal(
                		ev.getX(otherPointerIndex), ev.getY(otherPointerIndex));
                
                // Remember that we've switched up our pointers
                activePointerId = ev.getPointerId(otherPointerIndex);
            }

            break;
    	}
			
		}
		
		return true;
	}
}
