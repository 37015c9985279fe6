package fr.pcsoft.wdjava.core.util;

import java.util.concurrent.Callable;

/**
 * Classe de base pour les tâches.<br>
 * Elle mémorise le résultat ou l'erreur du traitement.
 */
public abstract class Task<T> implements Runnable, Callable<T> {
	/**
	 * Résultat du traitement de la tâche.<br>
	 */
	private T result = null;
	
	/**
	 * Potentielle erreur rencontrée au cours du traitement.<br>
	 */
	private Exception error = null;
	
	/**
	 * Permet de mémoriser le résultat de la tâche.
	 * @param result Valeurs de sortie de la tâche.
	 */
	private final void setResult(final T result) {
		this.result = result;
	}
	
	/**
	 * Permet de récupérer le résultat calculé de la tâche.
	 * @return les résultats de la tâche ou une exception si une erreur s'est produite.
	 */
	public final T getResult() throws Exception {
		if(error != null){
			throw error;
		}
		return result;
	}
	
	@Override
	public void run() {
		try {
			setResult(call());
		} catch (Exception e) {
			error = e;
		}
	}
}
