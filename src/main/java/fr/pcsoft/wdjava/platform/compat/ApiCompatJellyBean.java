package fr.pcsoft.wdjava.platform.compat;

/**
 * Compatibilité à partir de l'API 16 (rien de plus que le niveau précédent).
 */
public class ApiCompatJellyBean extends ApiCompatIceCreamSandwich
{
}
