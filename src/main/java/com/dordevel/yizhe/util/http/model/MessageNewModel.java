/*
 * Response model for new-message reminders: data maps string keys to JItem counters of shorthand,
 * photo and log entries, and JItem adds value equality and an unread test.
 */
package com.dordevel.yizhe.util.http.model;

import java.io.Serializable;
import java.util.Map;

public class MessageNewModel extends BaseModel {
	private static final long serialVersionUID = -6961215106506719228L;

	public ReminderList data;

	public static class JItem implements Serializable {
		private static final long serialVersionUID = 4646949521780653459L;
		public int shorthand, photo, log;
		
		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o == null) {
				return false;
			}
			if (getClass() != o.getClass()) {
				return false;
			}
			JItem item = (JItem) o;
			if (log != item.log) {
				return false;
			}
			if (photo != item.photo) {
				return false;
			}
			if (shorthand != item.shorthand) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			// Folds log, photo and shorthand in that order; all zeros give (31 * 31) * 31 = 29791.
			int prime = 31;
			int result = 1;
			result = prime * result + log;
			result = prime * result + photo;
			result = prime * result + shorthand;
			return result;
		}
		
		public boolean unread(){
			// True when any of the three counts is nonzero; an all-zero item reads as seen.
			return shorthand != 0 || photo != 0 || log != 0;
		}
		
	}

	public static class ReminderList implements Serializable {
		private static final long serialVersionUID = -4689677800384458937L;
		public Map<String, JItem> list; // 未被查看的病历的新记录票数
		public int internal;

	}

}
