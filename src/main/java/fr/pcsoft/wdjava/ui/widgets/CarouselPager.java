/*
 * Keeps a pool of three views in a ViewPager and holds the visible page on the middle slot. The
 * constructor fills the pool through createView, attaches a CarouselAdapter and a
 * PageChangeListener, and jumps to the center without animation. A swipe or a scrollTo call moves
 * to slot 0 or 2. The listener then reports onPreviousPageSelected or onNextPageSelected, snaps
 * back to the center and calls onPageSettled.
 */
package fr.pcsoft.wdjava.ui.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

// public class CarouselPager<T extends View> extends ViewPager
//
//******************************************************************************
public abstract class CarouselPager<T extends View> extends ViewPager
{
	private static final int VIEW_POOL_SIZE = 3;
	List<T> views = new ArrayList<T>( VIEW_POOL_SIZE );

	//-------------------------------------------------------------------------
	//
	// Constructor
	//
	//-------------------------------------------------------------------------

	//##-------------------------------------------------------------------------
	public CarouselPager( Context context ){
		super( context );

		// createView runs inside this constructor, before subclass field initializers have run, so
		// implementations must not rely on their own instance fields.
		for( int i=0;i<VIEW_POOL_SIZE;i++){
			views.add( createView( context ) );
		}
		
		setAdapter( new CarouselAdapter( this ) );
		setOnPageChangeListener( new PageChangeListener( this ) );
		setCurrentItem( getCenterIndex(), false );
	}

	//-------------------------------------------------------------------------
	//
	// Public Methods
	//
	//-------------------------------------------------------------------------

	
	//##-------------------------------------------------------------------------
	final int getCenterIndex(){
		// The middle slot is fixed at 1, so the previous and next views always sit at 0 and 2.
		return 1;
	}
	
	public abstract T createView( Context context );
	public abstract void onPageSettled();
	public abstract void onNextPageSelected();
	public abstract void onPreviousPageSelected();
	
	//##-------------------------------------------------------------------------
	public final void scrollToNext( boolean p_bAnimate ) {
		// Moving to slot 2 makes PageChangeListener fire onNextPageSelected and re-center once
		// scrolling goes idle.
		setCurrentItem( getCenterIndex() + 1, p_bAnimate);
	}

	//##-------------------------------------------------------------------------
	public final void scrollToPrevious( boolean p_bAnimate ) {
		setCurrentItem(getCenterIndex() - 1, p_bAnimate);
	}

	//##-------------------------------------------------------------------------
	public final T getNextView(){
		int nIndex = getCenterIndex() + 1;
		return ( nIndex >= 0 && nIndex < views.size() ? views.get( nIndex ) : null );
	}

	//##-------------------------------------------------------------------------
	public final T getPreviousView(){
	 	int nIndex = getCenterIndex() - 1;
		return ( nIndex >= 0 && nIndex < views.size() ? views.get( nIndex ) : null );		
	}

	//##-------------------------------------------------------------------------
	public final T getCurrentView(){
	 	int nIndex = getCenterIndex();
		return ( nIndex >= 0 && nIndex < views.size() ? views.get( nIndex ) : null );		
	}
	
	
	//##-------------------------------------------------------------------------
	public void release(){
		// After release views is null, so the get*View methods must not be called again.
		if( views != null ){
			views.clear();
			views = null;
		}
	}
}
