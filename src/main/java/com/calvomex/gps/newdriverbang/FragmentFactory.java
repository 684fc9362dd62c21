/*
 * Maps a tab position string "0" to "4" to a new news fragment. Any other number yields null, and
 * a non-numeric string throws NumberFormatException.
 */
package com.calvomex.gps.newdriverbang;

import android.app.Fragment;

public class FragmentFactory {

	/**
	 * 根据位置返回不同的fragment对象
	 */
	public static Fragment getInstanceByIndex(String position) {
		Fragment fragment = null;
		int index = Integer.parseInt(position);
		switch (index) {
		case 0:
			fragment = new NewbangNewsFragment();
			break;
		case 1:
			fragment = new NewbangTuijianFragment();
			break;
		case 2:
			fragment = new NewbangYangcheFragment();
			break;
		case 3:
			fragment = new NewbangVedioFragment();
			break;
		case 4:
			fragment = new NewbangFrendsFragment();
			break;
		}
		return fragment;
	}
}
