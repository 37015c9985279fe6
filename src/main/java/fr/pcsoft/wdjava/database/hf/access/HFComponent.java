/*
 * Empty marker interface extended by HFAccess and HFAccessProvider; declares no methods.
 */
package fr.pcsoft.wdjava.database.hf.access;

public interface HFComponent {
}
