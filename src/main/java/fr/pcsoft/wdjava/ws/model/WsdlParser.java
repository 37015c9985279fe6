/*
 * Builds a WsdlDocument model from a WSDL file and any schemas or WSDL files it imports. The
 * public parse method loads the root XML, and parseDocument sends each top-level child to a
 * handler for types, messages, port types, bindings, services or imports. Any name referenced
 * before its definition gets a placeholder marked pending, and the later definition clears that
 * flag when found by name. Complex type groups are collected in an instance list and disposed only
 * after the whole document is parsed. A static map of schema paths to scopes lets each schema file
 * load only once per parse call.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.CoreUtils;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.annotation.AndroidApiLevel;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.ws.WsException;
import fr.pcsoft.wdjava.ws.model.schema.ComplexContent;
import fr.pcsoft.wdjava.ws.schema.ElementNode;
import fr.pcsoft.wdjava.ws.model.schema.ElementSequence;
import fr.pcsoft.wdjava.ws.schema.WsGroup;
import fr.pcsoft.wdjava.ws.schema.NamespaceScope;
import fr.pcsoft.wdjava.ws.schema.WsRecordNode;
import fr.pcsoft.wdjava.ws.schema.WsResolvable;
import fr.pcsoft.wdjava.ws.soap.SoapVersion;
import fr.pcsoft.wdjava.xml.DomUtils;
import fr.pcsoft.wdjava.xml.QName;
import fr.pcsoft.wdjava.xml.XmlException;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Cette classe contient un parser de documents WSDL.
 */
public class WsdlParser {

	/**
	 * Complex type groups built by parseComplexType during one parse call; parse disposes each one
	 * after the whole tree is read and then empties the list, so the list is reused across calls
	 * on the same instance.
	 */
	private LinkedList<Disposable> disposables = null;

	/**
	 * Each string constant is built once at class load by passing a literal through toChars and
	 * then decode, which XORs every character; the result is interned, so == comparisons on these
	 * values behave like equals.
	 */
	public static final String UNBOUNDED = decode( toChars( "" ) );
	private static final String BASE_GROUP_TAG = decode( toChars( "" ) );
	private static final String UNUSED_LABEL = decode( toChars( "" ) );
	private static final String PORT_LIST_TAG = decode( toChars( "" ) );
	private static final String BASE_ATTR = decode( toChars( "" ) );
	private static final String COMPLEX_TYPE_NAME = decode( toChars( "" ) );
	private static final String ROOT_TAG = decode( toChars( "" ) );
	private static final String ENDPOINT_TAG = decode( toChars( "" ) );
	private static final String SHARED_TAG = decode( toChars( "" ) );
	public static final String FORM_DEFAULT_ATTR = decode( toChars( "" ) );
	private static final String EXTRA_IMPORT_TAG = decode( toChars( "" ) );
	private static final String PARAMETER_ORDER_ATTR = decode( toChars( "" ) );
	private static final String ELEMENT_NAME = decode( toChars( "" ) );
	private static final String ALT_SEQUENCE_TAG = decode( toChars( "" ) );
	private static final String DERIVED_GROUP_TAG = decode( toChars( "" ) );
	private static final String NILLABLE_ATTR = decode( toChars( "" ) );
	private static final String ALT_IMPORT_TAG = decode( toChars( "" ) );
	private static final String ELEMENT_MAP_TAG = decode( toChars( "" ) );
	private static final String INPUT_TAG = decode( toChars( "" ) );
	private static final String UNUSED_KEYWORD = decode( toChars( "" ) );
	private static final String SECONDARY_NS = decode( toChars( "" ) );
	private static final String COMPLEX_CONTENT_TAG = decode( toChars( "" ) );
	private static final String SCHEMAS_TAG = decode( toChars( "" ) );
	private static final String SCHEMA_TAG = decode( toChars( "" ) );
	private static final String OUTPUT_TAG = decode( toChars( "" ) );
	private static final String ATTRIBUTES_TAG = decode( toChars( "" ) );
	public static final String MAX_OCCURS_ATTR = decode( toChars( "" ) );
	private static final String UNUSED_MARKER = decode( toChars( "" ) );
	private static final String UNUSED_NAME = decode( toChars( "" ) );
	private static final String SIMPLE_CONTENT_TAG = decode( toChars( "" ) );
	public static final String EXPORTED_NAME = decode( toChars( "" ) );
	private static final String LOCATION_ATTR = decode( toChars( "" ) );
	private static final String FIELD_TAG = decode( toChars( "" ) );
	private static final String HEADER_TAG = decode( toChars( "" ) );
	public static final String STYLE_ATTR = decode( toChars( "" ) );
	private static final String SEQUENCE_TAG = decode( toChars( "" ) );
	public static final String ACTION_ATTR = decode( toChars( "" ) );
	private static final String FAULT_TAG = decode( toChars( "" ) );
	private static final String TARGET_NS_ATTR = decode( toChars( "" ) );
	private static final String NAME_ATTR = decode( toChars( "" ) );
	private static final String OPERATION_TAG = decode( toChars( "" ) );
	private static final String SECONDARY_TAG = decode( toChars( "" ) );
	private static final String FORM_DEFINITION_TAG = decode( toChars( "" ) );
	private static final String ADDRESS_TAG = decode( toChars( "" ) );
	private static final String WSDL_NS = decode( toChars( "" ) );
	private static final String SOAP12_NS = decode( toChars( "" ) );
	private static final String SCHEMA_LOCATION_ATTR = decode( toChars( "" ) );
	private static final String SOAP11_NS = decode( toChars( "" ) );
	private static final String BINDER_NAME = decode( toChars( "" ) );
	private static final String IMPORT_TAG = decode( toChars( "" ) );
	public static final String TYPE_ATTR = decode( toChars( "" ) );
	private static final String UNUSED_TOKEN = decode( toChars( "" ) );
	private static final String SOAP_SPARE_TAG = decode( toChars( "" ) );
	public static final String MIN_OCCURS_ATTR = decode( toChars( "" ) );


