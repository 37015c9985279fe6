/*
 * Lets a RefreshOwner's refresh be scheduled as a Runnable; run calls refresh on the owner given
 * at construction.
 */
package fr.pcsoft.wdjava.core.util;

class RefreshRunnable implements Runnable {
    final RefreshOwner owner;

    RefreshRunnable( RefreshOwner ownerService ) {
        this.owner = ownerService;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.owner.refresh();
    }
}
