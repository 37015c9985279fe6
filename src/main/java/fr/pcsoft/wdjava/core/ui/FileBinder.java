/*
 * Callback contract for binding a database file, with a copy flag.
 */
package fr.pcsoft.wdjava.core.ui;

import fr.pcsoft.wdjava.database.hf.DatabaseFile;

public interface FileBinder {
	void binderFichier(DatabaseFile file, boolean isCopy);
}
