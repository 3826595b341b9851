package com.dordevel.yizhe;

/**
 * A screen that can be closed from a gesture of its content.
 */
public interface ActivityFinisher {
	void finishActivity();
}
