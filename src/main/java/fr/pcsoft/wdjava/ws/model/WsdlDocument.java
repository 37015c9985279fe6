/*
 * Root of a parsed WSDL model: it keeps the source text and an ordered list of SchemaScope objects
 * that the parser creates. parse hands the text to WsdlParser and reports a WsException through
 * the error manager instead of throwing it. The find methods walk the scopes in creation order and
 * return the first match, so an earlier scope hides an equal QName in a later one. clear()
 * releases every scope and drops the list.
 */
package fr.pcsoft.wdjava.ws.model;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ws.WsException;
import fr.pcsoft.wdjava.ws.model.schema.BuiltinTypes;
import fr.pcsoft.wdjava.ws.schema.TypeNode;
import fr.pcsoft.wdjava.ws.schema.WsResolvable;
import fr.pcsoft.wdjava.xml.QName;

import java.util.LinkedList;

public class WsdlDocument {

    /**
     * Message pattern built at class load; parse formats it with the source text.
     */
    private static final String messageKey = decrypt(toChars(""));

    private String text = "";
    private LinkedList<SchemaScope> schemaScopes = new LinkedList<SchemaScope>();

    /**
     * Package-private, so instances come from parse or from other code in this package.
     */
    WsdlDocument() {

    }

    private final void addScope(SchemaScope scope) {
        schemaScopes.add(scope);
    }

    /**
     * Analyse le descripteur ; en cas d'erreur, celle-ci est signalée et null est renvoyé.
     */
    public static final WsdlDocument parse(String wsdl) {
        WsdlDocument result = null;
        WsdlParser parser = new WsdlParser();
        try {
            result = parser.parse(wsdl);
        } catch (WsException exception) {
            // The error code goes to WDErreurManager with two strings, the formatted message
            // containing the source and then the exception's message. The method then returns
            // null.
            WDErreurManager.reportError(exception.getErrorCode(), new String[] {
                    MessageFormatter.formatMessage(messageKey, wsdl), exception.getMessage() });
        }
        return result;
    }

    /**
     * XORs in place with keys 73, 11, 69, 114 and 95 by position modulo 5; the result is interned.
     */
    private static String decrypt(char[] tab) {
        for (int i = 0, length = tab.length; length > i; i++) {
            int xor = 73;
            switch (i % 5) {
            case 0:
                xor = 73;
                break;
            case 1:
                xor = 11;
                break;
            case 2:
                xor = 69;
                break;
            case 3:
                xor = 114;
                break;
            default:
                xor = 95;
                break;
            }
            tab[i] = (char) (xor ^ tab[i]);
        }
        return new String(tab).intern();
    }

    /**
     * A one-character literal is XORed with 95 before decrypt applies its own key.
     */
    private static char[] toChars(String str) {
        char[] result = str.toCharArray();
        if (result.length == 1) {
            result[0] = (char) (95 ^ result[0]);
        }
        return result;
    }

    /**
     * Delegates to each scope's type table and stops at the first non-null result. Returns null
     * when no scope knows the element.
     */
    public final TypeNode findTypeNode(Object element) {
        TypeNode result = null;
        for (SchemaScope scope : schemaScopes) {
            result = scope.getTypeTable().findTypeNode(element);
            if (result != null) {
                break;
            }
        }
        return result;
    }

    /**
     * Les types prédéfinis sont résolus directement, les autres sont cherchés dans chaque portée.
     */
    public final WsResolvable findType(QName qname) {
        WsResolvable result = null;
        if (!BuiltinTypes.isBuiltin(qname)) {
            for (SchemaScope scope : schemaScopes) {
                result = scope.getTypeTable().findType(qname);
                if (result != null) {
                    break;
                }
            }
        } else {
            result = BuiltinTypes.getBuiltin(qname.getLocalName());
        }
        return result;
    }

    final SchemaScope createScope() {
        // The new scope gets this document and is appended to the list, so getSchemaScope returns
        // it until another scope is created.
        SchemaScope scope = new SchemaScope();
        scope.setDocument(this);
        addScope(scope);
        return scope;
    }

    /** Portée de la description lue en dernier. */
    final SchemaScope getSchemaScope() {
        // Creates the first scope on demand when the list is empty.
        return schemaScopes.isEmpty()?createScope():schemaScopes.getLast();
    }
    /**
     * Each scope qualifies beName with its own namespace, so a local name can match in any scope;
     * the first match wins.
     */
    public final WsPortList findService(String beName) {
        WsPortList beNode = null;
        for (SchemaScope scope : schemaScopes) {
            beNode = scope.getService(new QName(scope.getNamespace(), beName));
            if (beNode != null) {
                break;
            }
        }
        return beNode;
    }

    /**
     * La clé est soit un QName, soit un nom local dans l'espace de noms de chaque portée.
     */
    final WsBinding findBinding(Object key) {
        WsBinding beNode = null;
        for (SchemaScope scope : schemaScopes) {
            // A non-QName key is converted to text with toString and qualified with each scope's
            // namespace. A null key throws NullPointerException there.
            beNode = scope.getBinding(key instanceof QName ? (QName) key : new QName(scope.getNamespace(), key.toString()));
            if (beNode != null) {
                break;
            }
        }
        return beNode;
    }

    /**
     * Requires an exact QName match and checks scopes in creation order.
     */
    final WsMessage findMessage(QName qname) {
        WsMessage beNode = null;
        for (SchemaScope scope : schemaScopes) {
            beNode = scope.getMessage(qname);
            if (beNode != null) {
                break;
            }
        }
        return beNode;
    }

    final WsMessage findMessageNamed(String beName) {
        WsMessage beNode = null;
        for (SchemaScope scope : schemaScopes) {
            beNode = scope.getMessage(new QName(scope.getNamespace(), beName));
            if (beNode != null) {
                break;
            }
        }
        return beNode;
    }

    public void clear() {
        // Each scope releases its own registered nodes. text becomes null, so toString returns
        // null afterwards.
        this.text = null;
        if (schemaScopes != null) {
            for (SchemaScope beNode : schemaScopes) {
                beNode.release();
            }
            schemaScopes.clear();
            schemaScopes = null;
        }
    }

    final WsPortType findPortType(Object name) {
        WsPortType result = null;
        for (SchemaScope scope : schemaScopes) {
            // Resolves keys the same way as findBinding: a QName is used directly, and anything
            // else is qualified with each scope's namespace.
            result = scope.getPortType(name instanceof QName ? (QName) name : new QName(scope.getNamespace(),
                    name.toString()));
            if (result != null) {
                break;
            }
        }
        return result;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
