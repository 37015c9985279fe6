/*
 * Border style that adds an Integer index under PROP_INDEX, handled before delegating other ids to
 * BorderStyle; reset clears the index together with the base fields.
 */
package fr.pcsoft.wdjava.ui.style;

public class IndexedBorderStyle extends BorderStyle {
    private Integer index = null;

    @Override
    public Object getProperty( int prmProp ) {
        Object propVal;
        switch( prmProp ) {
            case PROP_INDEX:
                propVal = index;
                break;
            default:
                propVal = super.getProperty( prmProp );
                break;
        }
        return propVal;
    }

    @Override
    public void setProperty( int prmProp, Object prmPropValue ) {
        switch( prmProp ) {
            case PROP_INDEX:
                // Null is allowed; a value that is not an Integer causes a ClassCastException.
                index = (Integer)prmPropValue;
                break;
            default:
                super.setProperty( prmProp, prmPropValue );
                break;
        }
    }

    @Override
    public void reset() {
        super.reset();
        index = null;
    }
}
