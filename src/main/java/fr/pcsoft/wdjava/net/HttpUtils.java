package fr.pcsoft.wdjava.net;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Outils HTTP.
 */
public final class HttpUtils {

	/**
	 * Valeur d'un en-tête d'authentification "Basic" pour l'utilisateur et le mot de passe donnés.
	 */
	public static String buildAuthorization(String utilisateur, String motDePasse) {
		// A null user or password counts as empty, e.g. "u" and "p" give "Basic dTpw".
		String sIdentifiants = (utilisateur == null ? "" : utilisateur) + ":" + (motDePasse == null ? "" : motDePasse);
		return "Basic " + Base64.getEncoder().encodeToString(sIdentifiants.getBytes(StandardCharsets.UTF_8));
	}
}
