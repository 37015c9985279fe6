/*
 * Common contract for every SOAP value node, scalar or complex. It covers naming, conversion
 * between application WDObjet values and ksoap2 objects (setWDValue and getWDValue, setFromObject
 * and getValue), copying, resetting and releasing.
 */
package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.core.WDObjet;

public interface SoapValue
{
	public abstract SoapValue copy();

	public abstract boolean isDirty();

	public abstract boolean isValid();

	public abstract boolean isComplex();

	public abstract WDObjet getWDValue();

	public abstract void reset();

	public abstract void release();

	public abstract String getName();

	public abstract void setName(String _name);

	public abstract void setWDValue(WDObjet _value);

	public abstract Object getValue();

	public abstract boolean setFromObject(Object _value);

	public abstract Class getType();

	public abstract String getNamespace();
}
