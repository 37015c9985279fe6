/*
 * Draws and drives an alphabet fast-scroll strip on a ListView: a rounded track at the right edge
 * lists the SectionIndexer's labels, and a large centered preview shows the label being dragged. A
 * touch inside the track maps its y coordinate to a section, and the list jumps to that section
 * through getPositionForSection. A small state machine controls visibility: show moves idle to
 * appearing, and a finished drag moves to visible. Entering appearing or visible posts MSG_FADE to
 * a FadeHandler bound to this scroller. A null indexer leaves the scroller hidden.
 */
package fr.pcsoft.wdjava.ui.widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SectionIndexer;

import fr.pcsoft.wdjava.core.debug.DebugLog;

//##-------------------------------------------------------------------------
class FastScroller
{
	private static final int FADE_DELAY_MS = 2000;
	/**
	 * The states are ordered, so tests such as state > STATE_IDLE treat appearing, dragging and
	 * visible as shown, and setState rejects values outside hidden to visible.
	 */
	private static final byte STATE_HIDDEN = -1;
	static final byte STATE_IDLE = 0;
	static final byte STATE_APPEARING = 1;
	private static final byte STATE_DRAGGING = 2;
	static final byte STATE_VISIBLE = 3;

	/**
	 * Message given to DebugLog.fail when setState receives an out-of-range state.
	 */
	private static final String decodedLabel = decodeChars( toXoredChars( "" ) );

	private static final int PREVIEW_RADIUS = DensityUtil.ROUND_RADIUS;

	static final int MSG_FADE = 1;

	private static final int SCROLLER_WIDTH = DensityUtil.SCROLLBAR_WIDTH;
	private static final int SCROLLER_MARGIN = DensityUtil.SCROLLBAR_MARGIN;

	private SectionIndexer sectionIndexer = null;
	private ListView listView = null;
	private Paint paint;
	private RectF trackRect;
	private RectF previewRect;
	private Handler handler;

	private byte state = STATE_IDLE;
	/**
	 * Opacity factor applied to the track colors and the section labels in draw; setState sets it
	 * to 0 when appearing and to 1 when visible.
	 */
	private float alpha = 1.0f;
	/**
	 * Index of the section under the finger during a drag, or -1 when there is none; draw shows
	 * the preview only while it is 0 or more.
	 */
	private int selectedSection = -1;

	//##-------------------------------------------------------------------------
	public FastScroller( ListView listView, SectionIndexer sectionIndex ){
		this.listView = listView;
		paint = new Paint();
		trackRect = new RectF();
		previewRect = new RectF();
		handler = new FadeHandler( this );

		// Hidden is below idle, so with no indexer draw and isTouchInside never reach
		// sectionIndexer.
		if( sectionIndex != null ){
			sectionIndexer = sectionIndex;
		} else {
			state = STATE_HIDDEN;
		}
	}

	//##-------------------------------------------------------------------------
	private int sectionForY( float fX, float p_fY ){
		Object[] sections = sectionIndexer.getSections();

		if( sections == null || sections.length == 0 ){
			return 0;
		}

		float fTop = trackRect.top + SCROLLER_MARGIN;
		float fBottom = trackRect.top + trackRect.height() - SCROLLER_MARGIN;
		// The bottom clamp is needed because y equal to fBottom would divide out to exactly
		// sections.length, one past the last index.
		if( p_fY < fTop ){
			return 0;
		} else if( p_fY >= fBottom ){
			return sections.length - 1;
		}

		// The height between the margins is split into equal slots. Example with track top 8,
		// margin 8, height 400 and 27 sections: each slot is 384/27 ≈ 14.2, so y 100 gives
		// (100-8-8)/14.2 ≈ 5.9, truncated to section 5.
		return (int)( ( p_fY - trackRect.top - SCROLLER_MARGIN ) / ( ( trackRect.height() - SCROLLER_MARGIN * 2 ) / sections.length ) );
	}