	/**
	 * Liste des messages utilisés par ce parser
	 */
	private static final String MESSAGES[] = {
		  decode( toChars( "" ) )
		, decode( toChars( "" ) )
		, decode( toChars( "" ) )
		, decode( toChars( "" ) )
		, decode( toChars( "" ) )
		, decode( toChars( "" ) )
		, decode( toChars( "" ) )
		, decode( toChars( "" ) )
		, decode( toChars( "" ) )
	};
	// XML QName des élément utilisés
	private static final QName ROOT_QNAME				= new QName( WSDL_NS , ROOT_TAG );
	/**
	 * These QName constants read the tag and namespace strings declared above; that works only
	 * because static initializers run in textual order, so the strings must stay declared before
	 * this block.
	 */
	private static final QName SCHEMAS_QNAME			= new QName( WSDL_NS , SCHEMAS_TAG );
	private static final QName COMPLEX_TYPE_QNAME		= new QName( WSDL_NS , COMPLEX_TYPE_NAME );
	private static final QName ELEMENT_MAP_QNAME		= new QName( WSDL_NS , ELEMENT_MAP_TAG );
	private static final QName BINDER_QNAME				= new QName( WSDL_NS , BINDER_NAME );
	private static final QName PORT_LIST_QNAME			= new QName( WSDL_NS , PORT_LIST_TAG );
	private static final QName IMPORT_QNAME				= new QName( WSDL_NS , IMPORT_TAG );
	private static final QName FIELD_QNAME				= new QName( WSDL_NS , FIELD_TAG );
	private static final QName OPERATION_QNAME			= new QName( WSDL_NS , OPERATION_TAG );
	private static final QName INPUT_QNAME				= new QName( WSDL_NS , INPUT_TAG );
	private static final QName OUTPUT_QNAME				= new QName( WSDL_NS , OUTPUT_TAG );
	private static final QName FAULT_QNAME				= new QName( WSDL_NS , FAULT_TAG );
	private static final QName ENDPOINT_QNAME			= new QName( WSDL_NS , ENDPOINT_TAG );
	/**
	 * Three schema-root QNames share one local name but use different namespace URIs; isSchemaRoot
	 * accepts any of them, so schemas in each of those namespaces are recognised.
	 */
	private static final QName SCHEMA_QNAME				= new QName( decode( toChars( "" ) ) , SCHEMA_TAG );
	private static final QName SCHEMA_ALT_QNAME			= new QName( decode( toChars( "" ) ) , SCHEMA_TAG );
	private static final QName SCHEMA_ALT2_QNAME		= new QName( decode( toChars( "" ) ) , SCHEMA_TAG );
	public static final QName SHARED_QNAME				= new QName( WSDL_NS , SHARED_TAG );
	/**
	 * Each SOAP construct has one QName per namespace, so binding, operation and header elements
	 * are matched whether they use the SOAP11_NS or SOAP12_NS namespace.
	 */
	private static final QName SOAP11_BINDER_QNAME		= new QName( SOAP11_NS , BINDER_NAME );
	private static final QName SOAP12_BINDER_QNAME		= new QName( SOAP12_NS , BINDER_NAME );
	private static final QName SOAP11_OPERATION_QNAME	= new QName( SOAP11_NS , OPERATION_TAG );
	private static final QName SOAP12_OPERATION_QNAME	= new QName( SOAP12_NS , OPERATION_TAG );
	private static final QName SOAP11_HEADER_QNAME		= new QName( SOAP11_NS , HEADER_TAG );
	private static final QName SOAP12_HEADER_QNAME		= new QName( SOAP12_NS , HEADER_TAG );
	private static final QName SOAP11_SPARE_QNAME		= new QName( SOAP11_NS , SOAP_SPARE_TAG );
	private static final QName SOAP12_SPARE_QNAME		= new QName( SOAP12_NS , SOAP_SPARE_TAG );
	public static final QName SECONDARY_QNAME			= new QName( SECONDARY_NS , SECONDARY_TAG );
	public static final QName SECONDARY_SHARED_QNAME	= new QName( SECONDARY_NS , SHARED_TAG );


	/**
	 * Map associant un chemin de document à un schéma.
	 */
	private static Map<String,NamespaceScope> documentScopes = new HashMap<String, NamespaceScope>();


	/**
	 * Initialisation du parser
	 */
	public WsdlParser() {
	}

	/**
	 * Methode permettant de parser un nouveau message
	 * @param schema
	 * @param element
	 * @throws WsException
	 */
	private final void parseMessage( SchemaScope schema , Element element )
	throws WsException
	{
		// With a name, an earlier forward reference created by parseMessageNode or
		// parseBindingMessage is reused and its pending flag cleared, so references already
		// pointing at it stay valid.
		String name = DomUtils.getAttributeValue( NAME_ATTR , null , element );

		WsMessage message = null;
		if ( name != null ) {
			message = schema.getDocument().findMessageNamed(name);
			if ( message == null ) {
				message = schema.createMessageNamed(name);
			} else {
				message.setPending(false);
			}
		} else {
			// An unnamed message is never looked up, so every unnamed message element creates a
			// separate entry named "".
			message = schema.createMessageNamed("");
		}

		// On parse les différentes parties du message
		for ( Element node = DomUtils.getFirstChildOfType( element , Element.class ) ; node != null ; node = DomUtils.getNextSiblingOfType( node , Element.class ) )
		{
			// Only children matching FIELD_QNAME become parts; any other child element is skipped.
			QName qname = DomUtils.getNodeQName( node );
			if ( FIELD_QNAME.equals( qname ) ) {
				parsePart( message , node );
			}
		}
	}

	/**
	 * Methode permettant de parser une partie d'un message et le type qui lui est associé
	 * @param message
	 * @param element
	 * @throws WsException
	 */
	private final void parsePart( WsMessage message , Element element )
	throws WsException
	{
		// A missing name is passed on as null to createItem; only the type reference is required
		// here.
		String name = DomUtils.getAttributeValue( NAME_ATTR , null , element );

		PartRef part = message.createItem( name );

		// Le type est lu dans le premier attribut, sinon dans le second
		QName typeReference = DomUtils.resolveQName( element , TYPE_ATTR , null , null );
		// The TYPE_ATTR reference is tried first and ELEMENT_NAME only as a fallback; if neither
		// resolves, the part cannot be typed and parsing stops with a WsException.
		if ( typeReference == null ) {
			typeReference = DomUtils.resolveQName( element , ELEMENT_NAME , null , null );
			if ( typeReference == null ) {
				throw new WsException( MessageFormatter.getMessage(MESSAGES[8]) );
			}
		}

		part.setQName( typeReference );
	}

