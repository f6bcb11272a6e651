/*
 * Wraps one cached value with its creation time and last read time, both in milliseconds. Reading
 * through getObject refreshes the last access time that Cache's sweep compares with the lifespan.
 */
package com.syvelor.util;

class CacheEntry {


   protected Object object;
   protected long lastAccess;
   protected long createDate;

   public Object getObject( ) {

	setLastAccess();
	return object;
   }

   public String toString() { return object.toString(); }

   public CacheEntry( Object obj ) {
		setObject( obj );
		createDate = System.currentTimeMillis();
		setLastAccess();
   }

   public void setLastAccess() { 
	   setLastAccess( System.currentTimeMillis() ); 
   }

   public void setLastAccess(long l) { lastAccess = l; }

   public long getLastAccess() { return lastAccess; }

   public long getCreateDate() { return createDate; }

   /**
    * Compares the wrapped value, not another entry, with the argument.
    */
   public boolean equals( Object obj ) {

		return object.equals( obj );
   }

   public void setObject( Object obj ) {

		object = obj;
   }
}
