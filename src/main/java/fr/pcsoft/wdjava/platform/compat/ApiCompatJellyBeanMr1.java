package fr.pcsoft.wdjava.platform.compat;

/**
 * Compatibilité à partir de l'API 17 (rien de plus que le niveau précédent).
 */
public class ApiCompatJellyBeanMr1 extends ApiCompatJellyBean
{
}
