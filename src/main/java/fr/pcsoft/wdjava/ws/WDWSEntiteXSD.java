package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.ws.model.WsdlDocument;
import fr.pcsoft.wdjava.ws.schema.ElementNode;
import fr.pcsoft.wdjava.ws.schema.TypeNode;
import fr.pcsoft.wdjava.ws.schema.WsResolvable;
import fr.pcsoft.wdjava.ws.soap.SoapComplexValue;
import fr.pcsoft.wdjava.ws.soap.SoapValue;

/**
 * Variable typée par un élément ou un type de schéma d'une description de service web ; sa valeur est une valeur
 * SOAP de ce type.
 */
public class WDWSEntiteXSD extends WDObjet
{
	WsdlDocument document;
	TypeNode typeNode;
	SoapValue value = null;

	public WDWSEntiteXSD(WsdlDocument document, TypeNode typeNode)
	{
		this.document = document;
		this.typeNode = typeNode;
	}

	public TypeNode getTypeNode()
	{
		return typeNode;
	}

	/** Crée la valeur SOAP du type si elle n'existe pas encore. */
	public void initValue()
	{
		// The value is created once, on first use. A value assigned earlier, as getElement does,
		// is kept.
		if (value == null)
		{
			value = typeNode.resolve().createValue();
			value.setName(typeNode.getName());
		}
	}

	public SoapValue getSoapValue()
	{
		return value;
	}

	/** Le type résolu de l'entité. */
	public WsResolvable getType()
	{
		return typeNode.resolve();
	}

	public String getXsdTypeName()
	{
		return getType().getName();
	}

	/**
	 * Sous-élément de nom donné : une liste si l'élément peut être répété, sinon une entité sur la valeur fille.
	 */
	public WDObjet getElement(String nom)
	{
		initValue();
		for (int i = 0, count = typeNode.getChildCount(); i < count; i++)
		{
			ElementNode element = typeNode.getChild(i);
			if (element.getName().equals(nom))
			{
				// Any maxOccurs other than 1 is exposed as a list.
				if (element.getMaxOccurs() != 1)
				{
					return new XsdElementList(this, document, typeNode, element);
				}
				WDWSEntiteXSD entite = new WDWSEntiteXSD(document, element);
				// The child entity holds the parent's own child value, so writes to it land in the
				// parent's value. This requires the parent's value to be a SoapComplexValue.
				entite.value = ((SoapComplexValue) value).findChild(nom, false);
				entite.initValue();
				return entite;
			}
		}
		// An unknown element name gives null.
		return null;
	}

	@Override
	public void release()
	{
		super.release();
		document = null;
		typeNode = null;
		value = null;
	}
}