	//##-------------------------------------------------------------------------
	void setState( byte nState ){
		if( nState < STATE_HIDDEN || nState > STATE_VISIBLE ){
			DebugLog.fail( decodedLabel );
			return;
		}
		this.state = nState;
		// Pending fades are removed first, so only the message posted for the new state stays
		// queued.
		handler.removeMessages( MSG_FADE );

		switch( state ){
			case STATE_APPEARING:
				alpha = 0;
				// Appearing starts fully transparent and posts a fade message at once.
				handler.sendEmptyMessage( MSG_FADE );
				break;

			case STATE_VISIBLE:
				alpha = 1;
				// Visible schedules a fade FADE_DELAY_MS later; entering visible again removes and
				// re-posts it, restarting the delay.
				handler.sendEmptyMessageAtTime( MSG_FADE, SystemClock.uptimeMillis() + FADE_DELAY_MS );
				break;
		}
	}

	//##-------------------------------------------------------------------------
	private boolean isTouchInside( MotionEvent event ){

		// Only the track's left edge bounds x, so any x from that edge rightward counts, while y
		// must lie within the track.
		return	state > STATE_IDLE &&
				( event.getX() >= trackRect.left && event.getY() >= trackRect.top && event.getY() <= trackRect.top + trackRect.height() );
	}

	//##-------------------------------------------------------------------------
	private static String decodeChars( char[] p_cAnsiChars ){
		// XORs each character in place with one of five fixed keys chosen by its index modulo 5,
		// then interns the result.
		char key = 0;
		for( int i=0,len=p_cAnsiChars.length;len>i;i++) {
			key = 0;
			switch( i % 5 ){
				case 0:
					key = 15;
					break;
				case 1:
					key = 37;
					break;
				case 2:
					key = 116;
					break;
				case 3:
					key = 77;
					break;
				case 4:
					key = 100;
					break;
			}
			p_cAnsiChars[i] = (char)( p_cAnsiChars[i] ^ key );
		}
		return new String( p_cAnsiChars ).intern();
	}

	//##-------------------------------------------------------------------------
	private static char[] toXoredChars( String p_sValue ){
		char[] toFinal = p_sValue.toCharArray();
		// Only a one-character input is altered here; other inputs pass to decodeChars unchanged.
		if( toFinal.length == 1 ){
			toFinal[0] = (char)( toFinal[0] ^ 0x64 );
		}
		return toFinal;
	}

	//-------------------------------------------------------------------------
	//
	// Public methods
	//
	//-------------------------------------------------------------------------

	//##-------------------------------------------------------------------------
	final byte getState(){
		return state;
	}

	//##-------------------------------------------------------------------------
	public final void release(){
		// After release the handler and the drawing fields are null, so setState, draw and
		// onTouchEvent must not run again.
		listView = null;
		sectionIndexer = null;
		paint = null;
		trackRect = null;
		previewRect = null;

		if( handler != null ){
			handler.removeMessages( MSG_FADE );
			handler = null;
		}
	}
	
	//##-------------------------------------------------------------------------
  public void layoutTrack( int w, int h, int pl, int pt )
  {
  	// Builds a strip SCROLLER_WIDTH wide inset by SCROLLER_MARGIN; example: w 480, margin 8 and
  	// width 40 give left 432 and right 472.
  	trackRect = new RectF(  w - SCROLLER_MARGIN - SCROLLER_WIDTH,
                            SCROLLER_MARGIN,
                            w - SCROLLER_MARGIN,
                            h - SCROLLER_MARGIN );
  }

