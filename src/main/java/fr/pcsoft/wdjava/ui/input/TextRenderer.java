package fr.pcsoft.wdjava.ui.input;

import fr.pcsoft.wdjava.ui.champs.Control;

public interface TextRenderer {

	/**
	 * Retourne le texte associé au champ de saisie d'un masque
	 * 
	 * @return la chaine du champ de saisie
	 */	
	public String render(Control component, String oldText, int caretIndex,int j, TextRenderer textRenderer);
	/**
	 * Fixe le contenu du texte
	 * @param s
	 */
	public void setText(String s);

    public void invalidate();

    public boolean isVisible();

    public String renderWithFlags(Control component, String oldText, int caretIndex, int j, boolean flag, boolean flagIsWaterMark, TextRenderer condition);

    public int getSelectionEnd();

    public int getSelectionStart();   
}
