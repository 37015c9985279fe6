package fr.pcsoft.wdjava.ui.text;

public interface TextStyle
{

	public final static int STYLE_NONE = 0;

	/**
	 * bold
	 */
	public final static int STYLE_BOLD = 1;

	/**
	 * italique
	 */
	public final static int STYLE_ITALIC = 2;
	/**
	 * souligné
	 */
	public final static int STYLE_UNDERLINE = 4;
	/**
	 * barré
	 */
	public final static int STYLE_STRIKE = 8;
	
	/**
	 * Renvoie true si la fonte est en gras, false sinon
	 */
	public boolean isBold();

	/**
	 * Renvoie true si la fonte est en italique, false sinon
	 */
	public boolean isItalic();

	/**
	 * Renvoie true si la fonte est soulignée, false sinon
	 */
	public boolean isUnderline();

	/**
	 * Renvoi les style de la fonte (italic,bold...) sous forme de masque
	 */
	public int getStyleFlags();

	/**
	 * Renvoie la taille de la fonte
	 */
	public int getSize();

	/**
	 * Renvoie true si la fonte est barré, false sinon
	 */
	public boolean isStrikeThrough();

	public boolean isPartial();
	
	/**
	 * Renvoie le nom de la fonte
	 */
	public String getName();


}