	/**
	 * Cette methode est utilisée pour parser une liste de ports.
	 *
	 * @param schema
	 * @param node
	 * @throws WsException
	 */
	private final void parseService( SchemaScope schema , Element node )
	throws WsException
	{
		// The service is always created new with no lookup, because ports only reference bindings
		// and nothing references a service.
		WsPortList service = schema.createService( DomUtils.getAttributeValue( NAME_ATTR , null , node ) );

		for ( Element inner = DomUtils.getFirstChildOfType( node , Element.class ) ; inner != null ; inner = DomUtils.getNextSiblingOfType( inner , Element.class ) )
		{
			QName elementQName = DomUtils.getNodeQName( inner );
			if ( ENDPOINT_QNAME.equals( elementQName ) )
			{
				parsePort( service , inner );
			}
		}
	}

	/**
	 * Cette methode permet de parser une opération d'un binding.
	 *
	 * @param binding
	 * @param element
	 * @throws WsException
	 */
	private final void parseBindingOperation( WsBinding binding , Element element )
	throws WsException
	{
		// Builds the binding operation from its input, output, fault and SOAP operation children,
		// then links it to the matching operation in the binding's port type, creating that
		// operation if none matches.
		String operationName = DomUtils.getAttributeValue( NAME_ATTR , null , element );
		BindingOperation bindingOperation = binding.createOperation(operationName);

		WsPortType portType = null;

		Element node = DomUtils.getFirstChildOfType( element , Element.class );

		BindingOutput output = null;
		LinkedList<BindingFault> faults = null;
		BindingInput input = null;
		// Children may come in any order; a second input or output only triggers the DebugLog
		// check and then replaces the earlier one.
		while ( node != null ) {
            QName qname = DomUtils.getNodeQName( node );
            if ( INPUT_QNAME.equals( qname ) ) {
                DebugLog.check( input == null , MESSAGES[0] );
                input = parseBindingMessage( bindingOperation , node , BindingInput.class );
            }
            else if ( OUTPUT_QNAME.equals( qname ) ) {
                DebugLog.check( output == null , MESSAGES[1] );
                output = parseBindingMessage( bindingOperation , node , BindingOutput.class );
            }
            else if ( FAULT_QNAME.equals( qname ) ) {
                // The fault list is created lazily on the first fault child, and it is passed to
                // the operation only when at least one fault was read.
                if ( faults == null ) {
                    faults = new LinkedList<>();
                }
                faults.add( parseBindingMessage( bindingOperation , node , BindingFault.class ) );
            }
            else if ( SOAP11_OPERATION_QNAME.equals( qname ) || SOAP12_OPERATION_QNAME.equals( qname ) ) {
                // Soap action and style come from whichever SOAP operation element appears; if
                // there are several, the last one wins.
                bindingOperation.setSoapAction( DomUtils.getAttributeValue( ACTION_ATTR , null , node ) );
                bindingOperation.setStyle( DomUtils.getAttributeValue( STYLE_ATTR , null , node ) );
            }
            node = DomUtils.getNextSiblingOfType( node , Element.class );
        }

		bindingOperation.setInput(input);
		bindingOperation.setOutput(output);
		if ( faults != null && faults.size() > 0) {
            bindingOperation.setFaults(faults);
        }

		// The port type may be null when the binding had no TYPE_ATTR; it may also be a pending
		// placeholder whose operations are not yet defined.
		portType = binding.getPortType();
		if ( portType != null ) {
            // Lookup is by operation name plus the input and output, so overloaded operations that
            // share a name can be told apart.
            Operation operation = portType.findEntry( operationName , input , output );
            // Recherche tolérante lorsque les noms des messages sont vides
            if ( operation == null ) {
                // Fallback for unnamed binding messages: any side whose name is "" is passed as
                // null so it no longer restricts the match. For example, input named "" and output
                // named "Resp" retries with (name, null, output).
                if ( input != null && input.getName().equals( "" ) && output != null && output.getName().equals( "" ) ) {
                    operation = portType.findEntry( operationName , null , null );
                } else if ( input != null && input.getName().equals( "" ) ) {
                    operation = portType.findEntry( operationName , null , output );
                } else if ( output != null && output.getName().equals( "" ) ) {
                    operation = portType.findEntry( operationName , input , null );
                }
            }
            // No match: a port-type operation is created from the binding's message names, and the
            // port type is marked pending so a later port-type definition can fill in the real
            // details.
            if ( operation == null ) {
                operation = portType.createEntry( operationName );
                OperationInput request = null;
                if ( input != null ) {
                    request = new OperationInput( input.getName() );
                }
                operation.setRequest(request);
                OperationOutput response = null;
                if ( output != null ) {
                    response = new OperationOutput( output.getName() );
                }
                operation.setResponse(response);
                portType.setPending(true);
            }
            bindingOperation.setOperation(operation);
        }
	}

	/**
	 * Cette methode est utilisée pour parser un message d'une opération.
	 *
	 * @param schema
	 * @param element
	 * @param nodeType
	 * @return le message parsé, ou null si il n'a pas pu être instancié.
	 */
	private final <T extends NamedNode> T parseMessageNode( SchemaScope schema , Element element , Class<T> nodeType )
	throws WsException
	{
		// Generic factory shared by input, output and fault nodes; nodeType must have an
		// accessible no-argument constructor, otherwise the error is logged and null is returned.
		String name = DomUtils.getAttributeValue( NAME_ATTR , null , element );
		T node = null;
		try {
			node = nodeType.newInstance();
		} catch (Exception e) {
			DebugLog.error(MESSAGES[2], e);
			return null;
		}
		node.setName( name );

		// The message reference uses the same lookup-or-placeholder scheme as bindings: an unknown
		// message is created pending and completed when its own definition is parsed later.
		QName typeName = DomUtils.resolveQName( element , COMPLEX_TYPE_NAME , null , null );
		if ( typeName != null ) {
			WsMessage type = schema.getDocument().findMessage( typeName );
			if ( type == null ) {
				// Référence vers un type pas encore défini
				type = schema.createMessage( typeName );
				type.setPending( true );
			}
			node.setMessage( type );
		}
		return node;
	}

