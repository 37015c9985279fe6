/*
 * Reads and writes plain text on the system clipboard through the ClipboardManager that the
 * application context returns for SERVICE_NAME. getText, setText and getTextState each fetch that
 * manager on every call and are synchronized on the class, so their calls cannot overlap. getText
 * gives an empty string when no text is present, and getTextState reports presence as 1 or -1.
 */
package fr.pcsoft.wdjava.core.util;

import android.content.Context;
import android.text.ClipboardManager;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDAppManager;

/**
 * Classe utilitaire pour le support du presse-papier (copier/coller).
 */
public class Clipboard
{
	private static final String SERVICE_NAME = decodeChars(toCharArrayXor(""));
	  
	public static final synchronized String getText()
	{
		String s = "";
		ClipboardManager clipboard = getClipboardManager();
		if (clipboard.hasText())
		  s = clipboard.getText().toString();
		return s;
	}
	public static final synchronized boolean setText(WDObjet obj)
	{
		ClipboardManager clipboard = getClipboardManager();
		clipboard.setText(obj.getValeur().getString());
		return true;
	}

	private static final ClipboardManager getClipboardManager()
	{
		Context ctx = WDAppManager.getContext();
		// The service must be a ClipboardManager, or this cast throws ClassCastException.
		return (ClipboardManager)ctx.getSystemService(SERVICE_NAME);
	}
	public static synchronized int getTextState()
	{
		ClipboardManager clipboard = getClipboardManager();
		return clipboard.hasText() ? 1 : -1;
	}

      
	private static String decodeChars(char[] code) {
		int len = code.length;
		for (int pos = 0; len > pos; ++pos) {
			char mask = 124;
			switch (pos % 5) {
			case 0:
				mask = 124;
				break;
			case 1:
				mask = 65;
				break;

			case 2:
				mask = 71;
				break;

			case 3:
				mask = 91;
				break;

			default:
				break;
			}

			code[pos] = (char) (code[pos] ^ mask);
		}

		return new String(code).intern();
	}

	/**
	 * A one-character input is XORed with 124 here and again at position 0 in decodeChars, so it
	 * comes back unchanged.
	 */
	private static char[] toCharArrayXor(String bounces) {
		char[] bloom = bounces.toCharArray();
		if (bloom.length == 1)
			bloom[0] ^= 124;
		return bloom;
	}
	
}
