/*
 * Holds values in a Hashtable, each wrapped in a CacheEntry that records when it was stored and
 * last read. A background thread started by the constructor sweeps the keys forever, pausing 100
 * ms per key and one second per pass, and removes entries unread for longer than the lifespan in
 * seconds.
 */
package com.syvelor.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

public class Cache extends Hashtable implements Runnable {

   Thread thread = new Thread(this);
   long entryLifespan;

   public Object put(Object key, Object obj) {

		Object old = get(key);
		super.put(key, new CacheEntry(obj));		
		return old;
   }

   public Object get(Object key) {
	   
		CacheEntry ce = (CacheEntry) super.get( key );
		if (ce == null) return null;
		else
			return ce.getObject();
   }

   public Cache() {
      thread.start();
   }

   public Cache(long entryLifespan) {
		this();
		setLifespan(entryLifespan);
   }

    public long getCreateDate(Object key) {
	    CacheEntry e = (CacheEntry) super.get(key);
	    if (e == null) return 0;
	    else
			return e.getCreateDate();
    }
 

   // Background sweep removing entries not accessed within the lifespan
   public void run() {

	for (;;) {
		Enumeration keys = keys();
		while (keys.hasMoreElements()) {
			try {
				Object key = keys.nextElement();
				CacheEntry ce = (CacheEntry) super.get(key);
				// With lifespan 3600, an entry last read at time t is removed once the clock
				// passes t + 3,600,000 ms.
				if (ce != null && ce.getLastAccess() + entryLifespan * 1000L <
								System.currentTimeMillis())
					remove(key);

				// Breathe for a tad before checking the next one
				Thread.sleep(100);
			} catch(NoSuchElementException e) {
				// An exhausted enumeration ends this pass early.
				break;
			} catch(InterruptedException e) { }
		}
		try {
				Thread.sleep(1000);
		}
		catch (InterruptedException e) {
		}
	}
    }


	public void setLifespan(long l) {
		entryLifespan = l;		
	}

	public long getLifespan() { return entryLifespan; }


}