	/**
	 * Cette methode est utilisée pour parser les schémas contenus dans un élément.
	 *
	 * @param schema
	 * @param element
	 * @throws WsException
	 */
	private final void parseTypes( SchemaScope schema , Element element )
	throws WsException
	{
		// The type table is fetched or created once, and every schema-root child is parsed into
		// it.
		WsTypeTable typeTable = schema.getOrCreateTypeTable();
		for ( Element inner = DomUtils.getFirstChildOfType( element , Element.class ) ; inner != null ; inner = DomUtils.getNextSiblingOfType( inner , Element.class ) )
		{
			if ( isSchemaRoot( inner ) ) {
				// The WSDL document's own path becomes the schema's documentPath, which is also
				// the key recorded in documentScopes for this inline schema.
				parseSchema( typeTable , inner , schema.getDocument().getText() );
			}
		}
	}

	/**
	 * Methode permettant de parser un nouveau PortType
	 *
	 * @param schema
	 * @param element
	 * @throws WsException
	 */
	private final void parsePortType( SchemaScope schema , Element element )
	throws WsException
	{
		// The same find, create or unmark-pending steps as parseMessage, applied here to port
		// types that bindings may already have referenced.
		String name = DomUtils.getAttributeValue( NAME_ATTR , null , element );

		WsPortType portType = null;
		if ( name != null ) {
			portType = schema.getDocument().findPortType((Object) name);
			if ( portType == null ) {
				portType = schema.createPortTypeNamed(name);
			} else {
				portType.setPending(false);
			}
		} else {
			portType = schema.createPortTypeNamed("");
		}

		for ( Element node = DomUtils.getFirstChildOfType( element , Element.class ) ; node != null ; node = DomUtils.getNextSiblingOfType( node , Element.class ) )
		{
			QName qname = DomUtils.getNodeQName( node );
			if ( OPERATION_QNAME.equals( qname ) ) {
				parseOperation( portType , node );
			}
		}
	}

	/**
	 * Cette methode est utilisée pour parser une définition d'operation.
	 *
	 * @param portType
	 * @param element
	 * @throws WsException
	 */
	private final void parseOperation( WsPortType portType , Element element )
	throws WsException
	{
		// The style is derived from the order of input and output children. Input then output goes
		// NONE, ONE_WAY, REQUEST_RESPONSE; output then input goes NONE, NOTIFICATION,
		// SOLICIT_RESPONSE; a single input gives ONE_WAY and a single output gives NOTIFICATION.
		OperationStyle opType = OperationStyle.NONE;
		OperationInput input = null;
		OperationOutput output = null;
		// Liste optionnelle de messages utilisés par cette operation
		LinkedList<OperationFault> faults = null;

		for ( Element inner = DomUtils.getFirstChildOfType( element , Element.class ) ; inner != null ; inner = DomUtils.getNextSiblingOfType( inner , Element.class ) )
		{
			QName qname = DomUtils.getNodeQName( inner );

			if ( INPUT_QNAME.equals( qname ) )
			{
				DebugLog.check( input == null , MESSAGES[0] );
				// Messages are resolved through the port type's owning SchemaScope, so
				// placeholders land in the same scope as the port type.
				input = parseMessageNode( portType.getOwner() , inner , OperationInput.class );
				if ( opType == OperationStyle.NOTIFICATION ) {
					opType = OperationStyle.SOLICIT_RESPONSE;
				} else {
					opType = OperationStyle.ONE_WAY;
				}
			}
			else if ( OUTPUT_QNAME.equals( qname ) )
			{
				DebugLog.check( output == null , MESSAGES[1] );
				output = parseMessageNode( portType.getOwner() , inner , OperationOutput.class );
				if ( opType == OperationStyle.ONE_WAY ) {
					opType = OperationStyle.REQUEST_RESPONSE;
				} else {
					opType = OperationStyle.NOTIFICATION;
				}
			}
			else if( FAULT_QNAME.equals( qname ) )
			{
				if ( faults == null ) {
					faults = new LinkedList<>();
				}
				faults.add( parseMessageNode( portType.getOwner() , inner , OperationFault.class ) );
			}
		}

		// The operation is looked up only after the children are read, because findEntry needs the
		// input and output to pick among operations that share a name.
		Operation operation = null;
		String operationName = DomUtils.getAttributeValue( NAME_ATTR , null , element );
		if ( operationName != null )
		{
			operation = portType.findEntry( operationName , input , output );
			if ( operation == null ) {
				operation = portType.createEntry( operationName );
			} else {
				// A match here is usually a placeholder created by parseBindingOperation; clearing
				// pending and overwriting its request and response replaces the guessed values
				// with the real definition.
				operation.setPending(false);
			}
		} else {
			operation = portType.createEntry( "" );
		}
		operation.setStyle(opType);
		// The parameter order string is stored as read, or as null when the attribute is absent.
		operation.setParameterOrder(DomUtils.getAttributeValue(PARAMETER_ORDER_ATTR, null, element));
		operation.setRequest( input );
		operation.setResponse( output );
		if ( faults != null && faults.size() > 0 ) {
            operation.setFaults( faults );
        }
	}

	/**
	 * Cette methode permet de parser une définition de port.
	 *
	 * @param service
	 * @param element
	 * @throws WsException
	 */
	private final void parsePort( WsPortList service , Element element )
	throws WsException
	{
		// A port belongs to the service that contains it and names a binding that may be defined
		// later in the document.
		String name = DomUtils.getAttributeValue( NAME_ATTR , null , element );

		Endpoint port = service.createItem( name );

		// On récupère le binder associé au port
		QName bindingName = DomUtils.resolveQName( element , BINDER_NAME , null , null );
		if ( bindingName != null ) {
			WsBinding binding = service.getDocument().findBinding( (Object) bindingName );
			// An unknown binding is created pending in the service owner's scope; parseBinding
			// later finds it by name and clears the flag.
			if ( binding == null ) {
				binding = service.getOwner().createBinding(bindingName);
				binding.setPending(true);
			}
			port.setBinding( binding );
		}
		for ( Element inner = DomUtils.getFirstChildOfType( element , Element.class ) ; inner != null ; inner = DomUtils.getNextSiblingOfType( inner , Element.class ) )
		{
			// The address child is matched by local name only, so it is found under any namespace;
			// when there are several, the last location wins.
			if ( inner.getLocalName().equals( ADDRESS_TAG ) ) {
				port.setAddress( DomUtils.getAttributeValue( LOCATION_ATTR , null , inner ) );
			}
		}
	}

