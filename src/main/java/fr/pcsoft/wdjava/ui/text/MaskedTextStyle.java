/*
 * Describes a text style in which each attribute may be left unset, so that it is inherited from
 * ancestor styles when resolve builds a concrete TextFont. The attribute values live in text, size
 * and the flags bits. A separate changedMask records which attributes this style sets itself; the
 * setters add to it. resolve walks the Style parent chain. It fills each unset attribute from the
 * nearest ancestor that sets it and stops at the first complete font.
 */
package fr.pcsoft.wdjava.ui.text;

import fr.pcsoft.wdjava.core.BitUtils;
import fr.pcsoft.wdjava.ui.style.Style;

public class MaskedTextStyle
				implements
				TextStyle
{

	private String	text;
	private int	size;

	/**
	 * Bit positions inside flags: bold is bit 0, italic bit 1, underline bit 2 and strike bit 3.
	 */
	private int	flags;
	private static final int	FLAG_STRIKE	= 3;
	private static final int	FLAG_BOLD	= 0;
	private static final int	FLAG_UNDERLINE	= 2;
	private static final int	FLAG_ITALIC	= 1;

	/**
	 * Attributes this style defines itself: 1 text, 2 bold, 4 italic, 8 underline, 16 strike, 32
	 * size. The value 63 means all six are set, and nothing is inherited.
	 */
	private int	changedMask;

	/**
	 * The boolean values go into flags, but only mask marks them as set. With derivationBold true
	 * and mask 0, bold is still taken from an ancestor in resolve.
	 */
	public MaskedTextStyle(String t,double fontsize,boolean derivationBold,boolean derivationItalic,boolean derivationSoulign,boolean derivationRaye,int mask) {
		text = t;
		size = (int)fontsize;
		flags = BitUtils.setBit(flags,
						FLAG_BOLD,
						derivationBold);
		flags = BitUtils.setBit(flags,
						FLAG_ITALIC,
						derivationItalic);
		flags = BitUtils.setBit(flags,
						FLAG_UNDERLINE,
						derivationSoulign);
		flags = BitUtils.setBit(flags,
						FLAG_STRIKE,
						derivationRaye);
		changedMask = mask;
	}

	/**
	 * The cast truncates, so 10.7 becomes 10. The set-check stops 32 from being added twice, which
	 * would carry into an unrelated bit.
	 */
	public final void setSize(float s) {
		size = (int)s;
		if(!isSizeSet()) {
			changedMask = changedMask + 32;
		}
	}

	public final void setText(String s) {
		text = s;
		if(!isTextSet()) {
			changedMask++;
		}
	}

	public final void setItalic(boolean v) {
		flags = BitUtils.setBit(flags,
						FLAG_ITALIC,
						v);
		if(!isItalicSet()) {
			changedMask = changedMask + 4;
		}
	}

	@Override
	public final boolean isBold() {
		return BitUtils.isBitSet(flags,
						FLAG_BOLD);
	}

	/**
	 * Translates the internal bit positions into the public STYLE_ constants. Each constant is
	 * added at most once, so the sum acts as a bitwise OR.
	 */
	@Override
	public final int getStyleFlags() {
		int retour = 0;
		if(isBold()) {
			retour = STYLE_BOLD;
		}
		if(isItalic()) {
			retour = retour + STYLE_ITALIC;
		}
		if(isUnderline()) {
			retour = retour + STYLE_UNDERLINE;
		}
		if(isStrikeThrough()) {
			retour = retour + STYLE_STRIKE;
		}
		return retour;
	}

	public final void setBold(boolean v) {
		flags = BitUtils.setBit(flags,
						FLAG_BOLD,
						v);
		if(!isBoldSet()) {
			changedMask = changedMask + 2;
		}
	}

	public final void setStrike(boolean v) {
		flags = BitUtils.setBit(flags,
						FLAG_STRIKE,
						v);
		if(!isStrikeSet()) {
			changedMask = changedMask + 16;
		}
	}

	@Override
	public final boolean isStrikeThrough() {
		return BitUtils.isBitSet(flags,
						FLAG_STRIKE);
	}

	public final void setUnderline(boolean v) {
		flags = BitUtils.setBit(flags,
						FLAG_UNDERLINE,
						v);

		if(!isUnderlineSet()) {
			changedMask = changedMask + 8;
		}
	}

	/**
	 * Always true; resolve uses this to tell this class apart from a complete font.
	 */
	@Override
	public boolean isPartial() {
		return true;
	}

	@Override
	public final int getSize() {
		return size;
	}

	@Override
	public final String getName() {
		return text;
	}

	@Override
	public final boolean isUnderline() {
		return BitUtils.isBitSet(flags,
						FLAG_UNDERLINE);
	}

	@Override
	public final boolean isItalic() {
		return BitUtils.isBitSet(flags,
						FLAG_ITALIC);
	}

	public final boolean isBoldSet() {
		return BitUtils.hasFlag(changedMask,
						2);
	}

	public final boolean isStrikeSet() {
		return BitUtils.hasFlag(changedMask,
						16);
	}

	public final boolean isUnderlineSet() {
		return BitUtils.hasFlag(changedMask,
						8);
	}

	public final boolean isSizeSet() {
		return BitUtils.hasFlag(changedMask,
						32);
	}

	public final boolean isItalicSet() {
		return BitUtils.hasFlag(changedMask,
						4);
	}

	public final boolean isTextSet() {
		return BitUtils.hasFlag(changedMask,
						1);
	}

	/**
	 * The mask is copied to a local so resolving never changes this style. Each ancestor can only
	 * fill bits that are still missing, so the nearest ancestor wins. Example: changedMask 3 sets
	 * text and bold. A partial parent that sets size brings the mask to 35. The next complete font
	 * then supplies italic, underline and strike.
	 */
	public TextFont resolve(Style style) {
		// Optimisation d'un style hérité => On contrôle un minimum que l'on peut optimiser
		// => Mais access direct au font du cache

		if(changedMask!=63) {
			String text = this.text;
			float size  = this.size;
			int flags   = this.flags;
			int mask    = changedMask; // Le mask des champs qui vont vraiment changer en prenant en compte l'héritage

			// The walk starts at the parent, not at style itself.
			Style ancestor = style.getParent();
			boolean fini = false;
			while(!fini) {
				TextStyle inherited = null;
				if(ancestor!=null) {
					inherited = (TextStyle)ancestor.getPropertyInherited(4,
																					false);
				} else {
					// Once the chain is exhausted, the default font serves as the final complete
					// source.
					inherited = TextFont.getDefault();
				}
				if(inherited!=null) {
					if(!inherited.isPartial()) {
						// If neither this style nor any partial ancestor set anything, the
						// inherited font is returned as is, with no cache lookup.
						if(mask==0) {
							return (TextFont)inherited;
						}
						// A complete font ends the walk: every attribute still unset is copied
						// from it.
						if(!BitUtils.hasFlag(mask,1)) {
							text = inherited.getName();
						}
						if(!BitUtils.hasFlag(mask,32)) {
							size = inherited.getSize();
						}
						if(!BitUtils.hasFlag(mask,2)) {
							flags = BitUtils.setBit(flags,
														FLAG_BOLD,
														inherited.isBold());
						}
						if(!BitUtils.hasFlag(mask,4)) {
							flags = BitUtils.setBit(flags,
														FLAG_ITALIC,
														inherited.isItalic());
						}
						if(!BitUtils.hasFlag(mask,16)) {
							flags = BitUtils.setBit(flags,
														FLAG_STRIKE,
														inherited.isStrikeThrough());
						}
						if(!BitUtils.hasFlag(mask,8)) {
							flags = BitUtils.setBit(flags,
														FLAG_UNDERLINE,
														inherited.isUnderline());
						}
						return FontCache.getFont(text,
															size,
															flags);
					}
					// A partial inherited style is read as a MaskedTextStyle. Only attributes it
					// marks as set are taken, and each adds its bit to the local mask.
					MaskedTextStyle mfs = (MaskedTextStyle)inherited;
					if(!BitUtils.hasFlag(mask,
														1)) {
						if(mfs.isTextSet()) {
							text = mfs.getName();
							mask++;
						}
					}
					if(!BitUtils.hasFlag(mask,
														32)) {
						if(mfs.isSizeSet()) {
							size = mfs.getSize();
							mask = mask + 32;
						}
					}
					if(!BitUtils.hasFlag(mask,
														2)) {
						if(mfs.isBoldSet()) {
							flags = BitUtils.setBit(flags,
															FLAG_BOLD,
															mfs.isBold());
							mask = mask + 2;
						}
					}
					if(!BitUtils.hasFlag(mask,
														4)) {
						if(mfs.isItalicSet()) {
							flags = BitUtils.setBit(flags,
															FLAG_ITALIC,
															mfs.isItalic());
							mask = mask + 4;
						}
					}
					if(!BitUtils.hasFlag(mask,
														8)) {
						if(mfs.isUnderlineSet()) {
							flags = BitUtils.setBit(flags,
															FLAG_UNDERLINE,
															mfs.isUnderline());
							mask = mask + 8;
						}
					}
					if(!BitUtils.hasFlag(mask,
														16)) {
						if(mfs.isStrikeSet()) {
							flags = BitUtils.setBit(flags,
															FLAG_STRIKE,
															mfs.isStrikeThrough());
							mask = mask + 16;
						}
					}
					// All six bits being present means no further ancestor can change the result.
					if(mask==63) {
						// Ok on a tout
						return FontCache.getFont(text,
															size,
															flags);
					} else {
						ancestor = ancestor.getParent();
					}

				} else {
					// An ancestor without this property is skipped.
					ancestor = ancestor.getParent();
				}
			}

		}
		// Reached only when changedMask is 63, because the loop above exits only through its
		// returns.
		return FontCache.getFont(getName(),
											getSize(),
											getStyleFlags());

	}
}
