package fr.pcsoft.wdjava.ws.model;

public interface Disposable {
    void release();
}