	/**
	 * Cette methode permet de parser la définition d'un binder et de ses opérations.
	 *
	 * @param schema
	 * @param element
	 * @throws WsException
	 */
	private final void parseBinding( SchemaScope schema , Element element )
	throws WsException
	{
		// Same find or placeholder scheme as port types, so ports parsed earlier keep their
		// binding reference.
		String name = DomUtils.getAttributeValue( NAME_ATTR , null , element );

		WsBinding binder = null;
		if ( name != null ) {
			binder = schema.getDocument().findBinding( (Object) name );
			if ( binder == null ) {
				binder = schema.createBindingNamed( name );
			} else {
				binder.setPending( false );
			}
		} else {
			binder = schema.createBindingNamed( "" );
		}

		// The port type named in TYPE_ATTR must be resolved before the operations are parsed,
		// because parseBindingOperation reads binding.getPortType() to match each one.
		QName typeName = DomUtils.resolveQName( element , TYPE_ATTR , null , null );
		if ( typeName != null ) {
			WsPortType map = schema.getDocument().findPortType( typeName );
			if ( map == null ) {
				map = schema.createPortType( typeName );
				map.setPending( true );
			}
			binder.setPortType( map );
		}

		for ( Element node = DomUtils.getFirstChildOfType( element , Element.class ) ; node != null ; node = DomUtils.getNextSiblingOfType( node , Element.class ) )
		{
			QName qname = DomUtils.getNodeQName( node );
			if ( OPERATION_QNAME.equals( qname ) ) {
				parseBindingOperation( binder , node );
			} else if ( SOAP12_BINDER_QNAME.equals( qname ) || SOAP11_BINDER_QNAME.equals( qname ) ) {
				// La version SOAP dépend de l'espace de nommage de l'élément
				SoapVersion version;
				// The namespace test ignores case; any namespace other than SOAP12_NS, which in
				// practice means SOAP11_NS, gives VERSION_11.
				if ( qname.getNamespaceUri().equalsIgnoreCase( SOAP12_NS ) ) {
					version = SoapVersion.VERSION_12;
				} else {
					version = SoapVersion.VERSION_11;
				}
				binder.setVersion( version );
				binder.setStyle( DomUtils.getAttributeValue( STYLE_ATTR , null , node ) );
			}
		}
	}

	/**
	 * Cette methode permet de parser un document importé.
	 *
	 * @param schema
	 * @param element
	 * @throws WsException
	 */
	private final void parseImport( SchemaScope schema , Element element )
	throws WsException
	{
		// A missing or empty location skips the import without any error.
		String location = DomUtils.getAttributeValue( LOCATION_ATTR , null , element );
		if ( location != null && !location.equals( "" ) ) {
			WsdlDocument document = schema.getDocument();
			DebugLog.check( document != null , MESSAGES[7] );
			if ( document != null ) {
				// The imported file is loaded synchronously; if it fails to load, the WsException
				// from loadDocument aborts the whole parse.
				Element root = loadDocument( location ).getDocumentElement();
				// A WSDL root is merged into the same WsdlDocument through parseDocument, which
				// adds a new SchemaScope; the return keeps it from also being tested as a schema.
				if ( ROOT_QNAME.equals( DomUtils.getNodeQName( root ) ) ) {
					parseDocument( document , root );
					return;
				}
				if ( isSchemaRoot( root ) ) {
					// A bare schema import goes into the document's main type table, keyed in
					// documentScopes by its location.
					parseSchema( document.getSchemaScope().getOrCreateTypeTable() , root , location );
				}
			}
		}
	}

	/**
	 * Cette methode est utilisée pour parser un message d'une opération de binder.
	 *
	 * @param bindingOperation
	 * @param element
	 * @param childType
	 * @return le message parsé, ou null si il n'a pas pu être instancié.
	 */
	private final <T extends WsNamedComponent> T parseBindingMessage( BindingOperation bindingOperation , Element element , Class<T> childType )
	throws WsException
	{
		// Mirrors parseMessageNode for binding-side nodes; the only content read is a SOAP header,
		// whose message reference may be a forward one.
		String nodeName = DomUtils.getAttributeValue( NAME_ATTR , null , element );
		T node = null;
		try {
			node = childType.newInstance();
		} catch (Exception e) {
			DebugLog.error(MESSAGES[2], e);
			return null;
		}
		node.setName( nodeName );

		for ( Element item = DomUtils.getFirstChildOfType( element , Element.class ) ; item != null ; item = DomUtils.getNextSiblingOfType( item , Element.class ) )
		{
			QName qname = DomUtils.getNodeQName( item );
			if ( SOAP11_HEADER_QNAME.equals( qname ) || SOAP12_HEADER_QNAME.equals( qname ) ) {
				// On récupère la référence du type
				QName typeName = DomUtils.resolveQName( item , COMPLEX_TYPE_NAME , null , null );
				if ( typeName != null ) {
					// The binding operation does not store a scope, so the scope is reached
					// through its binding's owner; that makes header placeholders share a scope
					// with the binding.
					SchemaScope schema = bindingOperation.getBinding().getOwner();
					WsMessage ref = schema.getDocument().findMessage( typeName );
					if ( ref == null ) {
						ref = schema.createMessage(typeName);
						ref.setPending(true);
					}
					node.setHeaderMessage( ref );
				}
			}
		}

		return node;
	}

