package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hf.SqlDialect;

/**
 * Analyseur de requêtes du dialecte SQL standard.
 */
public class StandardQueryParser implements QueryParser
{
	public StandardQueryParser(SqlDialect dialect)
	{
	}
}
