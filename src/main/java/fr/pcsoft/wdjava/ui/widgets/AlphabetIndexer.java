package fr.pcsoft.wdjava.ui.widgets;

import android.database.DataSetObserver;
import android.util.SparseIntArray;
import android.widget.SectionIndexer;

import java.text.Collator;
import java.util.Arrays;

/**
 * Section indexer for an ordered list, comparing first letters with a primary strength collator.
 */
public abstract class AlphabetIndexer extends DataSetObserver implements SectionIndexer {
 
  /** The section labels. */
  private String[] sections = { "#", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

  /**
   * Cached indexer location to avoid binary search each time.
   */
  private SparseIntArray positionCache = new SparseIntArray( sections.length );

  private Collator collator = Collator.getInstance();

  /**
   * Constructs the indexer.
   */
  public AlphabetIndexer(){
    collator.setStrength( Collator.PRIMARY );
  }

  private final int compareLabels( String p_sLabel1, String p_sLabel2 ){
    String sLabel1;
    if( p_sLabel1.length() > 0 ){
      sLabel1 = String.valueOf( p_sLabel1.charAt( 0 ) );
    } else {
      sLabel1 = " ";
    }
    return collator.compare( sLabel1, p_sLabel2 );
  }

  /**
   * Returns the label of the item at the given position.
   * @param position the position to check in the list. 
   * @return the item label.
   */
  public abstract String getSectionName( int position );

  public void release(){
    sections = null;
    if( positionCache != null ){
      positionCache.clear();
      positionCache = null;
    }
    collator = null;
  }

  /**
   * Returns the count of items in the list
   */
  public abstract int getCount();

  /**
   * Performs a binary search for the closest position to the 
   * first letter of the section.
   * @see SectionIndexer#getPositionForSection(int)
   * @param section 
   * @return the position of item in the list starting with the given letter.
   */
  @Override
  public int getPositionForSection( int section ){
    // Check bounds
    if( section < 0 ){
      section = 0;
    } else if( section >= sections.length ){
      section = sections.length - 1;
    }

    int nCount = getCount();
    // Search within the adapter. The list is ordered
    String sLabel = sections[section];

    int nPos = positionCache.get( sLabel.charAt( 0 ), -1 );

    // Not cached yet, search for it
    if( nPos < 0 ){
      int nMin = 0;
      if( section > 0 ){
        // We use the cached value for the previous section as the minimum
        // position because the list is ordered.
        nMin = positionCache.get( sections[section - 1].charAt( 0 ), -1 );
        if( nMin < 0 ){
          nMin = 0;
        }
      }
      int nMax = nCount;

      nPos = ( nMax + nMin ) / 2;
      // Binary search the closest position
      while( nMin < nMax ){
        int nDiff = compareLabels( getSectionName( nPos ), sLabel );
        if( nDiff == 0 ){
          // Stop once the first appearance of the label is reached
          if( nMin == nPos ){
            break;
          }
          nMax = nPos;
          nPos = nMin;
        } else if( nDiff < 0 ){
          nPos++;
          nMin = nPos;
          if( nPos >= nCount ){
            nPos = nCount;
            break;
          }
        } else {
          nMax = nPos;
          nPos = nMin;
        }

        nPos = ( nMax + nMin ) / 2;
      }
      // cache the position for this section
      positionCache.put( sLabel.charAt( 0 ), nPos );
    }

    return nPos;
  }

  /**
   * Returns the section index for a given position in the list.
   * @see SectionIndexer#getSectionForPosition(int)
   * @param position
   */
  @Override
  public int getSectionForPosition( int position ){
    String sExtract = getSectionName( position );
    String sLabel = "";
    if( sExtract.length() > 0 ){
      sLabel = sExtract.substring( 0, 1 );
    }

    int nIndex = Arrays.binarySearch( sections, sLabel );
    if( nIndex < 0 ){
      return 0;
    }
    return nIndex;
  }

  /**
   * Returns the section array.
   * @return the array of section labels.
   */
  @Override
  public Object[] getSections(){
    return sections;
  }

  /**
   * @see DataSetObserver#onChanged()
   */
  @Override
  public void onChanged(){
    positionCache.clear();
  }

  /**
   * @see DataSetObserver#onInvalidated()
   */
  @Override
  public void onInvalidated(){
    positionCache.clear();
  }
}
