package fr.pcsoft.wdjava.core.util;

/**
 * Tâche lançant une notification à la fin de son traitement.
 */
public abstract class NotifyingTask<T> extends Task<T> {
	@Override
	public void run() {
		try{
			super.run();
		}finally{
			synchronized (this) {
				this.notifyAll();
			}
		}			
	}
}