	/**
	 * Cette methode permet de parser un schéma.
	 *
	 * @param typeTable
	 * @param element
	 * @param documentPath
	 * @throws WsException
	 */
	private final void parseSchema( WsTypeTable typeTable , Element element , String documentPath )
	throws WsException
	{
		// Each schema gets its own NamespaceScope, tagged with the target namespace and the
		// form-default attribute read from its root.
		NamespaceScope scope = typeTable.createScope(documentPath);
		scope.setPrefix(DomUtils.getAttributeValue(TARGET_NS_ATTR, null, element));
		scope.setFlag(DomUtils.getAttributeValue(FORM_DEFAULT_ATTR, null, element));

		// The scope is recorded before the children are read, so a schema that imports back into
		// the file being parsed finds it already present and is not loaded again.
		documentScopes.put( documentPath , scope );

		// Child tag QNames are built from the schema root's own namespace, so the same loop
		// handles each namespace that isSchemaRoot accepts.
		QName importName = new QName( element.getNamespaceURI() , IMPORT_TAG );
		QName altImportName = new QName( element.getNamespaceURI() , ALT_IMPORT_TAG );
		QName extraImportName = new QName( element.getNamespaceURI() , EXTRA_IMPORT_TAG );
		QName formName = new QName( element.getNamespaceURI() , FORM_DEFINITION_TAG );
		QName contentName = new QName( element.getNamespaceURI() , SIMPLE_CONTENT_TAG );
		QName elementName = new QName( element.getNamespaceURI() , ELEMENT_NAME );

		for ( Element node = DomUtils.getFirstChildOfType( element , Element.class ) ; node != null ; node = DomUtils.getNextSiblingOfType( node , Element.class ) )
		{
			QName qname = DomUtils.getNodeQName( node );
			if ( qname.equals( importName ) || qname.equals( altImportName ) || qname.equals( extraImportName ) ) {
				// On récupère une référence vers un autre schema
				String schemaPath = DomUtils.getAttributeValue( SCHEMA_LOCATION_ATTR , null , node );
				if ( schemaPath != null ) {
					// A location with no '/' or '\\' is treated as relative: the base path from
					// FileUtils.extractPath on the document path is prepended. For example,
					// "types.xsd" becomes that base path followed by "types.xsd".
					if ( schemaPath.indexOf( '/' ) == -1 && schemaPath.indexOf( '\\' ) == -1 ) {
						// Le chemin n'est pas complet, on y ajoute le chemin de base
						schemaPath = FileUtils.extractPath( typeTable.getDocument().getText() , 3 ) + schemaPath;
					}
					// The path after that adjustment is the cache key, so a schema already parsed
					// in this parse call is skipped.
					NamespaceScope otherSchema = documentScopes.get( schemaPath );
					if ( otherSchema == null ) {
						Document doc = loadDocument( schemaPath );
						if ( isSchemaRoot( doc.getDocumentElement() ) ) {
							// Imported schemas are always parsed into the document's main type
							// table, not the table of the importing schema.
							parseSchema( typeTable.getDocument().getSchemaScope().getOrCreateTypeTable() , doc.getDocumentElement() , schemaPath );
						}
					}
				}
			} else if ( qname.equals( formName ) ) {
				// Named top-level definitions are created with anonymous set to false; inline
				// definitions are created with true from parseElementNode.
				parseComplexType( scope , node , false );
			} else if ( qname.equals( contentName ) ) {
				parseSimpleType( scope , node , false );
			} else if ( qname.equals( elementName ) ) {
				parseElementNode( scope , node , true );
			}
		}
	}

	/**
	 * Indique si le noeud est la racine d'un schéma.
	 */
	private final boolean isSchemaRoot( Node node )
	{
		// The node's QName is compared with all three schema-root constants, so a root in any of
		// those namespaces is accepted.
		QName qname = DomUtils.getNodeQName( node );
		return qname.equals( SCHEMA_QNAME ) || qname.equals( SCHEMA_ALT_QNAME ) || qname.equals( SCHEMA_ALT2_QNAME );
	}

	/**
	 * Cette methode est utilisée pour parser une définition de type simple.
	 */
	private final WsRecordNode parseSimpleType( NamespaceScope scope , Element element , boolean anonymous )
	throws WsException
	{
		// The type reference is resolved with the element's namespace passed in, for prefix-less
		// values.
		WsRecordNode content = scope.createRecord( DomUtils.getAttributeValue( NAME_ATTR , null , element ) , anonymous );
		content.setType( DomUtils.resolveQName( element , TYPE_ATTR , element.getNamespaceURI() , null ) );
		return content;
	}

	/**
	 * Cette methode est utilisée pour parser une définition d'élément de schéma.
	 */
	private final ElementNode parseElementNode( NamespaceScope scope , Element element , boolean topLevel )
	throws WsException
	{
		// minOccurs stays -1 only when the attribute is present and equals UNBOUNDED; an absent
		// attribute gives 1.
		int minOccurs = -1;
		ElementNode node = scope.createElement( DomUtils.getAttributeValue( NAME_ATTR , null , element ) , topLevel );
		node.setRef( DomUtils.resolveQName( element , TYPE_ATTR , element.getNamespaceURI() , null ) );

		// Nillable is true only when the attribute matches MESSAGES[6], ignoring case; if the
		// attribute is missing, it is false.
		String nillable = DomUtils.getAttributeValue( NILLABLE_ATTR , null , element );
		node.setNillable( nillable != null && nillable.equalsIgnoreCase( MESSAGES[6] ) );

		// Nombre d'occurrences : 1 par défaut, -1 si illimité
		String maxValue = DomUtils.getAttributeValue( MAX_OCCURS_ATTR , null , element );
		int maxOccurs;
		if ( maxValue != null ) {
			// maxOccurs: a value equal to UNBOUNDED maps to ElementNode.UNBOUNDED, any other value
			// goes through CoreUtils.parseInt (for example "5" gives 5), and an absent attribute
			// gives 1.
			maxOccurs = maxValue.equals( UNBOUNDED ) ? ElementNode.UNBOUNDED : CoreUtils.parseInt( maxValue );
		} else {
			maxOccurs = 1;
		}
		node.setMaxOccurs( maxOccurs );

		String minValue = DomUtils.getAttributeValue( MIN_OCCURS_ATTR , null , element );
		if ( minValue != null ) {
			if ( !minValue.equals( UNBOUNDED ) ) {
				minOccurs = CoreUtils.parseInt( minValue );
			}
		} else {
			minOccurs = 1;
		}
		node.setMinOccurs( minOccurs );

		// Sans type déclaré, on prend la première définition de type interne
		if ( node.getRef() == null ) {
			// Without a type reference, the first inline complex or simple type child becomes the
			// element's resolved content; the break makes any later inline definitions be ignored.
			QName formName = new QName( element.getNamespaceURI() , FORM_DEFINITION_TAG );
			QName contentName = new QName( element.getNamespaceURI() , SIMPLE_CONTENT_TAG );
			for ( Element child = DomUtils.getFirstChildOfType( element , Element.class ) ; child != null ; child = DomUtils.getNextSiblingOfType( child , Element.class ) )
			{
				QName qname = DomUtils.getNodeQName( child );
				WsResolvable content;
				if ( qname.equals( formName ) ) {
					content = parseComplexType( scope , child , true );
				} else if ( qname.equals( contentName ) ) {
					content = parseSimpleType( scope , child , true );
				} else {
					content = null;
				}
				if ( content != null ) {
					node.setResolved( content );
					break;
				}
			}
		}
		// Every attribute of the element, including those already read above, is also kept in the
		// element's attribute map.
		node.setMap( parseAttributes( element , scope ) );
		return node;
	}

