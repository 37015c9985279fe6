/*
 * Shared ModeValue constants UNSET (-1) and ZERO (0), plus release(), which ModeValue leaves
 * empty.
 */
package fr.pcsoft.wdjava.ui.svg;

interface ValueConstants
{
	ModeValue UNSET	= new ModeValue(-1, null);
	ModeValue ZERO	= new ModeValue(0, null);

	void release();
}
