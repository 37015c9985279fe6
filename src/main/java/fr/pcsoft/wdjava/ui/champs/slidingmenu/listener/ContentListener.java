/*
 * Callback with a single parameterless method, onContentEvent, for content events.
 */
package fr.pcsoft.wdjava.ui.champs.slidingmenu.listener;

public interface ContentListener {
    void onContentEvent();
}
