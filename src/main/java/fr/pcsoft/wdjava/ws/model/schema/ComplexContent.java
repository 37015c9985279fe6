package fr.pcsoft.wdjava.ws.model.schema;

import fr.pcsoft.wdjava.ws.model.BaseTypedGroup;
import fr.pcsoft.wdjava.ws.schema.ElementNode;
import fr.pcsoft.wdjava.ws.schema.NameMapping;
import fr.pcsoft.wdjava.xml.QName;

import java.util.ArrayList;
import java.util.List;

/**
 * Contenu complexe d'un type : une extension (les éléments du type de base puis les siens) ou une restriction
 * (ses seuls éléments).
 */
public class ComplexContent
{
	/**
	 * Extension ou restriction : le type de base, les attributs et les éléments déclarés.
	 */
	public static class Derivation implements BaseTypedGroup, ElementSequence
	{
		private QName base = null;
		private NameMapping attributes = null;
		/**
		 * Elements are kept in the order they were added.
		 */
		private final List<ElementNode> elements = new ArrayList<ElementNode>();

		@Override
		public void setBase(QName base)
		{
			this.base = base;
		}

		public QName getBase()
		{
			return base;
		}

		@Override
		public NameMapping getAttributeHolder()
		{
			// The attribute mapping is created on first request.
			if (attributes == null)
			{
				attributes = new NameMapping();
			}
			return attributes;
		}

		@Override
		public void addElement(ElementNode element)
		{
			elements.add(element);
		}

		public List<ElementNode> getElements()
		{
			return elements;
		}
	}

	/**
	 * Both derivations exist from construction, so callers always get a non-null one, even when
	 * the schema declares neither.
	 */
	private final Derivation extension = new Derivation();
	private final Derivation restriction = new Derivation();

	/** L'extension. */
	public Derivation getExtension()
	{
		return extension;
	}

	/** La restriction. */
	public Derivation getRestriction()
	{
		return restriction;
	}
}