	/**
	 * Cette methode est utilisée pour parser une définition de type complexe de schéma.
	 */
	private final WsGroup parseComplexType( NamespaceScope scope , Element element , boolean anonymous )
	throws WsException
	{
		// Builds a group from complex content and sequence children, then queues it for dispose
		// after the whole document is parsed, when every type it may reference should be known.
		WsGroup definition = scope.createGroup( DomUtils.getAttributeValue( NAME_ATTR , null , element ) , anonymous );
		QName contentName = new QName( element.getNamespaceURI() , COMPLEX_CONTENT_TAG );
		QName sequenceName = new QName( element.getNamespaceURI() , SEQUENCE_TAG );
		QName altSequenceName = new QName( element.getNamespaceURI() , ALT_SEQUENCE_TAG );
		// A complexContent child and sequence children are all applied to the same group, in
		// document order.
		for ( Element node = DomUtils.getFirstChildOfType( element , Element.class ) ; node != null ; node = DomUtils.getNextSiblingOfType( node , Element.class ) )
		{
			QName qname = DomUtils.getNodeQName( node );
			if ( qname.equals( contentName ) ) {
				parseComplexContent( definition , node );
			} else if ( qname.equals( sequenceName ) || qname.equals( altSequenceName ) ) {
				parseGroup( scope , definition , node );
			}
		}
		// La définition sera finalisée une fois tout le document parsé
		if ( disposables == null ) {
			// The list is created lazily, so parse skips the dispose loop when no complex type was
			// seen.
			disposables = new LinkedList<>();
		}
		disposables.add( definition );
		return definition;
	}

	/**
	 * Cette methode est utilisée pour parser le contenu complexe d'une définition de type.
	 */
	private final ComplexContent parseComplexContent( WsGroup definition , Element element )
	throws WsException
	{
		// The complex content node is created on the definition first; its extension and
		// restriction groups are then filled from the matching children.
		ComplexContent content = definition.createComplexContent();
		QName derivedName = new QName( element.getNamespaceURI() , DERIVED_GROUP_TAG );
		QName baseName = new QName( element.getNamespaceURI() , BASE_GROUP_TAG );
		for ( Element node = DomUtils.getFirstChildOfType( element , Element.class ) ; node != null ; node = DomUtils.getNextSiblingOfType( node , Element.class ) )
		{
			QName qname = DomUtils.getNodeQName( node );
			// Children matching DERIVED_GROUP_TAG fill the extension group and those matching
			// BASE_GROUP_TAG fill the restriction group, both resolved in the definition's owning
			// scope.
			if ( qname.equals( derivedName ) ) {
				parseGroup( definition.getOwner() , content.getExtension() , node );
			} else if ( qname.equals( baseName ) ) {
				parseGroup( definition.getOwner() , content.getRestriction() , node );
			}
		}
		return content;
	}

	/**
	 * Cette methode est utilisée pour parser un groupe d'éléments avec son type de base.
	 */
	private final void parseGroup( NamespaceScope scope , BaseTypedGroup group , Element element )
	throws WsException
	{
		// The base type QName is read from BASE_ATTR; if the attribute is absent, null is stored.
		group.setBase( DomUtils.resolveQName( element , BASE_ATTR , null , null ) );
		QName attributesName = new QName( element.getNamespaceURI() , ATTRIBUTES_TAG );
		QName sequenceName = new QName( element.getNamespaceURI() , SEQUENCE_TAG );
		for ( Element node = DomUtils.getFirstChildOfType( element , Element.class ) ; node != null ; node = DomUtils.getNextSiblingOfType( node , Element.class ) )
		{
			QName qname = DomUtils.getNodeQName( node );
			if ( qname.equals( attributesName ) ) {
				parseGroupAttributes( scope , group , node );
			} else if ( qname.equals( sequenceName ) ) {
				// Sequence children are added to the group itself, which is cast to
				// ElementSequence.
				parseSequence( scope , (ElementSequence) group , node );
			}
		}
	}

	/**
	 * Cette methode est utilisée pour parser une suite d'éléments.
	 */
	private final void parseSequence( NamespaceScope scope , ElementSequence sequence , Element element )
	throws WsException
	{
		// Only element children are read; each becomes a non-top-level ElementNode appended in
		// document order.
		QName elementName = new QName( element.getNamespaceURI() , ELEMENT_NAME );
		for ( Element node = DomUtils.getFirstChildOfType( element , Element.class ) ; node != null ; node = DomUtils.getNextSiblingOfType( node , Element.class ) )
		{
			QName qname = DomUtils.getNodeQName( node );
			if ( qname.equals( elementName ) ) {
				sequence.addElement( parseElementNode( scope , node , false ) );
			}
		}
	}

