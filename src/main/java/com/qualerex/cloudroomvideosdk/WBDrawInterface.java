/*
 * Two update callbacks, one without arguments and one taking left, top, right and bottom bounds.
 */
package com.qualerex.cloudroomvideosdk;

interface WBDrawInterface {
	void update();
	void update(int left, int top, int right, int bottom);
}
