package fr.pcsoft.wdjava.platform.compat;

/**
 * Compatibilité à partir de l'API 14 (rien de plus que le niveau précédent).
 */
public class ApiCompatIceCreamSandwich extends ApiCompatHoneycomb
{
}
