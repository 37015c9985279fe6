package fr.pcsoft.wdjava.core.util;

/**
 * Classe pour la gestion d'un chonomètre.
 */
public class Chronometer {
	/**
	 * Indentifiant du chronomètre.<br>
	 */
	private int identifier = 0;

	/**
	 * Temps écoulé.<br>
	 */
	private long elapsed = 0;

	/**
	 * Chronomètre en cours d'activité.<br>
	 */
	private boolean running = false;

	public Chronometer(final int id) {
		this.identifier = id;
	}

	/**
	 * Relance le chronomètre s'il est arrêté, en conservant le temps déjà écoulé.
	 */
	public void resume() {
		if (!running) {
			running = true;
			elapsed = System.currentTimeMillis() - elapsed;
		}
	}

	/**
	 * Arrête le chronomètre en conservant le temps écoulé.
	 */
	public void stop() {
		elapsed = getElapsed();
		running = false;
	}

	/**
	 * Lance le chronomètre.
	 */
	public void start() {
		running = true;
		elapsed = System.currentTimeMillis();
	}

	/**
	 * Remet à zero le chronomètre.
	 */
	public void reset() {
		running = false;
		elapsed = 0;
	}

	/**
	 * Permet de récupérer le temps écoulé, en millisecondes.
	 * @return le temps écoulé, en millisecondes.
	 */
	public long getElapsed() {
		return running ? System.currentTimeMillis() - elapsed : elapsed;
	}

	public final int getId() {
		return identifier;
	}
}
