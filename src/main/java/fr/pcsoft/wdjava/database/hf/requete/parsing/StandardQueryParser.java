package fr.pcsoft.wdjava.database.hf.requete.parsing;

import fr.pcsoft.wdjava.database.hf.SqlDialect;

/**
 * Analyseur de requêtes du dialecte SQL standard.
 */
public class StandardQueryParser implements QueryParser
{
	private final SqlDialect dialect;

	public StandardQueryParser(SqlDialect dialect)
	{
		this.dialect = dialect;
	}
}