	//##-------------------------------------------------------------------------
	public void draw( Canvas canvas ){
		if( state > STATE_IDLE ){
			paint.reset();
			paint.setAntiAlias( true );
			float radius = DensityUtil.ROUND_RADIUS;
			paint.setColor( 0xFF888888 );
			paint.setAlpha( (int)( 255 * alpha ) );
			paint.setStyle( Paint.Style.STROKE );
			canvas.drawRoundRect( trackRect, radius, radius, paint );

			paint.setStyle( Paint.Style.FILL_AND_STROKE );
			paint.setColor( 0xFF000000 );
			// Dark fill drawn at a quarter of the outline's opacity, behind the labels.
			paint.setAlpha( (int)( 64 * alpha ) );
			canvas.drawRoundRect( trackRect, radius, radius, paint );

			Object[] sections = sectionIndexer.getSections();
			if( sections != null && sections.length > 0 ){
				if( selectedSection >= 0 ){
					paint.reset();
					paint.setAntiAlias( true );
					paint.setTextSize( DensityUtil.toPixels( 50.0f, TypedValue.COMPLEX_UNIT_SP ) );
					float fTextWidth = paint.measureText( sections[selectedSection].toString() );
					// The preview square's side is twice the corner radius plus one text line
					// height, and it is centered in the list view.
					float fSize = PREVIEW_RADIUS * 2 + paint.descent() - paint.ascent();
					int nWidth = listView.getWidth();
					int nHeight= listView.getHeight();
					previewRect = new RectF(	( nWidth - fSize ) / 2, ( nHeight - fSize ) / 2,
												( nWidth - fSize ) / 2 + fSize,
												( nHeight - fSize ) / 2 + fSize );
					paint.setColor( 0xFF888888 );
					paint.setAlpha( 96 );
					paint.setShadowLayer( 3, 0, 0, Color.argb( 64, 0, 0, 0) );
					canvas.drawRoundRect( previewRect, radius, radius, paint );

					paint.setColor( 0xFFFFFFFF );
					paint.setAlpha( 255 );
					paint.clearShadowLayer();
					// x centers the label in the square, shifted one pixel left; y puts the
					// baseline one radius plus the ascent below the top.
					canvas.drawText(	sections[selectedSection].toString(),
										( fSize - fTextWidth ) / 2 + previewRect.left - 1.0f,
										previewRect.top + PREVIEW_RADIUS - paint.ascent() + 1,
										paint );
				}
				paint.reset();
				paint.setColor( 0xFFFFFFFF );
				paint.setAlpha( (int)( 255 * alpha ) );
				paint.setAntiAlias( true );
				paint.setTextSize( DensityUtil.toPixels( 12.0f, TypedValue.COMPLEX_UNIT_SP ) );
				// Uses the same slot height as sectionForY, so each label is drawn where a touch
				// would select it.
				float sectionHeight = ( trackRect.height() - ( SCROLLER_MARGIN * 2 ) ) / sections.length;
				float sectionOrigin = ( sectionHeight - ( paint.descent() - paint.ascent() ) ) / 2;
				for( int i = 0, nCount = sections.length; i < nCount; i++ ){
					String sSection = sections[i].toString();

					canvas.drawText(	sSection,
										( SCROLLER_WIDTH - paint.measureText( sSection ) ) / 2 + trackRect.left,
										trackRect.top + SCROLLER_MARGIN + i * sectionHeight + sectionOrigin - paint.ascent(),
										paint );
				}
			}
		}
	}

	//##-------------------------------------------------------------------------
	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits, so only the action code is compared.
		switch( event.getAction() & MotionEvent.ACTION_MASK ){
			case MotionEvent.ACTION_DOWN:
				if( isTouchInside( event ) ){
					setState( STATE_DRAGGING );
					selectedSection = sectionForY( event.getX(), event.getY() );
					listView.setSelection( sectionIndexer.getPositionForSection( selectedSection ) );
					// Returning true consumes the event; anything not handled falls through to
					// false so the list can process it.
					return true;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// A move updates the selection only while a drag is active and the finger stays on
				// the track; leaving the track keeps the last section.
				if( selectedSection >= 0 ){
					if( isTouchInside( event ) ){
						selectedSection = sectionForY( event.getX(), event.getY() );
						listView.setSelection( sectionIndexer.getPositionForSection( selectedSection ) );
						return true;
					}
				}
				break;

			case MotionEvent.ACTION_UP:
				if( selectedSection >= 0 ){
					selectedSection = -1;
				}
				// Ending a drag enters visible, which schedules the fade.
				if( state == STATE_DRAGGING ){
					setState( STATE_VISIBLE );
				}
				break;
		}
		return false;
	}

	//##-------------------------------------------------------------------------
	public void show(){
		// Hidden and dragging are left unchanged, and an appearing scroller is not restarted.
		if( state == STATE_IDLE ){
			setState( STATE_APPEARING );
		} else if( state == STATE_VISIBLE ){
			setState( STATE_VISIBLE );
		}
	}
}