	/**
	 * Cette methode est utilisée pour charger un fichier XML donné par le chemin.
	 * @param path
	 * @return le document XML
	 * @throws WsException
	 */
	private static final Document loadDocument( String path )
	throws WsException
	{
		// Loading goes through DomUtils.parseDocumentUrl, so path is used as a URL or file path.
		try {
			return DomUtils.parseDocumentUrl( DomUtils.getDocumentBuilder() , path );
		} catch (XmlException e) {
			// An XmlException is turned into a WsException that keeps its message and error code.
			throw new WsException(MessageFormatter.getMessage(MESSAGES[4])+ MESSAGES[5] + e.getMessage(), e.getErrorCode());
		}
	}

	/**
	 * Cette methode est utilisée pour lire les attributs d'un élément dans un groupe.
	 *
	 * @param scope
	 * @param group
	 * @param element
	 * @throws WsException
	 */
	private final void parseGroupAttributes( NamespaceScope scope , BaseTypedGroup group , Element element )
	throws WsException
	{
		// Replaces the group's attribute name map with the attributes of this single element.
		group.getAttributeHolder().setNameMap( parseAttributes( element , scope ) );
	}

	/**
	 * Cette methode est utilisée pour lire les attributs d'un élément.
	 *
	 * @param element
	 * @param scope
	 * @return les attributs, ou null si l'élément n'en a pas.
	 */
	protected static final Map<QName,QName> parseAttributes( Element element , NamespaceScope scope )
	{
		// Keys are each attribute's own QName; values come from DomUtils.resolveQName on the
		// attribute's local name, with the scope prefix and the attribute's namespace URI. The map
		// is null only when getAttributes returns null, and empty when there are no attributes.
		NamedNodeMap nodes = element.getAttributes();
		Map<QName,QName> args = null;
		if ( nodes != null ) {
			int count = nodes.getLength();
			args = new HashMap<QName, QName>(count);
			for ( int i=0 ; i < count ; i++ ) {
				Node attr = nodes.item(i);
				QName name = DomUtils.getNodeQName(attr);
				QName data = DomUtils.resolveQName( element , attr.getLocalName() , scope.getPrefix() , attr.getNamespaceURI() );
				args.put( name , data );
			}
		}
		return args;
	}

	/**
	 * Cette methode est utilisée pour charger un document WSDL à partir de son chemin.
	 *
	 * @param path
	 * @return le document chargé
	 * @throws WsException
	 */
	public final WsdlDocument parse( String path )
	throws WsException
	{
	    // An incompatible project version is only reported through WDErreurManager; parsing still
	    // goes on.
	    if ( !WDProjet.getInstance().isVersionCompatible( AndroidApiLevel.FROYO.getNumero()) ) {
	        // Version du projet non compatible : on signale l'erreur
	        WDErreurManager.signalerErreur( new String [] { MessageFormatter.getMessage(MESSAGES[3]) } );
	    }
		// Each call builds a new document and clears the static schema cache, so schemas are
		// reused only within one top-level parse. The cache is static, so it is shared by every
		// WsdlParser instance.
		WsdlDocument document = new WsdlDocument();
		documentScopes.clear();

		document.setText(path);
		// The document text is set before parsing because relative schema imports and inline
		// schema keys are derived from it.
		parseDocument( document , loadDocument(path).getDocumentElement() );
		// Disposal waits until the root and all of its imports are parsed, so groups see every
		// type defined anywhere in the tree.
		if ( disposables != null ) {
            for ( Disposable disposable : disposables ) {
                disposable.dispose();
            }
            disposables.clear();
        }

        return document;
	}

	/**
	 * Cette methode est utilisée pour parser un contenu du document WSDL.
	 *
	 * @param document
	 * @param element
	 * @throws WsException
	 */
	private final void parseDocument( WsdlDocument document , Element element )
	throws WsException
	{
		// On s'assure qu'il s'agit bien d'un document WSDL
		if ( !ROOT_QNAME.equals( DomUtils.getNodeQName( element ) ) ) {
			// A root that is not ROOT_QNAME stops parsing; this covers the top-level file and any
			// WSDL reached through parseImport.
			throw new WsException( MessageFormatter.getMessage(MESSAGES[8]) );
		}

		// A new SchemaScope is created for every WSDL file, including imported ones, and it holds
		// that file's target namespace.
		SchemaScope schema = document.createScope();
		schema.setNamespace(DomUtils.getAttributeValue(TARGET_NS_ATTR, null, element));

		// Children are handled in document order, and unknown top-level elements are skipped; the
		// pending placeholders let bindings or ports appear before the definitions they reference.
		for ( Element node = DomUtils.getFirstChildOfType( element , Element.class ) ; node != null ; node = DomUtils.getNextSiblingOfType( node , Element.class ) )
		{
			QName qname = DomUtils.getNodeQName( node );

			if ( SCHEMAS_QNAME.equals( qname ) ) {
				parseTypes( schema , node );
			} else if ( COMPLEX_TYPE_QNAME.equals( qname ) ) {
				parseMessage( schema , node );
			} else if ( ELEMENT_MAP_QNAME.equals( qname ) ) {
				parsePortType( schema , node );
			} else if ( BINDER_QNAME.equals( qname ) ) {
				parseBinding( schema , node );
			} else if ( PORT_LIST_QNAME.equals( qname ) ) {
				parseService( schema , node );
			} else if ( IMPORT_QNAME.equals( qname ) ) {
				parseImport( schema , node );
			}
		}

	}


	/**
	 * Works in place on the array: each character is XORed with a key picked by its index modulo
	 * 5, so the five keys repeat. For example, index 7 gives 7 % 5 = 2, so key 73.
	 */
	private static String decode( char[] chars ) {
		int length = chars.length;
		for ( int index = 0 ; length > index ; index++ ) {
			char current = chars[index];
			int key;
			switch ( index % 5 ) {
				case 0:
					key = 88;
					break;
				case 1:
					key = 22;
					break;
				case 2:
					key = 73;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 59;
					break;
			}
			chars[index] = (char) ( key ^ current );
		}
		// Interning means equal decoded constants share one String instance.
		return new String( chars ).intern();
	}

	/**
	 * A one-character input has that character XORed with 0x3b before decode runs; longer or empty
	 * inputs pass through unchanged.
	 */
	private static char[] toChars( String text ) {
		char[] chars = text.toCharArray();
		if ( chars.length == 1 ) {
			chars[0] ^= 0x3b;
		}
		return chars;
	}

}
