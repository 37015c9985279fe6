package fr.pcsoft.wdjava.core.application;

/**
 * Groupes de valeurs décrivant l'application (fichier de ressources "valeur" par groupe).
 */
public enum ResourceKey
{
	/**
	 * The lowercased name prefixes resource names, for example "build_" in AppResources.
	 */
	BUILD
}
