/*
 * Holds an array of stores and the index of the current store. getCurrentStore returns null for a
 * null array; otherwise current must index an element.
 */
package sunw.jdt.mail.comp.util;

import sunw.jdt.mail.Store;

/**
 * This is a Selection object that encapsulates a Store selection.
 */
public class StoreSelection extends Selection {
  protected int current;
  protected Store stores[];

  public StoreSelection(Store stores[],
                       int current) {
    this.stores = stores;
    this.current = current;
  }

  public Store getCurrentStore() {
    if (stores == null) {
      return null;
    } else {
      return stores[current];
    }
  }

  public Store[] getStores() {
    return stores;
  }
}
