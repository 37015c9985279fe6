package fr.pcsoft.wdjava.platform.compat;

/**
 * Compatibilité à partir de l'API 21 (rien de plus que le niveau précédent).
 */
public class ApiCompatLollipop extends ApiCompatJellyBeanMr1
{
}
