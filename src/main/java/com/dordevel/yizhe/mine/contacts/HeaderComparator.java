/*
 * Orders matched users by their header string, set from the uid just before sorting, using
 * case-sensitive String.compareTo. Every header must be non-null.
 */
package com.dordevel.yizhe.mine.contacts;

import com.dordevel.yizhe.util.http.model.SpecialUserInfo;

import java.util.Comparator;

class HeaderComparator implements Comparator {
	final ContactsLoadCallback outer;
	HeaderComparator(ContactsLoadCallback callback) {
		this.outer = callback;
	}
	
   public int compareHeaders(SpecialUserInfo o1, SpecialUserInfo o2) {
       String a = o1.getHeader();
       String b = o2.getHeader();
       return a.compareTo(b);
   }
		@Override
		public int compare(Object o1, Object o2) {
			return compareHeaders((SpecialUserInfo)o1,(SpecialUserInfo)o2);
		}
 }
