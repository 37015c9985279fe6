package fr.pcsoft.wdjava.ws.model;

public interface Disposable {
    void release();

    /** Termine l'objet une fois tout le document lu. */
    void dispose();
}
