/*
 * Declares a component that supplies HFAccess objects through getAccess and exposes start, pause,
 * resume and stop hooks.
 */
package fr.pcsoft.wdjava.database.hf.access;

import fr.pcsoft.wdjava.core.exception.WDException;

public interface HFAccessProvider extends HFComponent {
   void resume() throws HFAccessException;

   /**
    * Only method here that can also raise WDException.
    */
   HFAccess getAccess() throws HFAccessException, WDException;

   void stop() throws HFAccessException;

   void pause() throws HFAccessException;

   void start() throws HFAccessException;
}
