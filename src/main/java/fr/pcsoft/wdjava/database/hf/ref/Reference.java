/*
 * Declares the operations shared by column references: naming and resolving a table, choosing a
 * column, reading its current value, building a display name and tracking an active flag.
 * ColumnRef implements it and LinkedColumnRef inherits it.
 */
package fr.pcsoft.wdjava.database.hf.ref;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.database.hf.DatabaseFile;
import fr.pcsoft.wdjava.database.hf.FieldItem;

public interface Reference
{
	public String getTable();
	
	public void setTable(String pSTable);
	
	public void setActive(boolean pbActive);
	
	public void clear();
	
	public boolean matches(String pSTable);
	
	public void setColumn(String pSColumn);
	
	public boolean isActive();
	
	public DatabaseFile resolveTable();
	
	public FieldItem getColumn();
	
	public String getDisplayName();
	
	public String getColumnName();
	
	public WDObjet getValue();
	
	public boolean isMultiPart();
	
	public FieldItem findColumn();
	
}
